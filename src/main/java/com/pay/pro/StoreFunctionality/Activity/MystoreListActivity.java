/*
 * Lists the stores of one store type for the current user's token, as an expandable list or as a
 * no-data message. onCreate binds the views and reads the type id and the is_my_stores flag from
 * the launching intent. If online, it shows a blocking progress dialog and then onAllListStore
 * enqueues the request. The Retrofit callback dismisses the dialog and then does one of three
 * things: it refills the shared stores list and binds a new AllStoreList adapter, it toasts a
 * server message, or it shows an error snackbar. The add button opens AddStoreActivity, and the
 * back icon acts like the system back key.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.AllStoreList;
import com.pay.pro.StoreFunctionality.bean.CollocationPackageBean;
import com.pay.pro.StoreFunctionality.model.AllListStoreData;
import com.pay.pro.StoreFunctionality.model.Other_All_stores;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MystoreListActivity extends AppCompatActivity implements View.OnClickListener{
private ArrayList<CollocationPackageBean> collocationList = new ArrayList<CollocationPackageBean>();
    ExpandableListView elv_collocation;
    LinearLayout ln_my_Stores;
    ConstraintLayout constraintlayout;
    ImageView iv_back;
    String My_Stores = "";
    String i_store_type_id="";
    String is_my_stores="";
    Checkconnectivity checkconnectivity;
    ProgressDialogFragment progressDialogFragment;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPrefrance sharedPrefrance;
    TextView tv_no_Data;
    ImageView Iv_add_store;
    /**
     * Reused for every response: it is cleared and refilled, then handed to a newly built adapter.
     */
    ArrayList<Other_All_stores> stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_list);

        constraintlayout = findViewById(R.id.constraintlayout);
        ln_my_Stores = findViewById(R.id.ln_my_Stores);
        elv_collocation = findViewById(R.id.elv_collocation);
        Iv_add_store = findViewById(R.id.Iv_add_store);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        iv_back = findViewById(R.id.iv_back);

        onClicks();
        stores = new ArrayList<>();

        sharedPrefrance = new SharedPrefrance(this);
        // The "logincheck" file supplies the check_api_token entry, which is the only entry read
        // in this class.
        preferences = this.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // getStringExtra returns null when an extra is absent, so a missing extra replaces the
        // empty default with null.
        My_Stores = getIntent().getStringExtra("My_Stores");
        i_store_type_id = getIntent().getStringExtra("i_store_type_id");
        is_my_stores = getIntent().getStringExtra("is_my_stores");


        // Offline, no request is made and no dialog is shown, so the screen keeps its layout's
        // initial state plus the snackbar.
        if (Checkconnectivity.isNetworkOnline(this)) {
            showDialog("Please Wait...");
            onAllListStore(i_store_type_id,is_my_stores);
        } else {
            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }

    }

    private void onAllListStore(String i_store_type_id, String is_my_stores) {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        // The token falls back to "" when none is stored. The flag is passed before the type id,
        // which is the reverse of this method's own parameter order.
        Call<AllListStoreData> call = apiService.alllistStore(preferences.getString("check_api_token", ""),is_my_stores,i_store_type_id);
        call.enqueue(new Callback<AllListStoreData>() {
            @Override
            public void onResponse(Call<AllListStoreData> call, Response<AllListStoreData> response) {
                // Dismissing before the body is read closes the dialog even when reading the body
                // throws.
                hideDialog();
                try {

                    // Code 100 is success and 101 carries a server message for a toast. Any other
                    // code leaves the screen unchanged. Anything thrown while reading the body shows
                    // the generic error.
                    if (response.body().code == 100) {
                        hideDialog();

                        // An empty list hides the list container and shows tv_no_Data instead; any
                        // adapter bound earlier stays set but hidden.
                        if (response.body().data.stores.size() > 0){
                            ln_my_Stores.setVisibility(View.VISIBLE);
                            tv_no_Data.setVisibility(View.GONE);

                            stores.clear();
                            stores.addAll(response.body().data.stores);
                            // The mode string "mystore" is passed here, where
                            // OtherStoreFunctionlity passes "other" to the same adapter class.
                            AllStoreList allStoreList = new AllStoreList(MystoreListActivity.this, elv_collocation, stores, "mystore");
                            elv_collocation.setAdapter(allStoreList);

                        }else {
                            ln_my_Stores.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);
                        }

                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(MystoreListActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<AllListStoreData> call, Throwable t) {
                // Retrofit calls this on I/O errors or when the response cannot be converted.
                // Connectivity is checked again to choose between the offline message and the
                // generic one.
                hideDialog();
                Log.e("Error", "" + t.getMessage());
                if (!Checkconnectivity.isNetworkOnline(MystoreListActivity.this)) {

                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });

    }

    private void onClicks() {
        Iv_add_store.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views are registered in onClicks; any other id matches no case and does
        // nothing.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.Iv_add_store:
                startActivity(new Intent(MystoreListActivity.this,AddStoreActivity.class));
                break;

        }
    }
    /**
     * A new dialog is created on each call and kept in a field so hideDialog dismisses the latest
     * one. setCancelable(false) stops back presses or outside taps from closing it.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(MystoreListActivity.this.getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Runs up to twice per response. A null field means no dialog was ever shown, and exceptions
     * from dismiss are only logged.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }
    /**
     * Static, so it needs no activity instance. The snackbar_text lookup finds the Material
     * snackbar's message view and centres its text horizontally.
     */
    public static void setSnackBar(final View v, String s) {

        Snackbar snackbar = Snackbar.make(v, s, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
