/*
 * Shows a contact form where the user picks a subject from a list and sends a message. On creation
 * it requests services and banks from the server and turns their names into the subject list;
 * tapping the subject row opens a dialog over that list, and the chosen name fills the subject
 * field. Sending, by button or the keyboard's Done action, checks both fields and the network,
 * shows a progress dialog and posts subject and message with the stored token. Replies show in
 * custom alert dialogs; an unauthorised reply clears the token and returns to MainActivity.
 */
package com.pay.pro.Contactus.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.Contactus.Adapter.CustomListSubjectAdapter;
import com.pay.pro.Contactus.Model.ContactusMainModel;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own click listener; onClick dispatches by view id for the views registered in
 * onClickEvents.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener {
    Button btn_send_messages;
    GlobalClass globalClass;
    EditText et_message;
    TextInputLayout input_layout_message;
    TextView tv_subject;
    LinearLayout ll_subject;
    ImageView iv_menu;
    ProgressDialogFragment progressDialogFragment;
    /**
     * preferences is the "logincheck" file holding the API token, read on each request and blanked
     * on an unauthorised reply; pref is the "ah_firebase" file whose "regId" goes with the subject
     * list request.
     */
    SharedPreferences preferences, pref;
    /**
     * Editor over preferences only, used to blank the token.
     */
    SharedPreferences.Editor editor;
    /**
     * Subject names filled by the list request and shared with the picker's adapter and click
     * listener, so a position in the dialog is the same position in this list.
     */
    ArrayList<String> al_subject;
    /**
     * Device id read once in init and sent with the subject list request.
     */
    String android_id;
    Checkconnectivity checkconnectivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_contactus, container, false);

        // init looks up the views that onClickEvents registers on, so it must run first; it also
        // starts the subject request.
        init(view);

        onClickEvents();
        return view;
    }

    private void onClickEvents() {
        btn_send_messages.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        ll_subject.setOnClickListener(this);

        // Lets long messages wrap onto new lines instead of scrolling sideways.
        et_message.setHorizontallyScrolling(false);

        et_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard runs the same validation as the send button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                // Returning false leaves the action unconsumed, so the default handling for Done
                // still runs.
                return false;
            }
        });
    }

    private void onValidate() {
        // Checks stop at the first failure: an empty subject shows an alert and clears any message
        // error, an empty message marks the message field, and only with both filled is the
        // network checked and the request sent. Text is trimmed first, so whitespace alone counts
        // as empty.
        if (tv_subject.getText().toString().trim().equalsIgnoreCase("")) {
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.select_subject));
            input_layout_message.setErrorEnabled(false);
        } else if (et_message.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_message.setError(getResources().getString(R.string.txt_error_message));
        } else {
            if (Checkconnectivity.isNetworkOnline(getActivity())) {
                // The progress dialog goes up before the request; reply paths that call hideDialog
                // take it down.
                showDialog("Please Wait...");

                onContactUsApi();

            } else {
                globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
            }
        }
    }

    private void init(View view) {
        // globalClass and both preference files are set before the request below, because its
        // arguments and callbacks use them.
        globalClass = ((GlobalClass) (getActivity().getApplicationContext()));
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        pref = getActivity().getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

        btn_send_messages = view.findViewById(R.id.btn_send_messages);
        tv_subject = view.findViewById(R.id.tv_subject);
        et_message = view.findViewById(R.id.et_message);
        input_layout_message = view.findViewById(R.id.input_layout_message);
        ll_subject = view.findViewById(R.id.ll_subject);
        iv_menu = view.findViewById(R.id.iv_menu);
        // Created empty here so the picker has a list to show even before or without a reply.
        al_subject = new ArrayList<>();
        android_id = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The subject list is requested as soon as the view is built; offline, the list stays
        // empty and an alert is shown instead.
        if (Checkconnectivity.isNetworkOnline(getActivity())) {
            showDialog("Please Wait...");
            onListServiceBank();
        } else {
            globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
        }


    }

    public void onListServiceBank() {

        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        // A missing token or regId is sent as an empty string.
        Call<AllServicesModel> call = apiService.listServiceBank(preferences.getString("check_api_token", ""), pref.getString("regId", ""), android_id);

        call.enqueue(new Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                // An HTTP error status has no body and is handled as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The reply code is compared as trimmed text: "109" leads to the unauthorised
                // dialog, "101" to a plain alert with the server's message, and "100" fills the
                // subjects.
                if (response.body().code.trim().equalsIgnoreCase("109")) {
                    hideDialog();
                    showAlertMessageUnAuthorize(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    hideDialog();
                    showAlertMessage(response.body().message);

                } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                    // collect service and bank names as subjects
                    al_subject.clear();
                    for (int j = 0; j < response.body().data.prepaid_services.size(); j++) {
                        al_subject.add(response.body().data.prepaid_services.get(j).name);
                    }
                    for (int j = 0; j < response.body().data.african_banks.size(); j++) {
                        al_subject.add(response.body().data.african_banks.get(j).name);
                    }
                    for (int j = 0; j < response.body().data.bostwana_banks.size(); j++) {
                        al_subject.add(response.body().data.bostwana_banks.get(j).name);
                    }
                    hideDialog();

                }


            }

            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {
                // Log error here since request failed
                Log.e("signup failureDetails", "" + t);
                hideDialog();

                // The application context still stands when the user has left this screen.
                Toast.makeText(globalClass, globalClass.getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();

            }
        });
    }

    public void showAlertMessageUnAuthorize(String message) {

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the custom layout
        final View customLayout = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();

        // remove background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okButton = customLayout.findViewById(R.id.tv_ok);
        TextView tv_message = customLayout.findViewById(R.id.tv_message);

        tv_message.setText(message);

        // commit writes the blank token synchronously, so a later read of check_api_token returns
        // empty; the activity is then finished so Back does not return to this screen.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

                getActivity().finish();

                dialog.dismiss();
            }
        });
        // show the alert dialog
        dialog.setCancelable(false);
        dialog.show();
    }


    public void showCustomDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View customLayout = getActivity().getLayoutInflater().inflate(R.layout.customlistview, null);

        ListView list_item = customLayout.findViewById(R.id.list);

        // A fresh adapter over the shared list is built on each opening, so it shows the subjects
        // as they stand then; with no reply yet the list is empty.
        CustomListSubjectAdapter subjectAdapter = new CustomListSubjectAdapter(getActivity(), al_subject);

        // setting custom adapter to simple list view
        list_item.setAdapter(subjectAdapter);

        // setting single items of list view as clickable
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name becomes the subject that onValidate checks and onContactUsApi
                // sends.
                tv_subject.setText(al_subject.get(position));

                dialog.dismiss();
            }
        });
        dialog.setContentView(customLayout);
        // Remove the background color from dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    public void onContactUsApi() {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        // Sends the stored token with the trimmed subject and message.
        Call<ContactusMainModel> call = webServiceApi.contactusApi(preferences.getString("check_api_token", ""), tv_subject.getText().toString().trim(), et_message.getText().toString().trim());
        call.enqueue(new Callback<ContactusMainModel>() {
            @Override
            public void onResponse(Call<ContactusMainModel> call, Response<ContactusMainModel> response) {
                // An HTTP error status has no body and is handled as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Both branches hide the progress dialog and show the server's message, whose OK
                // button then leaves the screen through onBackPressed unless it is the update
                // text.
                if (response.code() == 101) {
                    hideDialog();
                    showAlertMessage(response.body().message);

                } else {
                    hideDialog();
                    showAlertMessage(response.body().message);
                }


            }

            @Override
            public void onFailure(Call<ContactusMainModel> call, Throwable t) {
                // Log error here since request failed
                Log.e("signup failureDetails", "" + t);
                hideDialog();

                // Network and HTTP failures show a generic error alert rather than any server
                // text.
                showAlertMessage(getResources().getString(R.string.txt_error_msg));

            }
        });
    }

    public void showAlertMessage(String message) {

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set the custom layout
        final View customLayout = getActivity().getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();


        TextView okButton = customLayout.findViewById(R.id.tv_ok);
        TextView tv_message = customLayout.findViewById(R.id.tv_message);

        tv_message.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OK has two outcomes: when the message equals the update_text string it opens the
                // appshare address in a viewer; otherwise it dismisses and goes back through the
                // activity.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            }
        });
        // Not cancelable, so the dialog only closes through OK and its action.
        dialog.setCancelable(false);
        // Remove background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show the alert dialog
        dialog.show();


    }

    public void showDialog(String message) {

        // Each call makes a new dialog and overwrites the field, so hideDialog closes only the
        // latest one.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);

    }

    public void hideDialog() {
        // A null field means no dialog was shown yet; any error while dismissing is logged and
        // swallowed, so a reply arriving after the screen has gone does not crash it.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_send_messages:

                onValidate();

                break;
            // Requires the host activity to be DashBoardActivity; the cast fails otherwise.
            case R.id.iv_menu:
                ((DashBoardActivity) getActivity()).openDrawer();

                break;

            // The row and the text view inside it both open the subject picker.
            case R.id.ll_subject:
            case R.id.tv_subject:
                showCustomDialog();


                break;
        }

    }
}
