/*
 * Shows the user's top-up balance and history, and hosts a dialog for sending a new top-up. When
 * the view is created, init binds the widgets, shows a wait dialog and requests the history with
 * the token stored under check_api_token. The reply fills the balance and the list; for some codes
 * it instead opens an alert whose OK clears that token and starts MainActivity. The add button
 * opens a dialog with a horizontal service carousel built by TopupAdapter, which is handed many of
 * the dialog's views. onValidate requires a non-zero GlobalClass.topup_id before onTopUpApi posts
 * the request, and dismissing the dialog resets that id to 0. Many views are public static fields,
 * shared by every instance and reachable from other classes.
 */
package com.pay.pro.TopupHistory.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopupHistory.Adapter.CustomListTopUpHistory;
import com.pay.pro.TopupHistory.Model.TopUpHistoryModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpHistoryFragment extends Fragment implements View.OnClickListener {
    RelativeLayout rv_back,rv_next;
    /**
     * Static, so each holds the view from the most recently built screen or dialog;
     * tv_topup_balance is also written by the static mUpdate runnable.
     */
    public static TextView tv_title,tv_topup_balance,tv_pay2pay_fnb;
    TextView tv_topup_service,tv_eWallet,tv_cardless;
    ImageView iv_next,iv_back;
    public static ImageView iv_tophistory_add;
    LinearLayout ln_eWallet,ln_cardless;
    ListView list_topuphistory;
    Checkconnectivity checkconnectivity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    GlobalClass globalClass;
    public static TextInputLayout ll_you_are_sending;
    public static TextInputLayout input_layout_cell_number;
    TextInputLayout input_layout_passcode;
    LinearLayout input_layout_passcodes;
    public static EditText et_cell_number,et_refrance_number;
    EditText et_passcode,et_amount;
    /**
     * Reassigned every time showTopUpDialog runs and passed into TopupAdapter, so after a second
     * dialog they point at the new dialog's views only.
     */
    public static ConstraintLayout tv_pass_code_information,cn_dropdown1,cn_refrance_number,cn_fnb_data, cn_dropdown3,cn_account_name;
     /**
      * Last balance string given to changeTopupServiceData; mUpdate reads it on every run.
      */
     static String amounts;
    TopupAdapter topupAdapter;
    ConstraintLayout constraintlayout;
    /**
     * amount is parsed from et_amount in onValidate and sent by onTopUpApi as its String.valueOf
     * form.
     */
    Float amount,total;
    /**
     * dialog is the top-up dialog and terms_dialogs the help dialog opened from it; the alert
     * helpers declare their own local dialog, which shadows this field.
     */
    Dialog dialog,terms_dialogs;
    RecyclerView rn_recycle;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Index of the first fully visible carousel item, recomputed when a scroll settles and read by
     * handleWritingViewNavigationArrows.
     */
    int currentVisibleItem;
    /**
     * Starts false and is set back to false when the user drags; while it is false, every return
     * to the idle state recomputes the arrows.
     */
    boolean programaticallyScrolled;
    ProgressDialogFragment progressDialogFragment;
    public static TextView titless,tv_note_fnb,tv_label_sending,tv_account_title,tv_refreance_dialog;
    public static Button btn_submit;
    public static EditText et_fnb_account_no,et_fnb_account_name;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run before onClickEvent because onClickEvent registers a listener on
        // iv_tophistory_add, which init assigns; on the first creation that static field is still
        // null.
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.activity_topup_history,container,false);
        init(view);
        onClickEvent();
        return view;
}


    /**
     * Only the add button is wired here; the notification icon is registered at the end of init.
     */
    private void onClickEvent() {
        iv_tophistory_add.setOnClickListener(this);
    }

    private void init(View view) {
        // The logo returns to the dashboard through DashBoardFragment's static screenChanger,
        // which takes a screen key and three null extras.
        view.findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashBoardFragment.screenChanger.onScreenChangeListner("dashboardfragment", null, null, null);
            }
        });
        tv_topup_service=view.findViewById(R.id.tv_topup_service);
        iv_tophistory_add=view.findViewById(R.id.iv_tophistory_add);
        tv_topup_balance=view.findViewById(R.id.tv_balance);
        // Casts the Application to GlobalClass, so the app must declare GlobalClass as its
        // application class.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        // The stored check_api_token is sent with every request here and cleared on logout.
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        list_topuphistory=view.findViewById(R.id.list_topuphistory);
        constraintlayout=view.findViewById(R.id.constraintlayout);
        // The wait dialog opened here is hidden from the history callbacks, or when offline.
        globalClass.showDialog("Please Wait...",getFragmentManager());
        // Records in the shared GlobalClass that this screen is the active one.
        globalClass.which_activity = "TopupHistory";

        // With topup_check_Vendor set, the add button is hidden, so the top-up dialog can't be
        // opened from this screen.
        if (globalClass.topup_check_Vendor){
            iv_tophistory_add.setVisibility(View.GONE);
        }

        // Offline, no request is sent, so the wait dialog shown above has to be closed here.
        if (Checkconnectivity.isNetworkOnline(getActivity())){
            onTopUpHistoryApiCall();
        }else {
            globalClass.hideDialog();
            globalClass.showAlertMessage(getActivity(),getResources().getString(R.string.noInternet));
        }
        view.findViewById(R.id.iv_notification).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_notification:
                DashBoardFragment.screenChanger.onScreenChangeListner("NotificationHistory", null, null, null);
                break;

            case R.id.iv_tophistory_add:
                showTopUpDialog(R.layout.topup_paypro);
                break;

        }
    }


    /**
     * Sends the stored token, or an empty string when none is stored. Called from init and again
     * after a successful top-up, to refresh the balance and list.
     */
    private void onTopUpHistoryApiCall() {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpHistoryModel> call = webServiceApi.onTopUpHistory(preferences.getString("check_api_token", ""));
        call.enqueue(new Callback<TopUpHistoryModel>() {
            @Override
            public void onResponse(Call<TopUpHistoryModel> call, Response<TopUpHistoryModel> response) {
                try {
                    // A reply without a body makes response.body() null; that throws here and
                    // lands in the catch below, which shows the generic error.
                    if (response.body().code == 109) {
                        globalClass.hideDialog();
                        // Opens an alert whose OK clears the token, starts MainActivity and
                        // finishes this activity.
                        showAlertMessageUnAuthorize(response.body().message);
                    }else if (response.body().code == 101) {
                        globalClass.hideDialog();
                        // showAlertMessage also clears the token on OK; if the message matches
                        // update_text, it opens the appshare link instead of MainActivity.
                        showAlertMessage(response.body().message);
                    } else if (response.body().code == 100) {
                        // The credit is shown after a "P " prefix, so a credit of 250 reads "P
                        // 250".
                        tv_topup_balance.setText("P "+response.body().data.credit);
                        // An empty history hides the list and shows tv_topup_service in its place.
                        if (response.body().data.history.size() != 0) {
                            list_topuphistory.setAdapter(new CustomListTopUpHistory(getActivity(), response.body().data.history));
                        } else {
                            tv_topup_service.setVisibility(View.VISIBLE);
                            list_topuphistory.setVisibility(View.GONE);
                        }
                        globalClass.hideDialog();
                    } else {
                        // Any other code only shows the server's message; the screen stays as it
                        // is.
                        globalClass.showAlertMessage(getActivity(), response.body().message);
                    }
                } catch (Exception e) {
                    // getResources needs an attached fragment, so the error is skipped when the
                    // activity is gone.
                    if (getActivity() != null) {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.txt_error_msg));
                    }
                }
                // Runs after every branch, including the catch, so the wait dialog from init is
                // closed whatever the reply was.
                globalClass.hideDialog();

                
            }
            @Override
            public void onFailure(Call<TopUpHistoryModel> call, Throwable throwable) {
                Log.e("update failureDetails", "" + throwable);
                globalClass.hideDialog();
                // Rechecks connectivity so an offline failure gets a different message from other
                // failures. A fragment that has left its activity shows nothing.
                if (getActivity() == null) return;
                // isNetworkOnline is static, as the call in init shows, so calling it through the
                // checkconnectivity field does not depend on that field being assigned.
                if (checkconnectivity.isNetworkOnline(getActivity()) == false) {
                    globalClass.setSnackBar(constraintlayout,getResources().getString(R.string.noInternet));
                } else {
                    globalClass.setSnackBar(constraintlayout,getResources().getString(R.string.somethingwentwrong));
                }
            }
        });
    }



    /**
     * Non-cancelable alert used for history code 101. OK always clears check_api_token and
     * finishes the activity. When the message equals update_text, it first opens the appshare URI
     * with ACTION_VIEW; otherwise it starts MainActivity.
     */
    public void showAlertMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);

        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match is case-insensitive but must cover the whole text, so a server message
                // that only contains update_text takes the other branch.
                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(intent);
                    dialog.dismiss();
                    dialog.dismiss();
                    editor.putString("check_api_token", "");
                    editor.commit();
                    getActivity().finish();

                } else {
                    dialog.dismiss();
                    editor.putString("check_api_token", "");
                    editor.commit();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });

        // Back and outside taps are ignored, so the OK handler is the only way out.
        dialog.setCancelable(false);
        // A transparent window background lets the shape of customalertdialog show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Used for code 109 by both the history and the top-up requests. OK clears the token, opens
     * MainActivity and finishes the activity whatever the message says.
     */
    public void showAlertMessageUnAuthorize(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();

            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    public void showTopUpDialog(int layoutid) {
        // Both branches build a title-less, full-width, wrap-height dialog from topup_paypro; only
        // Lollipop and later use MyCustomTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("sdada", "1");
            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else {
            Log.e("sdada", "2");
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Each lookup replaces the static field, so views from a previous dialog are dropped.
        et_fnb_account_no = dialog.findViewById(R.id.et_fnb_account_no);
        et_fnb_account_name = dialog.findViewById(R.id.et_fnb_account_name);
        cn_dropdown3 = dialog.findViewById(R.id.cn_dropdown3);
        tv_pay2pay_fnb = dialog.findViewById(R.id.tv_pay2pay_fnb);
        input_layout_cell_number=dialog.findViewById(R.id.input_layout_cell_number);
        // This is a LinearLayout bound to the view ll_you_are_sending; the ll_you_are_sending
        // field itself is not assigned here.
        input_layout_passcodes=dialog.findViewById(R.id.ll_you_are_sending);
        input_layout_passcode=dialog.findViewById(R.id.input_layout_passcode);
        et_cell_number=dialog.findViewById(R.id.et_cell_number);
        tv_label_sending=dialog.findViewById(R.id.tv_label_sending);
        et_passcode=dialog.findViewById(R.id.et_passcode);
        et_amount=dialog.findViewById(R.id.et_amount);
        et_refrance_number=dialog.findViewById(R.id.et_refrance_number);
        cn_refrance_number=dialog.findViewById(R.id.cn_refrance_number);
        cn_dropdown1 = dialog.findViewById(R.id.cn_dropdown1);
        cn_refrance_number = dialog.findViewById(R.id.cn_refrance_number);
        cn_fnb_data = dialog.findViewById(R.id.cn_fnb_data);
        cn_account_name = dialog.findViewById(R.id.cn_account_name);
        tv_title=dialog.findViewById(R.id.tv_title);
        titless=dialog.findViewById(R.id.titless);
        tv_note_fnb=dialog.findViewById(R.id.tv_note_fnb);
        tv_account_title=dialog.findViewById(R.id.tv_account_title);
        tv_refreance_dialog=dialog.findViewById(R.id.tv_refreance_dialog);
        tv_pass_code_information=dialog.findViewById(R.id.tv_pass_code_information);
        iv_back=dialog.findViewById(R.id.iv_back);
        iv_next=dialog.findViewById(R.id.iv_next);
        rv_next=dialog.findViewById(R.id.rv_next);
        rv_back=dialog.findViewById(R.id.rv_back);
        btn_submit=dialog.findViewById(R.id.btn_submit);
        // A local that shadows the fragment's constraintlayout field, so the submit snackbar
        // attaches to the dialog's layout, while the history failure uses the fragment's layout.
        ConstraintLayout constraintlayout = dialog.findViewById(R.id.constraintlayout);
        rn_recycle=dialog.findViewById(R.id.rn_recycle);
        rn_recycle.setHasFixedSize(true);
        // Prefilled from the Vendor_number preference, or left empty when none is stored.
        et_refrance_number.setText(preferences.getString("Vendor_number", ""));

        // The carousel reads DashBoardFragment's shared top_up_list, which must be non-null here
        // because it is also sized and looped over below. The adapter is handed the dialog's
        // views, so it can change their visibility and text.
        topupAdapter = new TopupAdapter(getActivity(),dialog.getContext(), DashBoardFragment.top_up_list,dialog,
                input_layout_cell_number,cn_dropdown1,tv_title,input_layout_passcode,et_passcode,cn_account_name,
                input_layout_passcodes,titless,btn_submit,et_fnb_account_no,et_fnb_account_name,et_cell_number,
                et_refrance_number,cn_refrance_number,cn_fnb_data,tv_note_fnb,dialog.findViewById(R.id.tv_note),tv_pass_code_information
                ,tv_account_title,cn_dropdown3,tv_pay2pay_fnb);
        // Horizontal, not reversed, so position 0 is the leftmost card.
        horizontalLayoutManager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rn_recycle.setLayoutManager(horizontalLayoutManager);
        rn_recycle.setAdapter(topupAdapter);
        topupAdapter.notifyDataSetChanged();
        Log.e("GlobalClass.topup_id",""+GlobalClass.topup_id);
        Log.e("Sizesss",""+DashBoardFragment.top_up_list.size());


        // Scrolls one item before the first visible one. For example, first visible 3 scrolls to
        // 2; at 0 it stays at 0.
        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                    rn_recycle.smoothScrollToPosition((horizontalLayoutManager.findFirstVisibleItemPosition()-1));
                } else {
                    rn_recycle.smoothScrollToPosition(0);
                }

            }
        });

        // Opens help for each entry whose id is "3", ignoring case. The placeholder in t_info and
        // the one in t_pop_desc are replaced by the stored Vendor_number in bold. A match opens
        // its own dialog, so duplicate entries open several.
        tv_refreance_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0; i<DashBoardFragment.top_up_list.size(); i++){
                    if (DashBoardFragment.top_up_list.get(i).id.equalsIgnoreCase("3")){
                        String t_info =DashBoardFragment.top_up_list.get(i).t_info;
                        String t_desc =DashBoardFragment.top_up_list.get(i).t_pop_desc;
                        // String.replace swaps every occurrence. With Vendor_number "V12", "Ref:
                        // SHOWN IT HERE" becomes "Ref: <b>V12</b> ", which stripHtml later renders
                        // in bold.
                        String replacedText = t_info.replace("SHOWN IT HERE", "<b>"+preferences.getString("Vendor_number", "")+"</b> ");
                        String setupText = t_desc.replace("LOGGED USER VENDOR NO", "<b>"+preferences.getString("Vendor_number", "")+"</b> ");
                        showTopUpInfoDialog(replacedText,"Help For Deposits", setupText);

                    }

                }

            }
        });

        // Uses the t_info of each entry with id "1". The empty setupText and the other title hide
        // the banking rows in showTopUpInfoDialog.
        tv_pass_code_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0; i<DashBoardFragment.top_up_list.size(); i++){
                    if (DashBoardFragment.top_up_list.get(i).id.equalsIgnoreCase("1")){
                        String t_info =DashBoardFragment.top_up_list.get(i).t_info;
                        showTopUpInfoDialog(t_info,"OrangeMoney Help", "");

                    }
                }
            }
        });
        // Scrolls to one past the last visible item. For example, last visible 2 scrolls to 3.
        rv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rn_recycle.smoothScrollToPosition((horizontalLayoutManager.findLastVisibleItemPosition()+1));
            }
        });

        rn_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!programaticallyScrolled) {
                            // Returns -1 when no card is fully visible. With items present, -1
                            // matches neither the last index nor 0, so both arrows show.
                            currentVisibleItem = horizontalLayoutManager.findFirstCompletelyVisibleItemPosition();
                            handleWritingViewNavigationArrows(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                }
            }


        });
        // Validates only when online; offline it shows a snackbar on the dialog's own layout.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    onValidate();
                } else {
                    setSnackBar(constraintlayout,getResources().getString(R.string.noInternet));
                }

            }
        });


        // Any dismissal resets the selection, so the next dialog starts with topup_id 0 and
        // onValidate asks for a service first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                GlobalClass.topup_id=0;
            }
        });

        dialog.show();

    }

    /**
     * The title decides the layout. Only "Help For Deposits" shows the label and both banking
     * rows. setupText is forwarded to FnbCellSetup.
     */
    private void showTopUpInfoDialog(String replacedText, String title, String setupText) {
        // Same dialog setup as showTopUpDialog, with the topup_info_paypro layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            terms_dialogs = new Dialog(getActivity(), R.style.MyCustomTheme);
            terms_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            terms_dialogs.setContentView(R.layout.topup_info_paypro);
            terms_dialogs.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else {
            terms_dialogs = new Dialog(getActivity());
            terms_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            terms_dialogs.setContentView(R.layout.topup_info_paypro);
            terms_dialogs.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_informations = terms_dialogs.findViewById(R.id.tv_informations);
        TextView tv_lables_name = terms_dialogs.findViewById(R.id.tv_lables_name);
        ImageView iv_close = terms_dialogs.findViewById(R.id.iv_close);
        TextView tv_visit = terms_dialogs.findViewById(R.id.tv_fnb_dialog);
        LinearLayout ln_tv_fnb_banking = terms_dialogs.findViewById(R.id.ln_tv_fnb_banking);
        LinearLayout ln_tv_fnb_two_banking = terms_dialogs.findViewById(R.id.ln_tv_fnb_two_banking);

        // Both branches set the same text. stripHtml returns null for empty input, and a TextView
        // shows null as empty.
        if (title.equalsIgnoreCase("Help For Deposits")){
            tv_informations.setText(stripHtml(replacedText));
            tv_lables_name.setVisibility(View.VISIBLE);
            ln_tv_fnb_banking.setVisibility(View.VISIBLE);
            ln_tv_fnb_two_banking.setVisibility(View.VISIBLE);
        }else {
            tv_lables_name.setVisibility(View.GONE);
            ln_tv_fnb_banking.setVisibility(View.GONE);
            ln_tv_fnb_two_banking.setVisibility(View.GONE);
            tv_informations.setText(stripHtml(replacedText));
        }


        // Starts FnbCellSetup with setupText under the extra "FnbCellSetup". It then closes the
        // help dialog and the top-up dialog, whose dismiss listener resets topup_id.
        tv_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("t_desc",setupText);
                Intent intent = new Intent(getActivity(), FnbCellSetup.class);
                intent.putExtra("FnbCellSetup", setupText);
                startActivity(intent);
                terms_dialogs.dismiss();
                dialog.dismiss();
            }
        });

        // Closes only the help dialog; the top-up dialog underneath stays open.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terms_dialogs.dismiss();
            }
        });
        terms_dialogs.show();
    }

    /**
     * Parses HTML into a styled Spanned, so tags such as <b> become spans rather than being
     * removed. N and later use compact mode, older versions use the one-argument form. Null or
     * empty input returns null.
     */
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else
                return Html.fromHtml(html);
        } else
            return null;
    }

    /**
     * Sets arrow visibility from currentVisibleItem. With 5 items: 4 hides next and shows back, 2
     * shows both, 0 hides back and shows next. The only caller here passes false, so no scroll
     * follows.
     */
    private void handleWritingViewNavigationArrows(boolean instant_scrolling) {
        if (currentVisibleItem == rn_recycle.getAdapter().getItemCount() - 1) {
            rv_next.setVisibility(View.GONE);
            rv_back.setVisibility(View.VISIBLE);
        } else if (currentVisibleItem != 0) {
            rv_next.setVisibility(View.VISIBLE);
            rv_back.setVisibility(View.VISIBLE);
        } else if (currentVisibleItem == 0) {
            rv_back.setVisibility(View.GONE);
            rv_next.setVisibility(View.VISIBLE);
        }

        if (instant_scrolling) {
            rn_recycle.smoothScrollToPosition(currentVisibleItem);
        }
    }

    /**
     * Checks run in order and only the first failure is reported; each branch turns off the other
     * field's error so that one message shows at a time.
     */
    private void onValidate() {
        Log.e("GlobalClass.topup_id",""+GlobalClass.topup_id);
        if (GlobalClass.topup_id == 0){
            Toast.makeText(getActivity(), "Please select topup service", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        }else if(et_cell_number.getText().toString().trim().equalsIgnoreCase("")){
            input_layout_cell_number.setError("Enter Cell Number");
            input_layout_passcode.setErrorEnabled(false);
        }else if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("0")){
            Toast.makeText(getActivity(), "Enter valid amount", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (input_layout_passcode.isShown() && !isValid(et_passcode.getText().toString().trim())) {
            if (GlobalClass.topup_id == 3){
                input_layout_passcode.setError("Enter PIN Number");
                input_layout_cell_number.setErrorEnabled(false);
            }else {
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }

        }else {

            // The progress dialog is opened before the request; every path of onTopUpApi's
            // callbacks closes it with hideDialog.
            amount=Float.parseFloat(et_amount.getText().toString().trim());
            showDialog("Please Wait...");
            onTopUpApi();
        }
    }

    /**
     * Digits-only input needs at least 10 characters; input with any non-digit needs just one.
     * TextUtils.isDigitsOnly returns true for "", so empty input takes the first branch and gets
     * the "Enter passcode number" toast. For example, "12345" fails with the ten-character toast,
     * while "ab" passes.
     */
    public boolean isValid(String passcode) {
        boolean isDigits = TextUtils.isDigitsOnly(passcode);
        Log.e("isDigits", String.valueOf(isDigits));
        if (isDigits) {
            if (passcode.length() >= 10) {
                return true;
            } else if (passcode.length() == 0) {
                Toast.makeText(getActivity(), "Enter passcode number", Toast.LENGTH_SHORT).show();
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            } else {
                Toast.makeText(getActivity(), "Passcode number must contain at least ten characters", Toast.LENGTH_SHORT).show();
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }
        } else {
            if (passcode.length() >= 1) {
                return true;
            } else if (passcode.length() == 0) {
                Toast.makeText(getActivity(), "Enter passcode number", Toast.LENGTH_SHORT).show();
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            } else {
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }
        }
        return false;
    }

    /**
     * Each call creates a new fragment and overwrites progressDialogFragment, so hideDialog only
     * reaches the latest one. It is separate from the GlobalClass wait dialog used by the history
     * request.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Exceptions from dismiss, such as the one thrown after the activity has saved its state,
        // are logged instead of propagated.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Sends the token, the selected service id, the amount, the trimmed passcode and cell number,
     * and GlobalClass.top_up_fnb_service, in that order. An amount of 50 typed as "50" is sent as
     * "50.0" because it goes through Float.
     */
    private void onTopUpApi() {
        WebServiceApi webServiceApi = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpRequestModel> call = webServiceApi.onTopUpService(preferences.getString("check_api_token", ""),
                String.valueOf(GlobalClass.topup_id),
                String.valueOf(amount),
                et_passcode.getText().toString().trim(),
                et_cell_number.getText().toString().trim(),
                GlobalClass.top_up_fnb_service);
        call.enqueue(new Callback<TopUpRequestModel>() {
            @Override
            public void onResponse(Call<TopUpRequestModel> call, Response<TopUpRequestModel> response) {

                // Codes are compared as trimmed strings. 101 keeps the dialog open so the input
                // can be corrected. 100 closes it and reloads the history to refresh the balance.
                // 110 closes it and hides the add button once its alert is confirmed. A reply
                // with no body (non-2xx) or another code keeps it open with an error message.
                if (response.body() == null) {
                    hideDialog();
                    showValidNumberAlertMessage(getResources().getString(R.string.somethingwentwrong));
                } else if (response.body().code.trim().equalsIgnoreCase("110")) {
                    // The alert from showAlertVendortoEmployeeMessage hides the add button when
                    // its OK is tapped.
                    hideDialog();
                    dialog.dismiss();
                    showAlertVendortoEmployeeMessage(response.body().message);
                }else if (response.body().code.trim().equalsIgnoreCase("109")) {
                    hideDialog();
                    dialog.dismiss();
                    // The top-up dialog is closed first, so only the alert that returns to
                    // MainActivity remains.
                    showAlertMessageUnAuthorize(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                    hideDialog();
                    dialog.dismiss();
                    Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                    if (Checkconnectivity.isNetworkOnline(getActivity())) {
                        // Refetches the history so the balance and list show the new top-up.
                        onTopUpHistoryApiCall();
                    } else {
                        globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.noInternet));
                    }

                } else {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                }

            }

            @Override
            public void onFailure(Call<TopUpRequestModel> call, Throwable throwable) {
                // Any failure closes both the progress dialog and the top-up dialog, and says so.
                Log.e("signup failureDetails", "" + throwable);
                hideDialog();
                dialog.dismiss();
                globalClass.showAlertMessage(getActivity(), getResources().getString(R.string.somethingwentwrong));
            }
        });
    }


    /**
     * Its local dialog shadows the field, so OK closes only this alert and the top-up dialog stays
     * open for corrections. A message equal to update_text also opens the appshare link.
     */
    public void showValidNumberAlertMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);

        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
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
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Static helper; the text view inside the snackbar is centred after show, using the Material
     * library's snackbar_text id.
     */
    public static void setSnackBar(View contextView, String text) {
        Snackbar snackbar = Snackbar.make(contextView, text, Snackbar.LENGTH_SHORT);

        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * OK hides iv_tophistory_add through the static field, that is, on the most recently created
     * view.
     */
    public void showAlertVendortoEmployeeMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_tophistory_add.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Static entry point. It stores the value in amounts and posts mUpdate on the balance view, so
     * it needs a view created first. For example, "75" shows as "P 75".
     */
    public static void changeTopupServiceData(String amount) {
        Log.e("Topup:-amounts", amount);
        amounts = amount;
        tv_topup_balance.postDelayed(mUpdate, 0);
    }

    /**
     * Static runnable that rewrites the balance from amounts and reposts itself every 100 ms,
     * until onDestroyView removes it.
     */
    public static Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            tv_topup_balance.setText("P" + " " + amounts);
            tv_topup_balance.postDelayed(this, 100);
        }
    };

    /**
     * Stops the reposting of mUpdate along with the view it updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tv_topup_balance.removeCallbacks(mUpdate);
    }

    /**
     * Non-cancelable alert whose OK dismisses it, clears check_api_token, starts MainActivity and
     * finishes the current activity, whatever the message says.
     */
    public void showLogoutAlertMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);

        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();

            }
        });

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

}
