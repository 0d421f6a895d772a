/*
 * Collects a cell number, Omang number and surname, checks them locally and, when the device is
 * online, posts them to the OTP endpoint through Retrofit. onCreateView inflates the layout, init
 * binds the views and adds a keyboard-tracking layout listener, and onClickEvents wires the
 * clickable views. onValidate is the one gate for the restore button and the keyboard Done key,
 * and it calls onSendOtp only after every check passes. onSendOtp opens a progress dialog, and its
 * callbacks close it and then either report an error or ask the host, through fragmentChanger, to
 * show the Otp screen. onDestroyView removes the layout listener that init added.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SendOtpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for requesting a password-reset OTP. It checks the cell number, Omang number and surname,
 * sends them, and on success hands the cell number to the Otp screen. The host activity
 * must implement FragmentChanger.
 */
public class ForgotFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener {
    /**
     * Set in onAttach by casting the host activity, and used after a successful OTP request.
     */
    FragmentChanger fragmentChanger;
    TextView tv_Forgot_Password;
    ConstraintLayout constraint_forgot;
    EditText et_sur_name,et_Cell_Num,et_omanag_number;
    /**
     * Kept so onDestroyView can unregister the exact listener instance that init registered.
     */
    ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    LinearLayout ll_back,ll_signin;
    TextInputLayout input_layout_Cell_Num,input_layout_Omang_Number,input_surname;
    /**
     * The last field whose focus changed, whether gained or lost; the keyboard listener reads it
     * to decide whether to move ll_signin.
     */
    View editview;
    /**
     * Holds only the most recent dialog from showDialog, so hideDialog can dismiss only that one.
     */
    ProgressDialogFragment progressDialogFragment;
    Button btn_restore_password;
    Checkconnectivity checkconnectivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.new_fragment_forgot_password, container, false);
        // init must run before onClickEvents, because onClickEvents sets listeners on views that
        // init looks up.
        init(view);
        onClickEvents();
        return view;

    }

    private void onClickEvents() {
        tv_Forgot_Password.setOnClickListener(this);
        btn_restore_password.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }


    private void init(View view) {
       et_Cell_Num = view.findViewById(R.id.et_Cell_Num);
       et_omanag_number = view.findViewById(R.id.et_omanag_number);
       et_sur_name = view.findViewById(R.id.et_sur_name);
       btn_restore_password = view.findViewById(R.id.btn_restore_password);
       tv_Forgot_Password = view.findViewById(R.id.tv_Forgot_Password);
       input_layout_Cell_Num = view.findViewById(R.id.input_layout_Cell_Num);
       input_layout_Omang_Number= view.findViewById(R.id.input_layout_Omang_Number);
        input_surname= view.findViewById(R.id.input_surname);

        constraint_forgot = view.findViewById(R.id.constraint_forgot);
        ll_back = view.findViewById(R.id.ll_back);
        ll_signin = view.findViewById(R.id.ll_signin);

        // Done on the last field submits the form; returning false lets the platform's default
        // Done handling still run.
        et_sur_name.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                return false;
            }
        });
        et_Cell_Num.setOnFocusChangeListener(this);
        et_omanag_number.setOnFocusChangeListener(this);
        et_sur_name.setOnFocusChangeListener(this);


        constraint_forgot.getViewTreeObserver().addOnGlobalLayoutListener(m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                constraint_forgot.getWindowVisibleDisplayFrame(rect);
                int screenHeight = constraint_forgot.getRootView().getHeight();
                // The part of the root view below the visible window frame is treated as the soft
                // keyboard height.
                int keypadHeight = screenHeight - rect.bottom;
                // A gap above 15% of the root height counts as an open keyboard: with a root
                // height of 2000 and a visible bottom of 1300, the gap is 700 > 300, so it is
                // open; with a bottom of 1900, the gap is 100 and counts as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    // While the keyboard is up, the margin changes only if one of the three fields
                    // had the last focus change; a null editview leaves the layout alone.
                    if (editview != null) {
                        if (editview.getId() == et_Cell_Num.getId()) {
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // The bottom margin follows the keyboard height minus MainActivity.px,
                            // so ll_signin is pushed up as the keyboard grows.
                            parms.setMargins(0, 15, 0, keypadHeight - MainActivity.px);
                            ll_signin.setLayoutParams(parms);
                        }
                        else if (editview.getId() == et_omanag_number.getId()) {
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            parms.setMargins(0, 15, 0, keypadHeight - MainActivity.px);
                            ll_signin.setLayoutParams(parms);
                        }
                        else if (editview.getId() == et_sur_name.getId()) {
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            parms.setMargins(0, 15, 0, keypadHeight -MainActivity.px);
                            ll_signin.setLayoutParams(parms);
                        }
                    }
                }
                else {
                    // With the keyboard closed the same formula is applied to the small leftover
                    // gap, which drops the margin back down.
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    parms.setMargins(0, 15, 0, keypadHeight -MainActivity.px);
                    ll_signin.setLayoutParams(parms);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Forgot_Password:
                // Pops the activity's fragment back stack, which returns to the screen that added
                // this one; ll_back does the same.
                getActivity().getFragmentManager().popBackStack();
                break;

            case R.id.btn_restore_password:
                // Uses the same path as the Done key, so both entries get identical validation.
                onValidate();
                break;
            case R.id.ll_back:
                getActivity().getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Static so that onValidate and the Retrofit callbacks can share it; it centres the text by
     * finding the Material snackbar_text view inside the snackbar.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view,message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View snackView = snackbar.getView();
        TextView snackText = snackView.findViewById(R.id.snackbar_text);
        snackText.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host does not implement FragmentChanger.
        fragmentChanger = (FragmentChanger) activity;
    }


    public void onSendOtp() {
        // The dialog opens before the request is queued, so every callback path below must close
        // it.
        showDialog("Please Wait...");
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // The field texts are sent untrimmed, as cell number, Omang number and surname.
        Call<SendOtpModel> call = webServiceApi.sendOtp  (
                et_Cell_Num.getText().toString(),
                et_omanag_number.getText().toString(),
                et_sur_name.getText().toString()
                );
        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread.
        call.enqueue(new Callback<SendOtpModel>() {
            @Override
            public void onResponse(Call<SendOtpModel> call, Response<SendOtpModel> response) {
                try {
                    // A null body throws here, inside the try, so the user gets the generic error
                    // alert.
                    Log.e("signup",""+response.body().message);

                    // Code 101 is handled as a refusal and its server message is shown as it is;
                    // any other code is treated as success.
                    if(response.body().code==101){
                        showAlertMessage(response.body().message);
                    }else {
                        // Opens the OTP screen with the cell number; on a verified code it pops
                        // "ForgotPassword" and opens ChangePassword itself.
                        fragmentChanger.onFragmentChangeListner("Otp",et_Cell_Num.getText().toString());
                    }

                } catch (Exception e) {
                    // Also reached if the host's fragment change throws, because that call is
                    // inside the try.
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes on every response path,
                // including errors.
                hideDialog();
            }

            @Override
            public void onFailure(Call<SendOtpModel> call, Throwable t) {
                Log.e("signup failureDetails" ,""+ t);
                hideDialog();
                // Transport failures land here and never in onResponse.
                setSnackBar(constraint_forgot,getResources().getString(R.string.somethingwentwrong));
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
                // OK also opens the appshare URI in a viewer, but only when the text matches the
                // update_text resource, ignoring case; any other message just closes the dialog.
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
        // Not cancelable, so a back press or an outside touch cannot close it and OK is the only
        // exit.
        dialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * The checks run in order and stop at the first failure; each failing branch sets one error,
     * turns off the other two and focuses the bad field.
     */
    public void onValidate() {
        if (et_Cell_Num.getText().toString().trim().equalsIgnoreCase("")) {

            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_cellno));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();

        }
        else if (!et_Cell_Num.getText().toString().trim().equalsIgnoreCase("") && et_Cell_Num.getText().toString().trim().length() < 8) {

            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();

        }
        else if (!et_Cell_Num.getText().toString().trim().substring(0,1).equalsIgnoreCase("7")) {

            input_layout_Cell_Num.setError(getResources().getString(R.string.txt_error_validcellnum));
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_Cell_Num.requestFocus();

        }
        else if (et_omanag_number.getText().toString().equalsIgnoreCase("")) {
            input_layout_Omang_Number.setError(getResources().getString(R.string.txt_error_validOmangnum));
            input_layout_Cell_Num.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            et_omanag_number.requestFocus();
        }
        else if (et_sur_name.getText().toString().equalsIgnoreCase("")) {
            input_surname.setError(getResources().getString(R.string.txt_error_validsurname));
            input_layout_Cell_Num.setErrorEnabled(false);
            input_layout_Omang_Number.setErrorEnabled(false);
            et_sur_name.requestFocus();
        }

        else {
            // All three errors are cleared before sending, so messages from earlier attempts
            // disappear.
            input_layout_Cell_Num.setErrorEnabled(false);
            input_layout_Omang_Number.setErrorEnabled(false);
            input_surname.setErrorEnabled(false);
            // When offline, a snackbar is shown and no request or dialog is started.
            if (Checkconnectivity.isNetworkOnline(getActivity())) {
                onSendOtp();
            } else {
                setSnackBar(constraint_forgot, getResources().getString(R.string.noInternet));
            }
        }
    }

    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        // Uses an empty tag; each call creates a new dialog fragment and overwrites the reference.
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is logged and swallowed so the callbacks can finish.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Stores the view whatever hasFocus is, so losing focus also updates editview.
        this.editview = view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, because init registers a new listener on each onCreateView.
        constraint_forgot.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        super.onDestroyView();
    }



}
