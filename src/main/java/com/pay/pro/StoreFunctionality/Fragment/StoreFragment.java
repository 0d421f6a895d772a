/*
 * Shows the store screen. It binds views and reads an API token from the "logincheck" preferences,
 * then, when online, shows a blocking progress dialog and requests the store list through
 * Retrofit. The callback fills an ExpandableListView with the other stores through
 * StoreListingAdapter, or shows a no-data text, and writes the count of the user's own stores.
 * Tapping the own-stores row opens MystoreListActivity. When offline at start, or on a failed or
 * bodiless response, a centered Snackbar appears instead.
 */
package com.pay.pro.StoreFunctionality.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.MystoreListActivity;
import com.pay.pro.StoreFunctionality.adapter.StoreListingAdapter;
import com.pay.pro.StoreFunctionality.bean.CollocationPackageBean;
import com.pay.pro.StoreFunctionality.model.ListStoreModel;
import com.pay.pro.StoreFunctionality.model.Other_stores;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreFragment extends Fragment implements View.OnClickListener {

    private ArrayList<CollocationPackageBean> collocationList = new ArrayList<>();
    ExpandableListView elv_collocation;
    LinearLayout ln_my_store, constraintlayout;
    TextView tv_my_store_count, tv_no_Data;
    LinearLayout ln_my_Stores;
    ArrayList<Other_stores> other_stores;
    SharedPrefrance sharedPrefrance;
    ProgressDialogFragment progressDialogFragment;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    Checkconnectivity checkconnectivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_store, container, false);
        init(root);
        return root;
    }

    /**
     * Order matters here: views are bound before any callback can touch them, preferences are read
     * before onAlllistStore needs the token, and other_stores exists before the response clears
     * and refills it.
     */
    private void init(View root) {
        elv_collocation = root.findViewById(R.id.elv_collocation);
        ln_my_store = root.findViewById(R.id.ln_my_store);

        constraintlayout = root.findViewById(R.id.constraintlayout);
        tv_my_store_count = root.findViewById(R.id.tv_my_store_count);
        tv_no_Data = root.findViewById(R.id.tv_no_Data);
        ln_my_Stores = root.findViewById(R.id.ln_my_Stores);


        initData();
        onclickHandle();

        sharedPrefrance = new SharedPrefrance(getActivity());
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        other_stores = new ArrayList<>();
        // When offline, no request is made and no dialog is shown, so the list keeps its layout
        // defaults.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            // The user cannot dismiss this dialog; hideDialog closes it from either callback.
            showDialog("Please Wait...");
            onAlllistStore();

        } else {
            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    private void onAlllistStore() {
        WebServiceApi storeShopApi = ServiceGenerator.createService(WebServiceApi.class);
        // The token falls back to an empty string when the key is absent.
        Call<ListStoreModel> listStoreCall = storeShopApi.listStore(preferences.getString("check_api_token", ""));
        // The request runs asynchronously, and Retrofit delivers onResponse or onFailure back on
        // the main thread, where the views are updated.
        listStoreCall.enqueue(new Callback<ListStoreModel>() {
            @Override
            public void onResponse(Call<ListStoreModel> call, Response<ListStoreModel> response) {
                // Logs the body as pretty JSON; Gson prints null when there is no body.
                Log.e("@@ListModelClass", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();
                // An error status leaves no body: the generic error shows, as for a failed call.
                if (response.body() == null) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                    return;
                }

                // Code 100 is handled as success; any other code shows the server's message as a
                // toast and leaves the list untouched.
                if (response.body().code == 100) {
                    hideDialog();

                    // Assumes data and both of its store lists are present whenever the code is
                    // 100.
                    if (response.body().data.other_stores.size() > 0) {
                        ln_my_Stores.setVisibility(View.VISIBLE);
                        tv_no_Data.setVisibility(View.GONE);

                        // Clearing before adding keeps a repeated response from duplicating
                        // entries; a fresh adapter is then attached to the refreshed list.
                        other_stores.clear();
                        other_stores.addAll(response.body().data.other_stores);
                        elv_collocation.setAdapter(new StoreListingAdapter(getActivity(), elv_collocation, other_stores));

                    } else {
                        ln_my_Stores.setVisibility(View.GONE);
                        tv_no_Data.setVisibility(View.VISIBLE);
                    }

                    // The count is the size of my_stores, so three entries show "3" and an empty
                    // list shows "0".
                    if (response.body().data.my_stores.size() > 0) {
                        tv_my_store_count.setText(response.body().data.my_stores.size() + "");
                    } else
                        tv_my_store_count.setText("0");

                } else if (response.body().code == 101) {
                    hideDialog();
                    Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ListStoreModel> call, Throwable t) {
                hideDialog();

                // Connectivity is checked again, so a lost network gets the no-internet message
                // and any other failure gets the generic one.
                if (!Checkconnectivity.isNetworkOnline(getActivity())) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }

    /**
     * Static and stateless, so other screens can reuse it; the Snackbar attaches to a suitable
     * parent found from v.
     */
    public static void setSnackBar(View v, String message) {
        Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void onclickHandle() {
        ln_my_store.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        collocationList = new ArrayList<>();


    }

    @Override
    public void onClick(View view) {
        // All extras are strings: the title text, a type id of "0" and an is_my_stores flag of
        // "1".
        if (view.getId() == R.id.ln_my_store) {
            Intent intent = new Intent(getActivity(), MystoreListActivity.class);
            intent.putExtra("My_Stores", "My Stores");
            intent.putExtra("i_store_type_id", "0");
            intent.putExtra("is_my_stores", "1");
            getActivity().startActivity(intent);
        }
    }


    /*********************
     * Progress Dialog
     *******************/

    public void showDialog(String msg) {
        // Each call creates a new dialog and overwrites the field, so hideDialog can close only
        // the latest one.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // The null check covers a call made before any dialog was shown; errors thrown by dismiss
        // are logged instead of reaching the network callback.
        try {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

}
