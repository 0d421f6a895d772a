/*
 * Shows one store's products: its banner image and name from the intent, then a vertical
 * RecyclerView of products loaded from the server. iniliaze must run first, because it reads the
 * extras, binds views, sets the layout manager and creates product_list, and the callbacks use all
 * of these. The otherAPIcall extra chooses the path. The own-store path shows the add-product
 * button and calls getListProduct; the "other" path hides it and calls getListAllProduct. Both
 * callbacks handle the reply the same way: dismiss the dialog, then rebuild a ProductViewAdapter
 * over product_list, show the no-data text, toast a server message or show an error snackbar.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.ProductViewAdapter;
import com.pay.pro.StoreFunctionality.model.ProductListViewModel;
import com.pay.pro.StoreFunctionality.model.ProductsData;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductViewActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back, iv_bg_image, Iv_product_store;
    TextView tv_product_name, tv_no_Data;
    RecyclerView rv_product_view;
    ConstraintLayout constraintlayout;
    ProgressDialogFragment progressDialogFragment;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPrefrance sharedPrefrance;
    Checkconnectivity checkconnectivity;
    LinearLayout ln_Recycle_Data;

    String i_store_id = "";
    String store_image = "";
    String store_name = "";
    /**
     * Not read in this class except to be handed to each new ProductViewAdapter.
     */
    String viewAll = "";
    String otherAPIcall = "";
    /**
     * Created once in iniliaze and reused. Each code-100 reply clears it before refilling, so
     * products never pile up across calls.
     */
    public ArrayList<ProductsData> product_list;
    ProductViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        iniliaze();

        // Other users' stores are read-only: no add-product button and a different endpoint
        if (!otherAPIcall.equalsIgnoreCase("other")){
            Iv_product_store.setVisibility(View.VISIBLE);
            // Offline, neither request runs and no dialog appears, but the banner and name set in
            // iniliaze still show.
            if (Checkconnectivity.isNetworkOnline(this)) {
                showDialog("Please Wait...");
                onProductViewApi(preferences.getString("check_api_token", ""),i_store_id);
            } else {
                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
            }
        }else {
            Iv_product_store.setVisibility(View.GONE);

            if (Checkconnectivity.isNetworkOnline(this)) {
                showDialog("Please Wait...");
                onAllViewProductApi(preferences.getString("check_api_token", ""),i_store_id);
            } else {
                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
            }
        }
    }

    /**
     * Differs from onProductViewApi only in the endpoint it calls, getListAllProduct; the response
     * handling is the same line for line.
     */
    private void onAllViewProductApi(String check_api_token, final String i_store_id) {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        Call<ProductListViewModel> call = apiService.getListAllProduct(check_api_token, i_store_id);
        call.enqueue(new Callback<ProductListViewModel>() {
            @Override
            public void onResponse(Call<ProductListViewModel> call, Response<ProductListViewModel> response) {
                Log.e("@@ProductViewActivity", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                // Dismissing before the try closes the dialog even when a null body or missing
                // data makes the checks below throw.
                hideDialog();

                try {

                    if (response.body().code == 100) {
                        hideDialog();
                        // The list is cleared before the size check. A reply with zero products
                        // therefore empties it, while any earlier adapter stays set on the
                        // RecyclerView inside its hidden container.
                        product_list.clear();

                        if (response.body().data.products.size() > 0) {
                            tv_no_Data.setVisibility(View.GONE);
                            ln_Recycle_Data.setVisibility(View.VISIBLE);
                            product_list.addAll(response.body().data.products);
                            // A new adapter is built on every non-empty reply instead of updating
                            // the old one.
                            adapter = new ProductViewAdapter(ProductViewActivity.this, product_list,viewAll);
                            rv_product_view.setAdapter(adapter);

                        } else {
                            ln_Recycle_Data.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);

                        }
                    } else if (response.body().code == 101) {
                        // Unlike the two store-list screens, a 101 reply here also switches to the
                        // no-data view before the toast.
                        ln_Recycle_Data.setVisibility(View.GONE);
                        tv_no_Data.setVisibility(View.VISIBLE);
                        hideDialog();
                        Toast.makeText(ProductViewActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<ProductListViewModel> call, Throwable t) {
                hideDialog();
                Log.e("Error", "" + t.getMessage());
                // Connectivity is checked at failure time: if the device is offline then, the
                // no-internet text shows, and any other failure shows the generic one.
                if (!Checkconnectivity.isNetworkOnline(ProductViewActivity.this)) {

                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }

    /**
     * Used when otherAPIcall is not "other". i_store_id is sent as given, which is null when the
     * extra was missing.
     */
    private void onProductViewApi(String check_api_token, final String i_store_id) {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        Call<ProductListViewModel> call = apiService.getListProduct(check_api_token, i_store_id);
        call.enqueue(new Callback<ProductListViewModel>() {
            @Override
            public void onResponse(Call<ProductListViewModel> call, Response<ProductListViewModel> response) {
                Log.e("@@ProductViewActivity", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();

                try {

                    // Code 100 fills the list or shows no-data. Code 101 shows no-data plus the
                    // server message. Any other code leaves the views as they are.
                    if (response.body().code == 100) {
                        hideDialog();
                        product_list.clear();

                        if (response.body().data.products.size() > 0) {
                            tv_no_Data.setVisibility(View.GONE);
                            ln_Recycle_Data.setVisibility(View.VISIBLE);
                            product_list.addAll(response.body().data.products);
                            adapter = new ProductViewAdapter(ProductViewActivity.this, product_list,viewAll);
                            rv_product_view.setAdapter(adapter);

                        } else {
                            ln_Recycle_Data.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);

                        }
                    } else if (response.body().code == 101) {
                        ln_Recycle_Data.setVisibility(View.GONE);
                        tv_no_Data.setVisibility(View.VISIBLE);
                        hideDialog();
                        Toast.makeText(ProductViewActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<ProductListViewModel> call, Throwable t) {
                hideDialog();
                Log.e("Error", "" + t.getMessage());
                if (!Checkconnectivity.isNetworkOnline(ProductViewActivity.this)) {

                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));

                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }

    /**
     * The extras are read first because the Glide load and the header text below use store_image
     * and store_name.
     */
    private void iniliaze() {
        i_store_id = getIntent().getStringExtra("i_store_id");
        store_image = getIntent().getStringExtra("store_image");
        store_name = getIntent().getStringExtra("store_name");
        viewAll = getIntent().getStringExtra("viewAll");
        otherAPIcall = getIntent().getStringExtra("otherAPIcall");

        Log.e("store_image", store_image);
        Log.e("store_name", store_name);

        // Of this "logincheck" file, only the check_api_token entry is read, in onCreate.
        sharedPrefrance = new SharedPrefrance(this);
        preferences = this.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        rv_product_view = findViewById(R.id.rv_product_view);
        iv_bg_image = findViewById(R.id.iv_bg_image);
        tv_product_name = findViewById(R.id.tv_product_name);
        constraintlayout = findViewById(R.id.constraintlayout);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        ln_Recycle_Data = findViewById(R.id.ln_Recycle_Data);
        iv_back = findViewById(R.id.iv_back);
        Iv_product_store = findViewById(R.id.Iv_product_store);
        // Must follow the findViewById calls, since it sets listeners on iv_back and
        // Iv_product_store.
        onClicks();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Without a layout manager the RecyclerView would lay out no rows.
        rv_product_view.setLayoutManager(linearLayoutManager);

        // The store_image extra is appended directly to GlobalClass.stores_base_url, so it is
        // expected to be a path relative to that base.
        Glide.with(ProductViewActivity.this).load(GlobalClass.stores_base_url+store_image).into(iv_bg_image);
        tv_product_name.setText(store_name);

        // Created last but still before onCreate starts any request, so the callbacks always find
        // it non-null.
        product_list = new ArrayList<>();
    }
    private void onClicks() {
        iv_back.setOnClickListener(this);
        Iv_product_store.setOnClickListener(this);
    }

    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        // Shown with the framework manager and then made non-cancellable, so only hideDialog
        // removes it.
        progressDialogFragment.show(ProductViewActivity.this.getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Called twice per 100 or 101 reply; exceptions from dismiss are logged and otherwise
        // ignored.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    public static void setSnackBar(final View v, String s) {

        // Every caller here passes constraintlayout; the snackbar_text lookup centres the message.
        Snackbar snackbar = Snackbar.make(v, s, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            // Only store_name goes to AddProductActivity as an extra. This button is visible only
            // on the own-store path.
            case R.id.Iv_product_store:
                Intent i = new Intent(ProductViewActivity.this,AddProductActivity.class);
                i.putExtra("store_name",store_name);
                startActivity(i);
                break;
        }
    }
}
