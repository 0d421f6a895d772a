/*
 * Builds the load-money help screen: two two-column grids, one of bank deposit logos and one of
 * vendor contacts, both filled from a single web call. onCreateView runs init, which sets up the
 * grids, registers the bank tap that opens BankInfoActivity, and starts the call behind a progress
 * dialog. onClickEvents then adds the menu, offices and contact listeners. When the call succeeds,
 * the callback replaces both lists and both adapters together, so a tap position indexes the same
 * list its grid shows.
 */
package com.pay.pro.HowToLoadMoney.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.HowToLoadMoney.Activity.BankInfoActivity;
import com.pay.pro.HowToLoadMoney.Adapter.CustomBankRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Adapter.CustomContactRecyclerAdapter;
import com.pay.pro.HowToLoadMoney.Models.BankDeposits;
import com.pay.pro.HowToLoadMoney.Models.Contact;
import com.pay.pro.HowToLoadMoney.Models.LoadMoneyMainModel;
import com.pay.pro.R;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.EqualSpacingItemDecoration;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.RecyclerItemClickListener;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HowToLoadFragment extends Fragment implements View.OnClickListener {
    RecyclerView rv_bank_view,rv_vendor_contact;

    Button btn_paypro_offices;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;
    ImageView iv_menu;
    /**
     * Both lists start empty in init and are swapped on success for the same lists the adapters
     * receive. Until then neither grid has an adapter or rows to tap.
     */
    ArrayList<BankDeposits> al_bankdeposits;
    ArrayList<Contact> al_contacts;
    ConstraintLayout constraintlayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_how_to_load, container, false);
        // init must run first, because onClickEvents uses the views and recyclers it looks up.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
        btn_paypro_offices.setOnClickListener(this);
        // The bank tap that opens details is registered in init; this listener adds no action of
        // its own.
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));
        rv_vendor_contact.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped index is used directly into al_contacts, which holds the list the
                // contact grid shows.
                showAlertMessage(position);
            }

        }));
    }

    private void init(View view) {
        rv_bank_view=view.findViewById(R.id.rv_bank_view);
        rv_vendor_contact=view.findViewById(R.id.rv_vendor_contact);

        btn_paypro_offices=view.findViewById(R.id.btn_paypro_offices) ;

        // Throws ClassCastException unless the application object is a GlobalClass.
        globalClass=(GlobalClass) getActivity().getApplicationContext();
        constraintlayout=view.findViewById(R.id.constraintlayout);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity().getApplicationContext());
        rv_bank_view.setLayoutManager(linearLayoutManager);
        rv_bank_view.setItemAnimator(new DefaultItemAnimator());
        // The integer resource is used directly as a pixel count, with no conversion from dp.
        int spacingInPixels=getActivity().getResources().getInteger(R.integer.equalspacing);
        rv_bank_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_bank_view.setHasFixedSize(true);
        // This must replace linearLayoutManager before rv_vendor_contact takes it. A
        // LayoutManager attached to two RecyclerViews at once throws IllegalArgumentException.
        rv_bank_view.setLayoutManager(new GridLayoutManager(getActivity(),2));


        // The linear manager is set here only briefly and is then replaced by a two-column grid,
        // so both lists end up as grids of two. For example, five deposits fill three rows, and
        // the last row holds a single logo.
        rv_vendor_contact.setLayoutManager(linearLayoutManager);
        rv_vendor_contact.setItemAnimator(new DefaultItemAnimator());
        rv_vendor_contact.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_vendor_contact.setHasFixedSize(true);
        rv_vendor_contact.setLayoutManager(new GridLayoutManager(getActivity(),2));

        iv_menu=view.findViewById(R.id.iv_menu);
        al_bankdeposits=new ArrayList<>();
        al_contacts=new ArrayList<>();
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), BankInfoActivity.class);
                // Only the tapped deposit's bank_detail goes to BankInfoActivity.
                intent.putExtra("bankdetail",al_bankdeposits.get(position).bank_detail);
                getActivity().startActivity(intent);
            }

        }));
        preferences=getActivity().getSharedPreferences("logincheck",Context.MODE_PRIVATE);
        // When offline, no call is made and no dialog is shown, so both grids stay empty.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            // The dialog stays up until onResponse or onFailure hides it.
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall();
        } else {
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));

        }
    }
    public void showAlertMessage(int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater ().inflate ( R.layout.customalertdialogcontacts, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        TextView tv_ok=dialogView.findViewById(R.id.tv_ok);
        TextView tv_contact=dialogView.findViewById(R.id.tv_contact);
        // The leading newline pushes the contact text down one line inside the dialog.
        tv_contact.setText("\n"+al_contacts.get(position).contact);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Because the dialog is not cancelable, neither Back nor a tap outside closes it; only
        // tv_ok does.
        dialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_paypro_offices:
                ((DashBoardActivity) (getActivity())).onScreenChangeListner("contactus", null, null,null);
                break;
            case R.id.iv_menu:
                ((DashBoardActivity) getActivity()).openDrawer();
                break;
        }
    }

    public void onApiCall(){
        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the token saved under check_api_token in the logincheck preferences.
        Call<LoadMoneyMainModel> call = api.howToLoadMoney(preferences.getString("check_api_token",""));
        // enqueue runs the request in the background. Retrofit on Android delivers these callbacks
        // on the main thread, which is why they can touch the views directly.
        call.enqueue(new Callback<LoadMoneyMainModel>() {
            @Override
            public void onResponse(Call<LoadMoneyMainModel> call, Response<LoadMoneyMainModel> response) {
                // Hidden first so the dialog is gone whichever branch runs below. A fragment that
                // has left its activity shows nothing.
                globalClass.hideDialog();
                if (getActivity() == null) return;
                try {
                    // The network is checked again when the reply arrives; if it has dropped by
                    // then, the reply is discarded and the no-internet alert is shown instead.
                    if (checkconnectivity.isNetworkOnline(getActivity())) {
                        // A "101" code shows the server's message and returns, since a refusal
                        // carries no lists.
                        if(response.body().code.equalsIgnoreCase("101")) {
                            globalClass.showAlertMessage(getActivity(),response.body().message);
                            return;
                        }
                        // The fields and the adapters take the same list objects, which keeps tap
                        // positions in step with the rows shown.
                        al_bankdeposits=response.body().data.bank_deposits;
                        al_contacts=response.body().data.contact;
                        rv_bank_view.setAdapter(new CustomBankRecyclerAdapter(getActivity(),response.body().data.bank_deposits));
                        rv_vendor_contact.setAdapter((new CustomContactRecyclerAdapter(getActivity(),response.body().data.contact)));

                    } else {
                        globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));

                    }
                }catch (Exception e){
                    // A null body, code or data throws NullPointerException inside the try and
                    // ends here with the generic error.
                    globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<LoadMoneyMainModel> call, Throwable t) {
                // Here the alert is shown before hideDialog, the reverse of onResponse. A fragment
                // that has left its activity shows none.
                if (getActivity() != null)
                    globalClass.showAlertMessage(getActivity(),(getResources().getString(R.string.somethingwentwrong)));
                // This runs whether or not the fragment is still attached, so a failed call still
                // takes the progress dialog down.
                globalClass.hideDialog();
            }
        });
    }
}
