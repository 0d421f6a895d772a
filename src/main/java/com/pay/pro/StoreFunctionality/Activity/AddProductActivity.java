/*
 * On a screen headed "Add <store_name> Product", lets the user pick an attribute from a spinner
 * and look at that attribute's values in a dialog. onCreate sets up views and preferences, then,
 * if online, shows a progress dialog and fetches the attribute list with the stored API token. On
 * success the list fills the spinner; each selection copies that attribute's meta entries into
 * product_attribute_meta, empties GlobalClass.array and shows or hides the values row. Tapping the
 * row opens a dialog listing the current meta entries, and destroying the screen empties
 * GlobalClass.array again.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.adapter.GetAttributesAdapter;
import com.pay.pro.StoreFunctionality.adapter.SelectionQtyAdapter;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Attributes;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.GetAttributes;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Product_attribute_meta;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProductActivity extends AppCompatActivity implements View.OnClickListener {
    public Spinner spinner_items;
    LinearLayout llSelectedItems;
    TextView tv_header_label,tvSpinnerSubItems;
    ConstraintLayout constraint_main;
    SharedPrefrance sharedPrefrance;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Backing list for the spinner adapter; refilled in place on each successful fetch, and
     * indexed by spinner position in the selection listener.
     */
    ArrayList<Attributes> attributes;
    GetAttributesAdapter customAdapter;
    Dialog dialog;
    /**
     * Meta entries of the currently selected attribute; this same list object is handed to the
     * adapter of the quantity dialog.
     */
    public ArrayList<Product_attribute_meta> product_attribute_meta;
    ProgressDialogFragment progressDialogFragment;
    String store_name = "";
    /**
     * Label of the selected attribute; it stays empty until the spinner reports a selection, which
     * keeps taps on the values row from opening a dialog.
     */
    String default_selection_data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        // inti has to run first: it assigns preferences and the views that onclick and the fetch
        // below rely on.
        inti();
        onclick();
        if (Checkconnectivity.isNetworkOnline(AddProductActivity.this)) {
            showDialog("Please Wait...");
            // The progress dialog shown here is dismissed in both the response and the failure
            // callbacks.
            getAllAttribues(preferences.getString("check_api_token",""));
        } else {
            setSnackBar(constraint_main, getResources().getString(R.string.noInternet));
        }
    }

    private void onclick()
    {
          llSelectedItems.setOnClickListener(this);
    }

    private void getAllAttribues(String api_token) {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        // The token is read from preferences; an empty string is sent when none is stored.
        Call<GetAttributes> call = service.getAttributes(preferences.getString("check_api_token",""));
        call.enqueue(new Callback<GetAttributes>() {
            @Override
            public void onResponse(Call<GetAttributes> call, Response<GetAttributes> response) {
                Log.e("@@ListModelClass", new GsonBuilder().setPrettyPrinting().create().toJson(response.body()));
                hideDialog();
                // Any exception here, such as a null body on an error response, ends in the
                // generic error snackbar instead of escaping the callback.
                try {
                    // Code 100 with at least one attribute fills the spinner; code 100 with an
                    // empty list leaves the spinner as it was; 101 shows the server message; any
                    // other code only hides the dialog.
                    if (response.body().code == 100) {
                        hideDialog();

                        if (response.body().data.attributes.size() > 0)
                        {
                            attributes.clear();
                            attributes.addAll(response.body().data.attributes);

                            customAdapter = new GetAttributesAdapter(AddProductActivity.this,attributes);
                            spinner_items.setAdapter(customAdapter);
                            spinner_items.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    // Every new selection starts GlobalClass.array over as an
                                    // empty array, dropping what was collected for the previous
                                    // attribute.
                                    GlobalClass.array = new JSONArray();
                                    default_selection_data = attributes.get(position).v_label;
                                    Log.e("Items", attributes.get(position).v_label);
                                    Log.e("Items_",""+attributes.get(position).product_attribute_meta.size());
                                    product_attribute_meta.clear();
                                    product_attribute_meta.addAll(attributes.get(position).product_attribute_meta);
                                    // The values row appears only when the attribute has meta
                                    // entries; for example 3 entries show it and 0 hide it.
                                    if (product_attribute_meta.size() > 0)
                                    {
                                        llSelectedItems.setVisibility(View.VISIBLE);
                                        tvSpinnerSubItems.setVisibility(View.VISIBLE);
                                    } else {
                                        llSelectedItems.setVisibility(View.GONE);
                                        tvSpinnerSubItems.setVisibility(View.GONE);
                                    }
                                    // The label ends up showing the first entry's t_value; with no
                                    // entries the loop is skipped and the hidden label keeps its
                                    // old text.
                                    for (int i=0;i< product_attribute_meta.size();i++)
                                    {
                                        tvSpinnerSubItems.setText( product_attribute_meta.get(0).t_value);
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {
                                    Toast.makeText(AddProductActivity.this, "Nothing selected", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(AddProductActivity.this,response.body().message,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    setSnackBar(constraint_main, getResources().getString(R.string.somethingwentwrong));
                }

            }

            @Override
            public void onFailure(Call<GetAttributes> call, Throwable t) {
                hideDialog();
                Log.e("Error", "" + t.getMessage());
                // Connectivity is checked again so a dropped connection gets the no-internet
                // message instead of the generic one.
                if (!Checkconnectivity.isNetworkOnline(AddProductActivity.this)) {
                    setSnackBar(constraint_main, getResources().getString(R.string.noInternet));
                } else {
                    setSnackBar(constraint_main, getResources().getString(R.string.somethingwentwrong));

                }

            }
        });
    }

    private void inti() {
        attributes = new ArrayList<>();
        product_attribute_meta = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(AddProductActivity.this);
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();
        tv_header_label = findViewById(R.id.tv_header_label);
        constraint_main = findViewById(R.id.constraint_main);
        spinner_items = findViewById(R.id.spinner_items);
        tvSpinnerSubItems = findViewById(R.id.tvSpinnerSubItems);
        llSelectedItems = findViewById(R.id.llSelectedItems);
        // Null when the extra is missing, which string concatenation turns into "Add null
        // Product".
        store_name = getIntent().getStringExtra("store_name");
        tv_header_label.setText("Add "+store_name+" Product");
    }

    public void showDialog(String message) {
        // Not cancelable, so it stays up until hideDialog dismisses the instance held in
        // progressDialogFragment.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Dismiss failures are logged, not thrown, and a null fragment is skipped, so this can be
        // called when no dialog was shown or more than once.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        // Looked up after show so the Material snackbar's own text view can be centered
        // horizontally.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.llSelectedItems:
                // Opens the dialog only once a selection exists and its label is not "None" in any
                // case; for example "none" is ignored.
                if (!default_selection_data.equalsIgnoreCase("") && !default_selection_data.equalsIgnoreCase("None") )
                {
                  SelectQuntyDialogs(default_selection_data,product_attribute_meta);
                }
                break;
        }
    }
    private void SelectQuntyDialogs(String type, ArrayList<Product_attribute_meta> attribute_values) {
        // Both branches build the same untitled, full-width dialog; only API 21 and above apply
        // MyCustomTheme. requestWindowFeature must come before setContentView, since Android
        // rejects feature requests once content is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(AddProductActivity.this, R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_quantity_price);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            dialog = new Dialog(AddProductActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.add_quantity_price);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        TextView tv_selection_option_label = dialog.findViewById(R.id.tv_selection_option_label);
        LinearLayout llConfirm = dialog.findViewById(R.id.llConfirm);

        RecyclerView rv_sub_data = dialog.findViewById(R.id.rv_sub_data);
        rv_sub_data.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets the live product_attribute_meta list, so it shows the entries of the
        // selection made before the dialog opened.
        rv_sub_data.setAdapter(new SelectionQtyAdapter(AddProductActivity.this,attribute_values));

        // Confirm only closes the dialog; the dialog is kept in a field so this listener can reach
        // it.
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tv_selection_option_label.setText(type);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared static array when the screen is destroyed so entries collected here
        // do not remain in it.
        GlobalClass.array = new JSONArray();

    }
}
