/*
 * Login screen that checks a cell number and password and calls the login endpoint through
 * Retrofit. On success it stores session details in the "logincheck" shared preferences, then asks
 * the host to open the dashboard. init binds the views, loads two images with Glide and installs
 * the password handlers, and onClickEvents wires clicks and focus. onValidate gates the request
 * and opens the progress dialog, and onLoginApiCall's callbacks close it. Moves to the
 * forgot-password, sign-up and dashboard screens all go through the FragmentChanger that the host
 * activity supplies in onAttach.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import net.igenius.customcheckbox.CustomCheckBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    FragmentChanger fragmentChanger;
    /**
     * A private preference file; any screen that reads the session must use the same "logincheck"
     * name.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    EditText et_Cell_Num, et_Password;
    Button btn_Login;
    private ImageView imageViewEye;
    TextView tv_Forgot_Password,tv_signup;
    ConstraintLayout constraintlayout;
    LinearLayout ll_signup;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    /**
     * Written by onFocusChange with the last field whose focus changed.
     */
    View editview;
    private TextView textViewKeepLoggedIn;
    private CustomCheckBox customCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        init(view);
        onClickEvents();
        return view;

    }

    private void onClickEvents() {
        tv_signup.setOnClickListener(this);
        tv_Forgot_Password.setOnClickListener(this);
        btn_Login.setOnClickListener(this);
        et_Cell_Num.setOnFocusChangeListener(this);
        et_Password.setOnFocusChangeListener(this);
        imageViewEye.setOnClickListener(this);
    }


    private void init(View view) {
        // Glide loads the footer and background drawables asynchronously, tied to the activity.
        Glide.with(getActivity()).load(R.drawable.login_footer).into((ImageView)view.findViewById(R.id.imageViewLoginFooter));
        Glide.with(getActivity()).load(R.drawable.login_background).into((ImageView)view.findViewById(R.id.imageViewLoginBackground));
        imageViewEye = view.findViewById(R.id.imageViewShowHidePasswordLogin);
        et_Cell_Num = view.findViewById(R.id.et_Cell_Num);
        et_Password = view.findViewById(R.id.et_Password);
        textViewKeepLoggedIn= view.findViewById(R.id.textViewKeepLogin);
        customCheckBox= view.findViewById(R.id.checkBoxLogin);

        // Tapping the label flips the checkbox, so the text works as part of its touch target.
        textViewKeepLoggedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customCheckBox.setChecked(!customCheckBox.isChecked(),true);
            }
        });

        btn_Login = view.findViewById(R.id.btn_Login);
        tv_Forgot_Password =view.findViewById(R.id.tv_Forgot_Password);
        tv_signup = view.findViewById(R.id.tv_signup);
        constraintlayout = view.findViewById(R.id.constraintlayout);
        ll_signup = view.findViewById(R.id.ll_signup);

        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Done on the password field submits the form, the same as the login button.
        et_Password.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                return false;
            }
        });

        et_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, pasting "ab c" gives "abc"; setText then calls afterTextChanged
                // again, but the strings now match, so the update does not loop.
                String newString = s.toString().replaceAll(" ",""); // Remove all spaces

                if (!s.toString().equals(newString)) { // If both the string are not equals then set new string to the edittext
                    et_Password.setText(newString);
                    // setText moves the cursor, so it is put back at the end for continued typing.
                    et_Password.setSelection(newString.length()); // Move the cursor to the end
                }
            }
        });
    }

    private void showHidePassword() {
      showHidePasswordToggle();
    }

    private void showHidePasswordToggle() {

        // Compares against the shared PasswordTransformationMethod instance: masked text becomes
        // visible with the closed-eye icon, and any other state is masked again with the open-eye
        // icon.
        if (et_Password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            imageViewEye.setImageResource(R.drawable.ic_eye_close);

            //Show Password
            et_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageViewEye.setImageResource(R.drawable.ic_eye_open);
            //Hide Password
            et_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end.
        et_Password.setSelection(et_Password.length());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_Login:
                onValidate();
                break;
            case R.id.tv_Forgot_Password:
                // The key string names the target screen for the host; null passes no argument.
                fragmentChanger.onFragmentChangeListner("ForgotPassword",null);
                break;
            case R.id.tv_signup:
                fragmentChanger.onFragmentChangeListner("SignUp",null);

                break;
            case R.id.imageViewShowHidePasswordLogin:
                showHidePassword();
                break;

        }
    }
    private void onValidate() {
        // Only exact empty strings fail, so a spaces-only cell number passes; the password cannot
        // contain spaces because the watcher strips them. Failures are shown as toasts, not field
        // errors.
        if (et_Cell_Num.getText().toString().equalsIgnoreCase("")) {

            Toast.makeText(getActivity(),getResources().getString(R.string.txt_error_cellno),Toast.LENGTH_SHORT).show();

        }  else if (et_Password.getText().toString().equalsIgnoreCase("")) {

            Toast.makeText(getActivity(),getResources().getString(R.string.txt_error_password),Toast.LENGTH_SHORT).show();


        }
         else {
            if (Checkconnectivity.isNetworkOnline(getActivity())) {
                // The dialog opens here rather than in onLoginApiCall, so any other caller of
                // onLoginApiCall must open it first.
                showDialog("Please Wait...");
                onLoginApiCall();
            } else {
                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host does not implement FragmentChanger.
        fragmentChanger = (FragmentChanger) activity;
    }

    public void onLoginApiCall() {

        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // The cell number and password are sent untrimmed.
        Call<SignUpModel> call = webServiceApi.loginUser
                (et_Cell_Num.getText().toString(),
                        et_Password.getText().toString()

                );
        call.enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                // Closed first, so no response path leaves the dialog open, including the catch.
                hideDialog();
                try {
                    // A null body or null data throws inside the try and leads to the generic
                    // error alert.
                    Log.e("signup",""+response.body().data);

                    // Code 101 is handled as a refusal and its message is shown; any other code
                    // counts as a successful login.
                    if (response.body().code==101){
                        showAlertMessage(response.body().message);
                    }else {

                        // The values are staged on the shared editor and written by commit, which
                        // writes synchronously before the dashboard opens. Vendor_number comes
                        // from the input field, not from the response.
                        editor.putString("check_api_token",response.body().data.api_token);
                        editor.putString("firstname",response.body().data.first_name);
                        editor.putString("lastname",response.body().data.last_name);
                        editor.putString("profilepic",response.body().data.v_profile_img);
                        editor.putString("Usertype",response.body().data.user_type);
                        editor.putString("Vendor_number",et_Cell_Num.getText().toString());
                        Log.e("Vendor_id",et_Cell_Num.getText().toString());
                        editor.commit();
                        fragmentChanger.onFragmentChangeListner("DashBoardActivity",null);
                    }



                }catch (Exception e){
                    Log.e("Error", e.getMessage());
                        showAlertMessage(getResources().getString(R.string.txt_error_msg));


                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                hideDialog();
                Log.e("signup failureDetails" ,""+ t);
                hideDialog();
                // Connectivity is checked again to choose the message: the generic error when
                // online, the no-internet message when offline.
                if (Checkconnectivity.isNetworkOnline(getActivity())) {

                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                }
                else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }



    /**
     * Shared alert built on a custom layout that has a single OK action.
     */
    public void showAlertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.customalertdialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();

        TextView tv_ok = v.findViewById(R.id.tv_ok);
        TextView tv_message = v.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK also opens the appshare URI, but only for the update_text message, ignoring
                // case.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent =
                            new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                }else {
                    dialog.dismiss();
                }
            }
        });
        // Not cancelable, and the transparent window background lets the custom layout's shape
        // show.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }



    public void showDialog(String msg) {
        // Each call creates a new dialog fragment, and hideDialog dismisses only this latest one.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is logged and swallowed.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }
    /**
     * Static helper that centres the message by finding the Material snackbar_text view.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View snackView = snackbar.getView();
        TextView snackText = snackView.findViewById(R.id.snackbar_text);
        snackText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Stores the view whatever hasFocus is.
        this.editview = view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
