/*
 * Lets the user set a new password for the phone number passed in through the fragment's
 * arguments. init wires the fields: spaces are stripped as the user types, Done on the confirm
 * field or the button runs onValidate, and a layout listener lifts the button above the soft
 * keyboard. onValidate checks the two fields in order and, once they pass and the network is
 * online, shows a blocking progress dialog and calls onChangePasswordApi. On success the returned
 * token and profile fields are saved and the dialog's OK asks the host, through FragmentChanger,
 * to open the dashboard; other outcomes show a message and leave the user on this screen.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pay.pro.SignupFlow.Interface.FragmentChanger;
import com.pay.pro.SignupFlow.Model.SignUpModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnFocusChangeListener {

    EditText et_New_Password, et_Confirm_Password;
    TextInputLayout input_layout_New_Password, input_layout_Confirm_Password;
    FragmentChanger fragmentChanger;
    ConstraintLayout constraint_forgot;
    Button btn_change_password;
    private ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    /**
     * Set by onFocusChange; null until either password field's focus first changes.
     */
    View editview;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    LinearLayout ll_back;
    /**
     * Stays null if no arguments were set, and is sent as it is to changePassword.
     */
    String cellnumber;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        init(rootView);
        onClickEvents();

        return rootView;
    }

    private void init(View v) {
        input_layout_New_Password = v.findViewById(R.id.input_layout_New_Password);
        input_layout_Confirm_Password = v.findViewById(R.id.input_layout_Confirm_Password);
        et_New_Password = v.findViewById(R.id.et_New_Password);
        et_Confirm_Password = v.findViewById(R.id.et_Confirm_Password);
        btn_change_password = v.findViewById(R.id.btn_change_password);
        constraint_forgot = v.findViewById(R.id.constraint_forgot);
        ll_back = v.findViewById(R.id.ll_back);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            cellnumber = bundle.getString("cellnum");
        }
        et_New_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space and writes back only when something changed; setText fires
                // this watcher again, but the second pass finds no space and stops, so there is no
                // loop. The cursor is moved to the end because setText does not keep it there. For
                // example pasting "ab c" leaves "abc" with the cursor after c.
                String eText = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(eText)) {
                    et_New_Password.setText(eText);
                    et_New_Password.setSelection(eText.length());
                }
            }
        });

        et_Confirm_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same space stripping as the new password field.
                String eText = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(eText)) {
                    et_Confirm_Password.setText(eText);
                    et_Confirm_Password.setSelection(eText.length());
                }
            }
        });
        et_Confirm_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    onValidate();
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs after validation.
                return false;
            }
        });

        // The success branch writes the token and profile fields into this "logincheck" file.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();

        et_New_Password.setOnFocusChangeListener(this);
        et_Confirm_Password.setOnFocusChangeListener(this);
        // Detects the soft keyboard by comparing the visible frame with the root height. While a
        // password field is the last focused view, the button's bottom margin equals the keyboard
        // height, so the button sits above it. The listener is kept in a field so onDestroyView can
        // remove it.
        constraint_forgot.getViewTreeObserver().addOnGlobalLayoutListener(m_oLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                constraint_forgot.getWindowVisibleDisplayFrame(r);

                int screenHeight = constraint_forgot.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // A gap over 15% of the root height is taken as a keyboard; smaller gaps such as a
                // navigation bar go to the else branch. For example with a 2000 px root, r.bottom
                // 1200 gives 800, above 300, so the button's bottom margin becomes 800; r.bottom
                // 1900 gives 100 and resets the margin to 0.
                if (keypadHeight > screenHeight * 0.15) {
                    // If neither field has reported a focus change yet, the button is left where
                    // it is even with the keyboard showing.
                    if (editview != null) {
                        if (editview.getId() == et_New_Password.getId()) {
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            ll.setMargins(0, 15, 0, keypadHeight);//LEFT, TOP, RIGHT, BOTTOM
                            btn_change_password.setLayoutParams(ll);

                        } else if (editview.getId() == et_Confirm_Password.getId()) {
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll.setMargins(0, 15, 0, keypadHeight);//LEFT, TOP, RIGHT, BOTTOM
                            btn_change_password.setLayoutParams(ll);
                        }
                    }
                } else {
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // With no keyboard the bottom margin returns to 0, undoing the lift; the 15
                    // top margin is in pixels, as setMargins takes.
                    ll.setMargins(0, 15, 0, 0);//LEFT, TOP, RIGHT, BOTTOM
                    btn_change_password.setLayoutParams(ll);
                }
            }
        });

    }

    private void onClickEvents() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only the top entry, returning to the previous step on the host's back
                // stack.
                getActivity().getFragmentManager().popBackStack();
            }
        });
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onValidate();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: new password empty, new password
     * under 6 characters, confirm empty, then mismatch. Each failing branch sets one error and
     * clears the other layout's, so at most one field shows an error. Lengths and the comparison
     * use trimmed text, so a five-character password fails the length check.
     */
    private void onValidate() {
        if (et_New_Password.getText().toString().trim().length() == 0) {
            input_layout_New_Password.setError(getResources().getString(R.string.txt_error_enter_newpass));
            input_layout_Confirm_Password.setErrorEnabled(false);

        }
        else if (et_New_Password.getText().toString().trim().length()< 6) {
            input_layout_New_Password.setError(getResources().getString(R.string.txt_error_validpass));
            input_layout_Confirm_Password.setErrorEnabled(false);

        }
        else if (et_Confirm_Password.getText().toString().trim().length() == 0) {
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setError(getResources().getString(R.string.txt_error_enter_confirm_pass));
        }
        else  if (!et_Confirm_Password.getText().toString().trim().equals(et_New_Password.getText().toString().trim())) {
            input_layout_New_Password.setErrorEnabled(false);
            input_layout_Confirm_Password.setError(getResources().getString(R.string.txt_error_matchesconfirmpassword));
        }

        else {
            // The progress dialog is shown before the call is queued; both callbacks of the
            // request call hideDialog.
            if (Checkconnectivity.isNetworkOnline(getActivity())) {
                showDialog("Please Wait...");
                onChangePasswordApi();
                input_layout_New_Password.setErrorEnabled(false);
                input_layout_Confirm_Password.setErrorEnabled(false);
            } else {
                setSnackBar(constraint_forgot, getResources().getString(R.string.noInternet));
                input_layout_New_Password.setErrorEnabled(false);
                input_layout_Confirm_Password.setErrorEnabled(false);

            }
        }
    }

    public void onChangePasswordApi()
    {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the phone number and the trimmed new password; the response body is read as
        // SignUpModel.
        Call<SignUpModel> call = webServiceApi.changePassword(cellnumber,et_New_Password.getText().toString().trim());
        call.enqueue(new Callback<SignUpModel>() {
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                // Any exception here, including the null body Retrofit gives for a non-success
                // HTTP status, lands in the catch and shows the generic error text. Code 100 is
                // success; 101 and any other code only show the server's message.
                try {
                    Log.e("changepassword", "" + response.body().message);
                    if (response.body().code == 101) {
                        showAlertMessage(response.body().message);
                    } else if (response.body().code == 100) {
                        // These go to the "logincheck" file; commit writes synchronously, so the
                        // values are stored before the success dialog appears.
                        editor.putString("check_api_token",response.body().data.api_token);
                        editor.putString("firstname",response.body().data.first_name);
                        editor.putString("lastname",response.body().data.last_name);
                        editor.putString("profilepic",response.body().data.v_profile_img);
                        editor.commit();
                        showAlertMessageProceedFurther(response.body().message);

                    } else {
                        showAlertMessage(response.body().message);
                    }
                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));                }
                // Placed after the try/catch so the progress dialog closes whether or not the body
                // could be read.
                hideDialog();
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                setSnackBar(constraint_forgot, getResources().getString(R.string.somethingwentwrong));
            }
        });
    }

    /**
     * Builds a non-cancelable dialog from the customalertdialog layout, so only its OK text closes
     * it. When the message equals the update_text string, ignoring case, OK first opens the
     * appshare address with an ACTION_VIEW intent.
     */
    public void showAlertMessage(final String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text)))
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(browserIntent);
                    alertDialog.dismiss();
                }
                else {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setCancelable(false);
        // A transparent window background lets the custom layout's own background show in place of
        // the dialog frame's.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Same dialog layout as showAlertMessage but keeping the default window background. OK asks
     * the host for "DashBoardActivity", which in MainActivity starts the dashboard and finishes
     * the signup activity.
     */
    public void showAlertMessageProceedFurther(final String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentChanger.onFragmentChangeListner("DashBoardActivity",null);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The dialog is made non-cancelable so Back and outside taps cannot close it while the request
     * runs; only hideDialog does.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Any exception from dismiss is logged and dropped so the network callbacks that call this
        // still carry on.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Shows a short Snackbar on the given view and centers its text by looking up the Material
     * snackbar_text view inside it.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement FragmentChanger;
        // MainActivity does. This is the only place fragmentChanger is set, and the success
        // dialog's OK depends on it.
        fragmentChanger = (FragmentChanger) activity;
    }

    @Override
    public void onDestroyView() {
        // Older API levels only offer the removeGlobalOnLayoutListener name; either way the
        // listener from init is removed so it stops resizing the button once the view is gone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            constraint_forgot.getViewTreeObserver().removeGlobalOnLayoutListener(m_oLayoutListener);
        } else {
            constraint_forgot.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires on both gain and loss of focus for the two password fields; the layout listener
        // reads editview to decide whether to lift the button.
        editview = v;
    }
}
