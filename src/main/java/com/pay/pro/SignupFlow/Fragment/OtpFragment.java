/*
 * Collects a one-time code for the phone number passed in the fragment arguments, sends it to the
 * server and routes the user based on the reply. Validation starts from the button or the
 * keyboard's Done action and runs through onValidate and then onOtpVerify. A progress dialog is
 * shown before the request and hidden in both Retrofit callbacks. On success the fragment pops the
 * back stack and asks the host activity, through FragmentChanger, to show the password change
 * screen. Other outcomes are reported in a custom alert dialog or a snackbar.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpFragment extends Fragment implements View.OnClickListener {


    Checkconnectivity checkconnectivity;
    EditText et_otp;
    Button btn_validate;
    TextInputLayout input_layout_otp;
    TextView tv_description;
    /**
     * Read from the "cellnum" argument; it is used to mask the description text, sent with the
     * code and handed on to the next screen.
     */
    String cellnumber;
    ConstraintLayout constraint_otp;
    FragmentChanger fragmentChanger;
    /**
     * Holds the dialog from the most recent showDialog call, so hideDialog can dismiss it.
     */
    ProgressDialogFragment progressDialogFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootview = inflater.inflate(R.layout.fragment_otp, container, false);
        init(rootview);
        onClickEvent();
        return rootview;
    }


    private void onClickEvent() {
        btn_validate.setOnClickListener(this);
    }

    private void init(View rootview) {

        et_otp = rootview.findViewById(R.id.et_otp);
        btn_validate = rootview.findViewById(R.id.btn_validate);
        tv_description = rootview.findViewById(R.id.tv_description);
        input_layout_otp=rootview.findViewById(R.id.input_layout_otp);
        // If the arguments are missing, cellnumber stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cellnumber = bundle.getString("cellnum");
        }

        et_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                // Returning false lets the editor still run its default handling for the action
                // after validation starts.
                return false;
            }
        });

        // Mask the phone number: first two digits and the last one stay visible
        String cell = tv_description.getText().toString();
        // Expects cellnumber to have at least two characters. For "0412345678" the placeholder
        // becomes "04******8", since the first two substrings give "0" and "4" and the last gives
        // "8".
        cell = cell.replace("7132", cellnumber.substring(0, 1) + cellnumber.substring(1, 2) + "******" + cellnumber.substring(cellnumber.length() - 1, cellnumber.length()));
        tv_description.setText(cell);
        constraint_otp = rootview.findViewById(R.id.constraint_otp);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validate:
                onValidate();
                break;

        }

    }


    /**
     * Shows a short snackbar on the given view and centres its text horizontally.
     */
    public static void setSnackBar(View view, String message) {

        Snackbar snackbar = Snackbar.make(view,message,Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

    }


    public void onValidate() {

        // Input that is blank after trimming only sets the inline error, and no request is made.
        if(et_otp.getText().toString().trim().length()==0){

            input_layout_otp.setError(getResources().getString(R.string.txt_error_otp));

        }else {

         // The progress dialog is shown only when a request will actually be sent, so every
         // showDialog here is matched by a hideDialog in one of the callbacks.
         if(Checkconnectivity.isNetworkOnline(getActivity())){

             showDialog("Please Wait...");

             onOtpVerify();

           }else{

             setSnackBar(constraint_otp,getResources().getString(R.string.noInternet));
           }
        }



    }

    public void onOtpVerify() {


        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<SignUpModel> verifyOtpCall = service.verifyOtp(cellnumber, et_otp.getText().toString());

        verifyOtpCall.enqueue(new Callback<SignUpModel>() {

            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                // Any exception in the block falls through to the generic error alert, including
                // one thrown when response.body() is null and its first field is read.
                try {

                    hideDialog();
                    Log.e("signup", response.body().message + "");

                    // Code 101 and any unrecognised code both show the server's message. Only 100
                    // moves on to the next screen.
                    if (response.body().code == 101) {

                        showAlertMessage(response.body().message);

                    } else if (response.body().code == 100) {

                        // Removes back stack entries down to and including the one named
                        // "ForgotPassword" before the next fragment is requested.
                        getFragmentManager().popBackStack("ForgotPassword", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        fragmentChanger.onFragmentChangeListner("ChangePassword", cellnumber);

                    } else {

                        showAlertMessage(response.body().message);
                    }


                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));

                }

            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                // Network or conversion failures log the throwable and show a generic snackbar
                // instead of an alert.
                Log.e("signup failureDetails", t + "");

                hideDialog();
                setSnackBar(constraint_otp, getResources().getString(R.string.somethingwentwrong));

            }
        });


    }

    /**
     * Builds a non-cancelable alert from a custom layout. If the message matches the update_text
     * string, its OK button also opens the appshare link with an ACTION_VIEW intent.
     */
    public void showAlertMessage(String message) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView btOk = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                }
            }
        });


        dialog.setCancelable(false);
        // The transparent window background lets the custom layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);

    }

    /**
     * Any exception from dismiss is logged and swallowed, so the response handling after it still
     * runs.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", e + "");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FragmentChanger, or this cast throws a
        // ClassCastException on attach.
        fragmentChanger = (FragmentChanger) activity;
    }
}
