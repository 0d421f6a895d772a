/*
 * Builds the drawer view, labels its header from the logged-in user's stored "logincheck"
 * preferences, and turns every tap into a call on the hosting DashBoardActivity. Each handler
 * casts to DashBoardActivity without a check, so that activity must be the host. One onClick
 * handles all fourteen views registered in onClickEvent: the cross and profile image reach the
 * host through the Activity captured in onAttach, and every other view goes through getActivity().
 * A centred Snackbar helper and a showDialog/hideDialog pair that share one ProgressDialogFragment
 * field complete the file.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;

/**
 * Navigation drawer content, hosted in activity_dashboard. Each menu row writes a key into
 * DashBoardActivity.strSlider, which the activity's onSlider then opens; a row does not close the
 * drawer itself. Only the cross and the profile image close the drawer from here.
 */
public class DrawerFragment extends Fragment implements View.OnClickListener {
    /**
     * Drawer rows, each mapped to its own routing key in onClick; ll_follow_us is bound to the
     * view id ll_folow_us.
     */
    LinearLayout ll_my_profile, ll_services, ll_transaction_history, ll_payment_option, ll_load_money,
            ll_faq, ll_contact_us, ll_logout, ll_app_share, ll_follow_us, ll_load_topup_money, ll_add_Store;
    /**
     * Static, so other classes can reach these views without a reference to the fragment, and each
     * new instance's init overwrites the ones it assigns with its own views.
     */
    public static ImageView iv_cross, iv_profile_image, iv_topup_service;
    public static TextView tv_drawer_name, tv_drawer_transaction, tv_label_sending;
    SharedPreferences pref, preferences;
    SharedPreferences.Editor editor;
    TopupAdapter topupAdapter;
    GlobalClass globalClass;
    LinearLayoutManager horizontalLayoutManager;
    boolean programaticallyScrolled;
    int currentVisibleItem;
    ImageView iv_next, iv_back;
    public static TextInputLayout input_layout_cell_number;
    EditText et_passcode, et_amount;
    Float amount, total;
    TextInputLayout input_layout_passcode;
    public static EditText et_cell_number;
    ProgressDialogFragment progressDialogFragment;
    RecyclerView rn_recycle;
    Checkconnectivity checkconnectivity;
    Dialog dialog;
    /**
     * Set in onAttach and read only by the cross and profile-image cases of onClick.
     */
    Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        // init must run before onClickEvent, because onClickEvent registers listeners on the views
        // that init looks up; in the reverse order the listener calls would throw a
        // NullPointerException.
        init(view);
        onClickEvent();
        return view;
    }

    private void init(View view) {
        ll_load_topup_money = view.findViewById(R.id.ll_load_topup_money);
        ll_add_Store = view.findViewById(R.id.ll_add_Store);
        ll_my_profile = view.findViewById(R.id.ll_my_profile);
        ll_services = view.findViewById(R.id.ll_services);
        ll_transaction_history = view.findViewById(R.id.ll_transaction_history);
        ll_payment_option = view.findViewById(R.id.ll_payment_option);
        ll_load_money = view.findViewById(R.id.ll_load_money);
        ll_faq = view.findViewById(R.id.ll_faq);
        ll_contact_us = view.findViewById(R.id.ll_contact_us);
        ll_logout = view.findViewById(R.id.ll_logout);
        ll_app_share = view.findViewById(R.id.ll_app_share);
        ll_follow_us = view.findViewById(R.id.ll_folow_us);
        iv_cross = view.findViewById(R.id.iv_cross);
        iv_profile_image = view.findViewById(R.id.iv_profile_image);
        tv_drawer_name = view.findViewById(R.id.tv_drawer_name);
        tv_drawer_transaction = view.findViewById(R.id.tv_drawer_transaction);
        // The cast assumes the application class is GlobalClass; any other Application class makes
        // this line throw ClassCastException.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Log.e("Types", preferences.getString("Usertype", ""));
        // A Usertype of "E", in any case, labels the history row as sales history; any other
        // value, including a missing key read as "", gets the transaction history label.
        if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {
            tv_drawer_transaction.setText(getString(R.string.txt_sales_history));
        } else {
            tv_drawer_transaction.setText(getString(R.string.txt_transaction_history));
        }
        // With neither name stored, this shows a single space.
        tv_drawer_name.setText(preferences.getString("firstname", "") + " " + preferences.getString("lastname", ""));
    }

    private void onClickEvent() {
        ll_my_profile.setOnClickListener(this);
        ll_services.setOnClickListener(this);
        ll_transaction_history.setOnClickListener(this);
        ll_payment_option.setOnClickListener(this);
        ll_load_money.setOnClickListener(this);
        ll_faq.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_logout.setOnClickListener(this);
        ll_follow_us.setOnClickListener(this);
        ll_app_share.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        iv_profile_image.setOnClickListener(this);
        ll_load_topup_money.setOnClickListener(this);
        ll_add_Store.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case only picks what should happen; the shared onSlider call after the switch
        // carries it out, so a new row needs both a case here and handling of its key in the
        // activity.
        switch (v.getId()) {

            case R.id.ll_my_profile:
                ((DashBoardActivity) getActivity()).strSlider = "profile";
                break;

            case R.id.ll_services:
                ((DashBoardActivity) getActivity()).strSlider = "service";
                break;

            case R.id.ll_transaction_history:
                ((DashBoardActivity) getActivity()).strSlider = "transhistory";
                break;

            case R.id.ll_payment_option:
                ((DashBoardActivity) getActivity()).strSlider = "paymentoption";
                break;

            case R.id.ll_faq:
                ((DashBoardActivity) getActivity()).strSlider = "faq";
                break;

            case R.id.ll_load_money:
                ((DashBoardActivity) getActivity()).strSlider = "loadmoney";
                break;

            case R.id.ll_logout:
                ((DashBoardActivity) getActivity()).strSlider = "logout";
                break;

            case R.id.ll_contact_us:
                ((DashBoardActivity) getActivity()).strSlider = "contactus";
                break;

            case R.id.ll_folow_us:
                ((DashBoardActivity) getActivity()).strSlider = "followus";
                break;

            case R.id.ll_app_share:
                ((DashBoardActivity) getActivity()).strSlider = "appshare";
                break;

            // The cross sets no key, so the onSlider call after the switch runs with whatever key
            // strSlider already holds.
            case R.id.iv_cross:
                ((DashBoardActivity) activity).closeDrawer();
                break;

            case R.id.iv_profile_image:
                ((DashBoardActivity) activity).closeDrawer();
                // The drawer is closed before the activity is asked for the enlarged image screen.
                imageViewEnlarge();
                break;

            case R.id.ll_load_topup_money:
                ((DashBoardActivity) getActivity()).strSlider = "topuphistory";
                break;

            case R.id.ll_add_Store:
                ((DashBoardActivity) getActivity()).strSlider = "AddStore";
                break;
        }
        ((DashBoardActivity) getActivity()).onSlider();
    }

    /**
     * Delegates to the activity with the screen name "enlarge", two empty strings and a null last
     * argument.
     */
    public void imageViewEnlarge() {
        ((DashBoardActivity) getActivity()).onScreenChangeListner("enlarge", "", "", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the cross and profile-image cases use this field rather than getActivity();
        // nothing in this class clears it.
        this.activity = activity;
    }

    /**
     * Shows a short Snackbar in the given view's hierarchy and centres its message text, which is
     * looked up through the Material id snackbar_text after show().
     */
    public static void setSnackBar(View view, String message) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void showDialog(String msg) {
        // Each call creates a fresh dialog and overwrites the field, so hideDialog only ever
        // reaches the most recent one.
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        // Not cancellable, so back or an outside tap cannot dismiss it; only hideDialog closes it.
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // Does nothing when no dialog was shown, and an exception from dismiss, such as one thrown
        // after the activity's state was saved, is logged instead of propagated.
        try {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }
}
