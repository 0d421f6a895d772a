/*
 * Confirms a withdrawal described by a PayModel passed in the launching intent. It shows the
 * vendor number, name, surname, amount and fee, asks for a withdraw PIN and sends everything to
 * the paypro_withdraw service. The OK button runs onValidate, which shows a blocking progress
 * dialog and calls onWithDrawApi; the response code then picks the path: 100 opens
 * TransactionSuccessfulActivity, 109 logs the user out, and any other code shows the server's
 * message. Cancel and the back key both go through onBackPressed.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawActivity extends Activity implements View.OnClickListener {
    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView tv_vendor_name,tv_name,tv_surname,tv_amount,tv_fee;
    Button btn_cancel,btn_ok;
    EditText et_withdraw_pin;
    TextInputLayout input_layout_withdraw_pin;
    ScrollView scrollView;
    Checkconnectivity checkconnectivity;
    PayModel payModel;
    String check_api_token;
    /**
     * Shared by showDialog and hideDialog; each showDialog call replaces it with a new instance.
     */
    ProgressDialogFragment progressDialogFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_pin);
        init();
        onClickEvents();
    }

    private void init() {
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        tv_name = findViewById(R.id.tv_name);
        tv_surname = findViewById(R.id.tv_surname);
        tv_amount = findViewById(R.id.tv_amount);
        tv_fee = findViewById(R.id.tv_fee);
        input_layout_withdraw_pin = findViewById(R.id.input_layout_withdraw_pin);
        et_withdraw_pin = findViewById(R.id.et_withdraw_pin);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        scrollView = findViewById(R.id.scrollView);
        // Precondition: the intent must carry a PayModel with non-null data under "withdraw",
        // because the following lines dereference it without a check.
        payModel = (PayModel) getIntent().getSerializableExtra("withdraw");
        tv_vendor_name.setText(payModel.data.vend_number);
        tv_name.setText(payModel.data.name);
        tv_surname.setText(payModel.data.surname);
        tv_amount.setText(payModel.data.amount);
        tv_fee.setText(payModel.data.fee);

    }

    private void onClickEvents() {
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_ok:
                onValidate();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
        }
    }

    public void onValidate() {
        check_api_token = preferences.getString("check_api_token", "");
        // trim() makes a whitespace-only PIN count as empty; the error then shows on the input
        // layout and no request is sent.
        if (et_withdraw_pin.getText().toString().trim().length() == 0) {
            input_layout_withdraw_pin.setError(getResources().getString(R.string.txt_error_withdraw_pin));
        } else {
            // The dialog is shown before the call, and both callbacks dismiss it as their first
            // step.
            showDialog("Please Wait...");
            onWithDrawApi();
        }
    }

    public void onWithDrawApi() {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // The arguments, in order, are the stored token ("" if absent), the vendor number, the
        // fixed value "8", the amount and fee from the intent's model, the trimmed PIN, and the
        // type "service".
        Call<PayModel> call = webServiceApi.paypro_withdraw(preferences.getString("check_api_token", ""), payModel.data.vend_number, "8", payModel.data.amount, payModel.data.fee, et_withdraw_pin.getText().toString().trim(),"service");
        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                // Dismissed first so that no alert or next screen appears under the blocking
                // dialog.
                hideDialog();
                // A null body or missing data throws inside this block and is reported with the
                // generic error message instead of crashing.
                try {

                    // Code 109 runs the logout dialog, code 101 and any unlisted code show the
                    // server's message, and code 100 is success.
                    if (response.body().code == 109) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);

                    } else if (response.body().code == 101) {
                        hideDialog();
                        showAlertMessage(response.body().message);

                    } else if (response.body().code == 100) {
                        // Finishing before the success screen starts keeps this screen off the
                        // back stack, so pressing back there does not return to PIN entry.
                        finish();

                        Log.e("transfersummary", "" + String.valueOf(response.body()));
                        Intent goToTransactionSuccess = new Intent(WithdrawActivity.this, TransactionSuccessfulActivity.class);
                        goToTransactionSuccess.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                        goToTransactionSuccess.putExtra("type", "service");
                        startActivity(goToTransactionSuccess);

                    } else {
                        showAlertMessage(response.body().message);
                    }
                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", "" + t);
                hideDialog();
                // Connectivity decides which message is shown, no internet or a general failure;
                // both appear as a Snackbar on the scroll view.
                if (Checkconnectivity.isNetworkOnline(WithdrawActivity.this)) {
                    setSnackBar(scrollView, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(scrollView, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    public void showAlertMessageUnAuthorize(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Uses the same custom layout as showAlertMessage, but its OK button ends the session.
        View dialogView = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okButton = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears the stored data through SharedPrefrance and also blanks the token in
                // "logincheck"; commit writes synchronously, so the token is gone before
                // MainActivity starts.
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(WithdrawActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        // Not cancellable, so OK is the only way out and the logout always runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showAlertMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        TextView okButton = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the server message equals the update_text string (ignoring case), OK opens
                // the appshare URL with ACTION_VIEW before closing; any other message simply
                // closes the dialog.
                if (message.equalsIgnoreCase(getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        try {
            // Does nothing when no dialog was shown; exceptions from dismiss are logged instead of
            // thrown.
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Same behaviour as DrawerFragment.setSnackBar: short duration, message centred horizontally.
     */
    public static void setSnackBar(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the first returned task is checked; on newer Android versions getRunningTasks
        // returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        // When this activity is alone in its task and on top, back opens DashBoardActivity and
        // finishes this screen instead of leaving the app; otherwise normal back navigation
        // applies.
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            Intent intent = new Intent(WithdrawActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();

        }
    }
}
