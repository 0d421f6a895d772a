/*
 * Collects a new store's details and uploads them. onCreate wires the views and, when online,
 * loads the store types into store_types and the spinner. The camera and gallery choices fill
 * storeBitmap through onActivityResult. The Add button runs onValidate, which calls onAddStoreApi
 * only when every check passes. store_types and storeBitmap are the state these steps share, and
 * the spinner position is an index into store_types.
 */
package com.pay.pro.StoreFunctionality.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.StoreType.model.StoreData;
import com.pay.pro.StoreFunctionality.StoreType.model.StoreType;
import com.pay.pro.StoreFunctionality.model.AddStore;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for a new store: the type comes from getStoreType, the image from the camera or the
 * gallery, and the form goes out through the multipart addStore call. On success the screen
 * closes; the store lists load it the next time they are opened.
 */
public class AddStoreActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back, iv_store_image;
    TextView tv_camera, tv_gallery;
    Spinner spinner_store_type;
    EditText et_store_name, et_address, et_phone;
    TextInputLayout input_layout_store_name, input_layout_address, input_layout_phone;
    Button btn_add_store;
    ConstraintLayout constraintlayout;
    GlobalClass globalClass;
    SharedPreferences preferences;
    /**
     * Holds the types in the same order as the spinner's names, so a spinner position is an index
     * here. It stays empty when the type call fails or is never made, and onValidate reads that as
     * no type chosen.
     */
    ArrayList<StoreData> store_types;
    /**
     * Null until the camera or the gallery returns an image; onValidate requires it before
     * sending.
     */
    Bitmap storeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);

        constraintlayout = findViewById(R.id.constraintlayout);
        iv_back = findViewById(R.id.iv_back);
        iv_store_image = findViewById(R.id.iv_store_image);
        tv_camera = findViewById(R.id.tv_camera);
        tv_gallery = findViewById(R.id.tv_gallery);
        spinner_store_type = findViewById(R.id.spinner_store_type);
        et_store_name = findViewById(R.id.et_store_name);
        et_address = findViewById(R.id.et_address);
        et_phone = findViewById(R.id.et_phone);
        input_layout_store_name = findViewById(R.id.input_layout_store_name);
        input_layout_address = findViewById(R.id.input_layout_address);
        input_layout_phone = findViewById(R.id.input_layout_phone);
        btn_add_store = findViewById(R.id.btn_add_store);

        iv_back.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
        btn_add_store.setOnClickListener(this);

        // The application object, which supplies the progress dialog, alerts and snackbars used
        // throughout.
        globalClass = (GlobalClass) getApplicationContext();
        // The same preferences file that holds check_api_token, sent with both calls.
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        // Created before any call, so onValidate can test isEmpty even if the type call never
        // returns.
        store_types = new ArrayList<>();

        // When offline no types are loaded, so Add keeps asking for a store type until the screen
        // is opened again.
        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onStoreTypeApi();
        } else {
            GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    private void onStoreTypeApi() {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        // The stored token, or an empty string when none is saved.
        Call<StoreType> call = apiService.getStoreType(preferences.getString("check_api_token", ""));
        call.enqueue(new Callback<StoreType>() {
            @Override
            public void onResponse(Call<StoreType> call, Response<StoreType> response) {
                globalClass.hideDialog();
                try {
                    // A reply without a body throws inside the try and is only logged; code 100 is
                    // success.
                    if (response.body().code == 100) {
                        // The spinner shows the type names; the position picks the id sent.
                        store_types.clear();
                        // Cleared first so a second load replaces the types instead of adding to
                        // them.
                        store_types.addAll(response.body().data.store_types);
                        ArrayList<String> names = new ArrayList<>();
                        for (StoreData type : store_types) {
                            names.add(type.v_type);
                        }
                        // The names are added in store_types order, which keeps position-to-type
                        // lookup in onAddStoreApi correct.
                        spinner_store_type.setAdapter(new ArrayAdapter<String>(AddStoreActivity.this,
                                R.layout.custom_spinner_item, R.id.tv_spinner_item, names));
                    } else {
                        Toast.makeText(AddStoreActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e);
                }
            }

            @Override
            public void onFailure(Call<StoreType> call, Throwable t) {
                globalClass.hideDialog();
                // Shares onFailureMessage with the add call to choose between the offline and the
                // general message.
                onFailureMessage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_camera:
                // Without the camera permission this only asks for it; the user taps Camera again
                // once it is granted. Request code 0 is the camera and 1 the gallery.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                }
                break;

            case R.id.tv_gallery:
                // The gallery returns the picked image's content Uri, read in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;

            case R.id.btn_add_store:
                onValidate();
                break;
        }
    }

    /**
     * The camera returns a small bitmap in the "data" extra; the gallery returns the picked
     * image's Uri, which is decoded here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps whatever image was chosen before.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == 0 && data.getExtras() != null) {
            storeBitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == 1 && data.getData() != null) {
            try {
                // Decodes the full image through the content resolver; if it can't be opened, the
                // exception is logged and storeBitmap keeps its old value.
                storeBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                Log.e("Error", "" + e);
            }
        }
        // Runs after either branch, so it shows whatever storeBitmap now holds, including the
        // earlier picture when neither branch matched.
        iv_store_image.setImageBitmap(storeBitmap);
    }

    /**
     * Checks the type, name, address, phone and image in that order and stops at the first one
     * missing. Only when all are there is the store sent.
     */
    private void onValidate() {
        // Earlier errors are cleared first, so only the first failing field is marked after this
        // pass.
        input_layout_store_name.setErrorEnabled(false);
        input_layout_address.setErrorEnabled(false);
        input_layout_phone.setErrorEnabled(false);
        // An empty list means the type call never filled it; a spinner with no items has no type
        // to send.
        if (store_types.isEmpty()) {
            globalClass.showAlertMessage(this, "Please choose a store type.");
        } else if (et_store_name.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_store_name.setError("Please enter the store name.");
            et_store_name.requestFocus();
        } else if (et_address.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_address.setError("Please enter the store address.");
            et_address.requestFocus();
        } else if (et_phone.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_phone.setError("Please enter the store phone number.");
            et_phone.requestFocus();
        } else if (storeBitmap == null) {
            globalClass.showAlertMessage(this, "Please choose a store image.");
        } else if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onAddStoreApi();
        } else {
            GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }
    }

    private void onAddStoreApi() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole bitmap is held in
        // memory as bytes.
        storeBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Sent as the form part "store_image" with the file name store.png.
        MultipartBody.Part store_image = MultipartBody.Part.createFormData("store_image", "store.png",
                RequestBody.create(MediaType.parse("image/png"), stream.toByteArray()));
        // The selected spinner position picks the type id; position 2, for example, sends the id
        // of the third entry in store_types. onValidate has already made sure the list is not
        // empty.
        String type = store_types.get(spinner_store_type.getSelectedItemPosition()).id;

        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        // Every text field, the token included, goes as its own text/plain part beside the image
        // part.
        Call<AddStore> call = apiService.addStore(text(preferences.getString("check_api_token", "")),
                text(et_store_name.getText().toString().trim()), text(et_address.getText().toString().trim()),
                text(et_phone.getText().toString().trim()), text(type), store_image);
        call.enqueue(new Callback<AddStore>() {
            @Override
            public void onResponse(Call<AddStore> call, Response<AddStore> response) {
                globalClass.hideDialog();
                try {
                    // Code 100 shows the server message and closes the screen; any other code
                    // shows it in an alert and keeps the form for another try.
                    if (response.body().code == 100) {
                        Toast.makeText(AddStoreActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        globalClass.showAlertMessage(AddStoreActivity.this, response.body().message);
                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e);
                }
            }

            @Override
            public void onFailure(Call<AddStore> call, Throwable t) {
                globalClass.hideDialog();
                onFailureMessage();
            }
        });
    }

    /**
     * Wraps a string as a text/plain request part for the multipart call.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Connectivity is checked again at failure time to choose between the offline message and the
     * general one.
     */
    private void onFailureMessage() {
        if (!Checkconnectivity.isNetworkOnline(this)) {
            GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        } else {
            GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
        }
    }
}
