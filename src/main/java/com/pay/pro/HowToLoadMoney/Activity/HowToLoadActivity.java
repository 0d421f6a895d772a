/*
 * Lists the ways to load money: a grid of bank deposit options and a grid of vendor contacts, both
 * fetched from the server using the stored API token. init sets up both RecyclerViews. When online
 * it shows a progress dialog and calls onApiCall; when offline it shows a no-internet alert. A
 * successful reply fills al_bankdeposits, al_contacts and the two adapters. Tapping a bank opens
 * BankInfoActivity with that entry's detail, tapping a contact opens showAlertMessage, and both
 * the menu icon and the back key go to the dashboard.
 */
package com.pay.pro.HowToLoadMoney.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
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

public class HowToLoadActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView iv_menu;
    RecyclerView rv_bank_view,rv_vendor_contact;
    /**
     * Starts empty and is replaced by the server's list in onResponse; the tap handlers index into
     * this field and al_contacts by adapter position.
     */
    ArrayList<BankDeposits> al_bankdeposits;
    ArrayList<Contact> al_contacts;
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    ConstraintLayout constraintlayout;
    Button btn_paypro_offices;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_to_load);


        init();
        onClickEvents();
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);

        btn_paypro_offices.setOnClickListener(this);

        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));

        rv_vendor_contact.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position is the adapter position of the tapped contact and is used directly as
                // an index into al_contacts.
                showAlertMessage(position);

            }
        }));

    }

    private void init() {

        rv_bank_view = findViewById(R.id.rv_bank_view);
        rv_vendor_contact = findViewById(R.id.rv_vendor_contact);
        btn_paypro_offices = findViewById(R.id.btn_paypro_offices);
        globalClass = (GlobalClass)getApplicationContext();
        constraintlayout = findViewById(R.id.constraintlayout);
        // Both lists end up as two-column grids, because the GridLayoutManager set last on each is
        // the one in use.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        rv_bank_view.setLayoutManager(linearLayoutManager);
        rv_bank_view.setItemAnimator(new DefaultItemAnimator());
        // The spacing is read from an integer resource and passed unconverted to each list's
        // decoration.
        int spacingInPixels = getResources().getInteger(R.integer.equalspacing);
        rv_bank_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_bank_view.setHasFixedSize(true);
        rv_bank_view.setLayoutManager(new GridLayoutManager(HowToLoadActivity.this,2));

        rv_vendor_contact.setLayoutManager(linearLayoutManager);
        rv_vendor_contact.setItemAnimator(new DefaultItemAnimator());
        rv_vendor_contact.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        rv_vendor_contact.setHasFixedSize(true);
        rv_vendor_contact.setLayoutManager(new GridLayoutManager(HowToLoadActivity.this,2));
        iv_menu = findViewById(R.id.iv_menu);
        al_bankdeposits = new ArrayList<>();
        al_contacts = new ArrayList<>();
        rv_bank_view.addOnItemTouchListener(new RecyclerItemClickListener(HowToLoadActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(HowToLoadActivity.this, BankInfoActivity.class);
                // Sends the tapped entry's bank_detail as the "bankdetail" extra, which
                // BankInfoActivity reads on start.
                intent.putExtra("bankdetail",al_bankdeposits.get(position).bank_detail);
                startActivity(intent);

            }
        }));


        // This must be set before onApiCall below, which reads check_api_token from it.
        preferences = getSharedPreferences("logincheck",MODE_PRIVATE);

        // The progress dialog opens only when a request is actually sent; onResponse and onFailure
        // each hide it.
        if(Checkconnectivity.isNetworkOnline(HowToLoadActivity.this)) {

            globalClass.showDialog("Please Wait...",getFragmentManager());
            onApiCall();
        } else{

            globalClass.showAlertMessage(HowToLoadActivity.this,getResources().getString(R.string.noInternet));
        }


    }

    /**
     * Builds a dialog from customalertdialogcontacts showing the contact at position, prefixed
     * with a newline, and closed by the tv_ok button.
     */
    public void showAlertMessage(int position)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HowToLoadActivity.this);


        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialogcontacts, null);
        alertDialogBuilder.setView(dialogLayout);
        final AlertDialog dialog = alertDialogBuilder.create();

        TextView okButton = dialogLayout.findViewById(R.id.tv_ok);
        TextView contacts = dialogLayout.findViewById(R.id.tv_contact);

        contacts.setText("\n"+al_contacts.get(position).contact);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });


        // Back presses and outside taps do not close the dialog, so tv_ok is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        // A transparent window background lets the custom layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The menu icon starts DashBoardActivity and finishes this screen, so pressing back from
        // the dashboard does not return here.
        switch (view.getId()) {
            case R.id.iv_menu:
                startActivity(new Intent(HowToLoadActivity.this, DashBoardActivity.class));
                finish();
                break;

        }
    }


    public void onApiCall(){


        WebServiceApi api = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the stored token, or an empty string when none has been saved.
        Call<LoadMoneyMainModel> call = api.howToLoadMoney(preferences.getString("check_api_token",""));

        call.enqueue(new Callback<LoadMoneyMainModel>() {
            @Override
            public void onResponse(Call<LoadMoneyMainModel> call, final Response<LoadMoneyMainModel> response) {

                // The dialog is hidden first, so every outcome below, including the catch, runs
                // with it closed.
                globalClass.hideDialog();

                // Any exception in this block, such as a null body on an HTTP error, falls to the
                // catch and shows the generic error message.
                try {
                    // Code "101" shows the server's message and returns, since a refusal carries
                    // no lists.
                    if (response.body().code.equalsIgnoreCase("101")) {
                        globalClass.showAlertMessage(HowToLoadActivity.this,response.body().message);
                        return;

                    }


                    // Connectivity is checked again after the reply arrives; when offline, the
                    // received lists are not shown and the no-internet alert appears instead.
                    if(Checkconnectivity.isNetworkOnline(HowToLoadActivity.this)) {

                        // The fields are replaced with the response lists so that tap positions
                        // index the same lists the adapters display.
                        al_bankdeposits = response.body().data.bank_deposits;
                        al_contacts = response.body().data.contact;
                        rv_bank_view.setAdapter(new CustomBankRecyclerAdapter(HowToLoadActivity.this,response.body().data.bank_deposits));
                        rv_vendor_contact.setAdapter(new CustomContactRecyclerAdapter(HowToLoadActivity.this,response.body().data.contact));

                    }else {

                        globalClass.showAlertMessage(HowToLoadActivity.this,getResources().getString(R.string.noInternet));

                    }

                }catch (Exception e){


                   globalClass.showAlertMessage(HowToLoadActivity.this,getResources().getString(R.string.somethingwentwrong));

                }

            }

            @Override
            public void onFailure(Call<LoadMoneyMainModel> call, Throwable t) {

                // On a transport failure, the error alert is shown and the dialog hidden; the
                // request is not retried.
                globalClass.showAlertMessage(HowToLoadActivity.this,getResources().getString(R.string.somethingwentwrong));
                globalClass.hideDialog();
            }

        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        startActivity(new Intent(HowToLoadActivity.this,DashBoardActivity.class));
        finish();
    }
}
