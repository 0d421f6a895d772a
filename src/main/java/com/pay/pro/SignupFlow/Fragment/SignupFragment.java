/*
 * Collects registration details on a scrolling form, checks them in a fixed order and submits them
 * to the sign-up web service. init binds the views and attaches the space-stripping watchers and
 * the show/hide password toggles. A tap on the sign-up button runs onValidate, which stops at the
 * first failing field with a toast, scroll and focus; when every field passes and the device is
 * online, it shows a progress dialog and calls onSignUpApiCall. The asynchronous response either
 * shows the server's message, or stores the token and profile in the "logincheck" preferences and
 * asks the host activity, through FragmentChanger, to move on. The host must implement
 * FragmentChanger, because onAttach casts to it and both navigation paths call through it.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    public Button btn_Signup;
    public EditText et_First_Name, et_Last_Name, et_Passport_No, et_Cell_No, et_Plot_No, et_Town, et_Create_Password, et_Confirm_Password;
    public LinearLayout ll_privacypolicy;
    public SignUpModel signUpModel;
    ConstraintLayout constraint_signup;
    ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Removed in onDestroyView; nothing in this class assigns it, so it holds whatever listener is
     * set elsewhere, if any.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_oLayoutListener;
    private ImageView imageViewShowHideCreatePasswordSignUp, imageViewShowHideConfirmPasswordSignUp;
    ScrollView scrollView;
    /**
     * Holds the field that most recently gained or lost focus, updated by onFocusChange.
     */
    View editview;
    FragmentChanger fragmentChanger;
    int count = 1;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // init must run before onClickEvents, because onClickEvents dereferences the button and
        // layout that init looks up.
        init(view);
        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        btn_Signup.setOnClickListener(this);
        ll_privacypolicy.setOnClickListener(this);
    }

    private void init(final View view) {
        Glide.with(getActivity()).load(R.drawable.login_background).into((ImageView) view.findViewById(R.id.imageViewLoginBackground));
        Glide.with(getActivity()).load(R.drawable.login_footer).into((ImageView) view.findViewById(R.id.imageViewLoginFooter));
        /*Initialisation of all controls*/
        et_First_Name = view.findViewById(R.id.et_First_Name);
        et_Last_Name = view.findViewById(R.id.et_Last_Name);
        et_Passport_No = view.findViewById(R.id.et_Passport_No);
        et_Cell_No = view.findViewById(R.id.et_Cell_No);
        et_Plot_No = view.findViewById(R.id.et_Plot_No);
        et_Town = view.findViewById(R.id.et_Town);
        et_Create_Password = view.findViewById(R.id.et_Create_Password);
        et_Confirm_Password = view.findViewById(R.id.et_Confirm_Password);
        imageViewShowHideCreatePasswordSignUp = view.findViewById(R.id.imageViewShowHideCreatePasswordSignUp);
        imageViewShowHideConfirmPasswordSignUp = view.findViewById(R.id.imageViewShowHideConfirmPasswordSignUp);
        imageViewShowHideConfirmPasswordSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHidePassword(et_Confirm_Password, imageViewShowHideConfirmPasswordSignUp);
            }
        });
        imageViewShowHideCreatePasswordSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHidePassword(et_Create_Password, imageViewShowHideCreatePasswordSignUp);
            }
        });
        constraint_signup= view.findViewById(R.id.constraint_signup);
        scrollView= view.findViewById(R.id.scrollView);
        btn_Signup = view.findViewById(R.id.btn_Signup);
        ll_privacypolicy = view.findViewById(R.id.ll_privacypolicy);
        //preference initialize
        preferences=getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor=preferences.edit();

        // Starts with the first field focused so typing begins at the top of the form.
        et_First_Name.requestFocus();
        et_First_Name.setOnFocusChangeListener(this);
        et_Last_Name.setOnFocusChangeListener(this);
        et_Passport_No.setOnFocusChangeListener(this);
        et_Cell_No.setOnFocusChangeListener(this);
        et_Plot_No.setOnFocusChangeListener(this);
        et_Town.setOnFocusChangeListener(this);
        et_Create_Password.setOnFocusChangeListener(this);
        et_Confirm_Password.setOnFocusChangeListener(this);

        et_First_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                // Strips every space the user types or pastes, e.g. "Jo hn" becomes "John".
                // Calling setText fires this watcher again, but the second pass finds no spaces
                // and leaves the text alone, so it does not loop.
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_First_Name.setText(nospaceString);
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // cleaned text, position 4 for "John".
                    et_First_Name.setSelection(nospaceString.length());
                }
            }
        });
        et_Last_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                // Same space stripping as the first-name watcher; the other five watchers below
                // repeat this pattern for their own fields.
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Last_Name.setText(nospaceString);
                    et_Last_Name.setSelection(nospaceString.length());
                }
            }
        });
        et_Town.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Town.setText(nospaceString);
                    et_Town.setSelection(nospaceString.length());
                }
            }
        });
        et_Plot_No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Plot_No.setText(nospaceString);
                    et_Plot_No.setSelection(nospaceString.length());
                }
            }
        });
        et_Passport_No.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Passport_No.setText(nospaceString);
                    et_Passport_No.setSelection(nospaceString.length());
                }
            }
        });
        // Spaces are also stripped from both password fields, so a password can never contain a
        // space.
        et_Create_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String eString = s.toString();
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Create_Password.setText(nospaceString);
                    et_Create_Password.setSelection(nospaceString.length());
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
                String eString = s.toString();
                String nospaceString = eString.replaceAll(" ", "");
                if (!s.toString().equals(nospaceString)) {
                    et_Confirm_Password.setText(nospaceString);
                    et_Confirm_Password.setSelection(nospaceString.length());
                }
            }
        });
    }

    private void showHidePassword(EditText editText, ImageView imageView) {
        showHidePasswordToggle(editText, imageView);
    }

    private void showHidePasswordToggle(EditText editText, ImageView imageView) {
        // Compares against the shared masking instance. If the field is currently masked, it is
        // switched to plain text and shows the closed-eye icon; otherwise it is masked again and
        // shows the open-eye icon.
        if (editText.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
            imageView.setImageResource(R.drawable.ic_eye_close);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageView.setImageResource(R.drawable.ic_eye_open);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after the transformation method is swapped.
        editText.setSelection(editText.length());

    }

    /**
     * Runs the checks top to bottom as one if/else chain, so only the first failure is reported.
     * Most failing branches show a toast, scroll the field into view and focus it; the network
     * call is reached only after every field check passes.
     */
    public void onValidate() {
        //First Name
        if (et_First_Name.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_firstname), Toast.LENGTH_SHORT).show();
            onScrollTo(et_First_Name);
            et_First_Name.requestFocus();
        }
        //Last name
        else if (et_Last_Name.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_lastname), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Last_Name);
            et_Last_Name.requestFocus();
        }
        //Mobile
        else if (et_Cell_No.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_cellno), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }

        else if (et_Cell_No.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_cellno), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        } else if (!et_Cell_No.getText().toString().trim().equalsIgnoreCase("") && et_Cell_No.getText().toString().trim().length() < 8) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_validcellnum), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        else if (!et_Cell_No.getText().toString().trim().substring(0,1).equalsIgnoreCase("7")) {
            Log.e("cell_no",et_Cell_No.getText().toString().trim().substring(0,1));
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_validcellnum), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Cell_No);
            et_Cell_No.requestFocus();
        }
        //Plot_no
        else if (et_Plot_No.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_plotno), Toast.LENGTH_SHORT).show();
            et_Plot_No.requestFocus();
        }
        //town
        else if (et_Town.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_town), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Town);
            et_Town.requestFocus();
        }
        //password
        else if (!isValid(et_Create_Password.getText().toString().trim())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_validpass), Toast.LENGTH_SHORT).show();
            onScrollTo(et_Create_Password);
            et_Create_Password.requestFocus();
        }
        //confirm-password
        else if (!isPasswordmatches(et_Create_Password.getText().toString().trim(), et_Confirm_Password.getText().toString().trim())) {
            onScrollTo(et_Confirm_Password);
            et_Confirm_Password.requestFocus();
        } else if (Checkconnectivity.isNetworkOnline(getActivity())) {
            // The dialog opened here is closed by hideDialog in both the response and failure
            // callbacks of onSignUpApiCall.
            showDialog("Please Wait...");
            onSignUpApiCall();
        } else {
            setSnackBar(constraint_signup, getResources().getString(R.string.noInternet));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Signup:
                onValidate();
                break;
            case R.id.ll_privacypolicy:
                // Both navigation requests go through the host activity cast in onAttach; the
                // string names the destination.
                fragmentChanger.onFragmentChangeListner("PrivacyPolicy", null);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls to the field's position in the scroll view, 120 px above its top.
     */
    private void onScrollTo(EditText editText) {
        Rect rect = new Rect();
        // Starting from an empty rect at the field's origin, this converts that point into the
        // scroll view's coordinates, giving the field's top-left position within the scrolled
        // content.
        scrollView.offsetDescendantRectToMyCoords(editText, rect);
        // Leaves a margin above the field; for example, a field whose top is at 900 scrolls the
        // view to 780.
        scrollView.scrollTo(rect.left, rect.top - 120);
    }

    /**
     * The comparison is case-sensitive, so "Abc123" and "abc123" do not match. Shows the mismatch
     * toast itself when the passwords differ.
     */
    public boolean isPasswordmatches(String create_password, String confirmpassword) {
        // The caller passes both values already trimmed, so the extra trim on the first value has
        // no further effect here.
        if (!create_password.trim().equals(confirmpassword)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_matchesconfirmpassword), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only length is enforced: 6 or more characters returns true. The four patterns are compiled
     * but not used in the decision. An empty value gets the create-password toast, and 1 to 5
     * characters get the valid-password toast; for example, "abc" returns false and "abc123"
     * returns true.
     */
    public boolean isValid(String password) {

        String PASSWORD_PATTERN = "[^a-z0-9 ]";
        String PASSWORD_PATTERN_Uppercase = "[A-Z ]";
        String PASSWORD_PATTERN_lowercase = "[a-z ]";
        String PASSWORD_PATTERN_digits = "[0-9 ]";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN, Pattern.CASE_INSENSITIVE);
        Pattern patternUpper = Pattern.compile(PASSWORD_PATTERN_Uppercase);
        Pattern patternLower = Pattern.compile(PASSWORD_PATTERN_lowercase);
        Pattern patternNumber = Pattern.compile(PASSWORD_PATTERN_digits);
        if (password.length() < 6) {
            if (password.length() == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_createpassword), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.txt_error_validpass), Toast.LENGTH_SHORT).show();
            }
        } else {
            return true;
        }
        return false;
    }

    /*Show default Progress Dialog*/
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        // Shown under an empty tag; the instance is kept in the field so hideDialog can dismiss it
        // later.
        progressDialogFragment.show(getFragmentManager(), "");
        // Non-cancelable, so the user cannot dismiss it while the request is in flight.
        progressDialogFragment.setCancelable(false);
    }

    /*hide default progressdialog*/
    public void hideDialog() {

        // Any exception thrown by dismiss is logged and not rethrown, so the response callbacks
        // always finish.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /*Calling of signup api*/
    public void onSignUpApiCall() {
        // The email parameter is always sent as an empty string. The other fields are sent
        // untrimmed, as they appear in the form.
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        String email = "";
        Call<SignUpModel> call = webServiceApi.registerUser(email, et_Create_Password.getText().toString(), et_First_Name.getText().toString(), et_Last_Name.getText().toString(), et_Cell_No.getText().toString(), et_Town.getText().toString(), et_Plot_No.getText().toString(), et_Passport_No.getText().toString());
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                try {
                    // A missing body or missing data object throws here, and the catch below turns
                    // that into the generic error alert. Code 101 shows the server's message
                    // instead of signing in.
                    if (response.body().code == 101){
                        showAlertMessage(response.body().message);
                    }
                    else {
                        editor.putString("check_api_token", response.body().data.api_token);
                        editor.putString("firstname", response.body().data.first_name);
                        editor.putString("lastname", response.body().data.last_name);
                        // The cell number is saved from the form rather than from the response.
                        editor.putString("Vendor_number", et_Cell_No.getText().toString());
                        editor.putString("Usertype", response.body().data.user_type);
                        // commit writes synchronously, so the values are stored before the
                        // dashboard is requested.
                        editor.commit();
                        fragmentChanger.onFragmentChangeListner("DashBoardActivity", null);
                    }
                } catch (Exception e) {
                    // Skipped when the fragment is no longer attached, since getResources would
                    // then fail.
                    if (isAdded())
                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
                // Runs after both outcomes, including the exception path.
                hideDialog();
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                // Closes the dialog before the attachment check so it is not left showing after a
                // detach.
                hideDialog();
                if (!isAdded())
                    return;
                // Connectivity is checked again here to choose between the no-internet and generic
                // error messages.
                if (!Checkconnectivity.isNetworkOnline(getActivity()))
                    setSnackBar(constraint_signup, getResources().getString(R.string.noInternet));
                else
                    setSnackBar(constraint_signup, getResources().getString(R.string.somethingwentwrong));
            }
        });
    }

    /**
     * Static, so it touches no fragment state; it works with any view the Snackbar can attach to.
     */
    public static void setSnackBar(View view, String message) {
        /*create snackbar with centered text*/
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // Centring is applied after show by looking up the Snackbar's own text view.
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void showAlertMessage(final String message) {

        /*alert dialog showing the given message*/
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View viewLayout = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(viewLayout);
        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = viewLayout.findViewById(R.id.tv_ok);
        TextView tv_message = viewLayout.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a message equal to the update_text string (ignoring case) makes OK open the
                // appshare URI in an external viewer; every other message simply closes the
                // dialog.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Cannot be dismissed with back or an outside tap; OK is the only way out.
        dialog.setCancelable(false);
        // The transparent window background lets the custom layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FragmentChanger; both
        // navigation paths depend on this reference.
        fragmentChanger = (FragmentChanger) activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editview = v;
    }

    @Override
    public void onDestroyView() {
        // Below API 16 only the older method name exists, so the version check picks the matching
        // removal call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            constraint_signup.getViewTreeObserver().removeGlobalOnLayoutListener(m_oLayoutListener);
        else
            constraint_signup.getViewTreeObserver().removeOnGlobalLayoutListener(m_oLayoutListener);
        super.onDestroyView();

    }
}
