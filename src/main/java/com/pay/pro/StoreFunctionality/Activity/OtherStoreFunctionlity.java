/*
 * Shows a read-only list of the stores of one store type, with the intent's My_Stores text as the
 * header. init binds views and reads the type id and flag. If online, it shows a non-cancellable
 * progress dialog and enqueues the store-list request; offline, it only shows a snackbar. The
 * callback logs the body as pretty JSON and dismisses the dialog. It then fills the shared stores
 * list into a new AllStoreList adapter in "other" mode, toasts a server message, or shows an error
 * snackbar. Only the back icon has a click handler.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.content.Context;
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
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.AllStoreList;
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

public class OtherStoreFunctionlity extends AppCompatActivity implements View.OnClickListener{
    ImageView iv_back;
    TextView tv_header_label;
    ExpandableListView elv_collocation;
    LinearLayout ln_my_Stores;
    ConstraintLayout constraintlayout;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPrefrance sharedPrefrance;
    TextView tv_no_Data;
    /**
     * Kept across responses: each successful non-empty reply clears and refills it before the
     * adapter is rebuilt.
     */
    ArrayList<Other_All_stores> stores;
    String My_Stores = "";
    String i_store_type_id="";
    String is_my_stores="";
    ProgressDialogFragment progressDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_store_functionlity);
        // All setup, including the network call, happens inside init, so the request starts on
        // every onCreate, including after a configuration change recreates the activity.
        init();

    }

    private void init() {
        tv_header_label = findViewById(R.id.tv_header_label);
        iv_back = findViewById(R.id.iv_back);
        ln_my_Stores = findViewById(R.id.ln_my_Stores);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        elv_collocation = findViewById(R.id.elv_collocation);
        constraintlayout = findViewById(R.id.constraintlayout);

        iv_back.setOnClickListener(this);

        stores = new ArrayList<>();

        sharedPrefrance = new SharedPrefrance(this);
        preferences = this.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        My_Stores = getIntent().getStringExtra("My_Stores");
        i_store_type_id = getIntent().getStringExtra("i_store_type_id");
        is_my_stores = getIntent().getStringExtra("is_my_stores");
        // A missing My_Stores extra gives null here, which the TextView shows as an empty header.
        tv_header_label.setText(My_Stores);


        // The dialog is shown before the call is enqueued so it is already up when the callback
        // dismisses it.
        if (Checkconnectivity.isNetworkOnline(this)) {
            showDialog("Please Wait...");
            onAllListStore(i_store_type_id,is_my_stores);
        } else {
            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }

    }
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        // Uses the framework fragment manager, not the support one. The empty tag is never used to
        // look the dialog up again.
        progressDialogFragment.show(OtherStoreFunctionlity.this.getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    public static void setSnackBar(final View v, String s) {

        Snackbar snackbar = Snackbar.make(v, s, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    private void onAllListStore(String i_store_type_id, String is_my_stores) {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        // The saved token, or "" if none is stored, is sent with the flag first and the type id
        // second.
        Call<AllListStoreData> call = apiService.alllistStore(preferences.getString("check_api_token", ""),is_my_stores,i_store_type_id);
        call.enqueue(new Callback<AllListStoreData>() {
            @Override
            public void onResponse(Call<AllListStoreData> call, Response<AllListStoreData> response) {
                // The body is turned into JSON only for logging. A null body is written as the
                // text "null", and the try block below then fails on it and shows the generic
                // snackbar.
                Log.e("@@ListModelClass",new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));


                hideDialog();
                try {

                    // Code 100 fills the list and 101 shows the server message as a toast. Other
                    // codes change nothing, and exceptions in here show the generic error.
                    if (response.body().code == 100) {
                        hideDialog();

                        // Zero stores swaps the list for the no-data text; the adapter is only
                        // replaced when at least one store arrives.
                        if (response.body().data.stores.size() > 0){
                            ln_my_Stores.setVisibility(View.VISIBLE);
                            tv_no_Data.setVisibility(View.GONE);
                            stores.clear();
                            stores.addAll(response.body().data.stores);
                            // Passing "other" instead of "mystore" is the only difference from
                            // MystoreListActivity in how the adapter is built.
                            AllStoreList allStoreList = new AllStoreList(OtherStoreFunctionlity.this, elv_collocation, stores, "other");
                            elv_collocation.setAdapter(allStoreList);

                        }else {
                            ln_my_Stores.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);
                        }

                    } else if (response.body().code == 101) {
                        hideDialog();

                        Toast.makeText(OtherStoreFunctionlity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<AllListStoreData> call, Throwable t) {
                // The dialog is dismissed first so a failed call never leaves the screen blocked.
                // Connectivity is then checked again to pick the offline or generic message.
                hideDialog();
                Log.e("Error", "" + t.getMessage());
                if (!Checkconnectivity.isNetworkOnline(OtherStoreFunctionlity.this)) {

                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // iv_back is the only view that init registers with this listener.
        if (v.getId() == R.id.iv_back){
            onBackPressed();
        }
    }
}
