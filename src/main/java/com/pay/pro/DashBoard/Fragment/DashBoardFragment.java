/*
 * Builds the dashboard screen: creating the view shows a progress dialog and requests the service
 * list, and a successful reply fills four horizontal service lists, the balance, the notification
 * badge and the shared top_up_list. Three tabs switch between the pager area and a child fragment
 * placed in fm_store_fun. The top-up dialog reads the top_up_list filled by that earlier reply,
 * checks the entries and posts a top-up request whose response code decides which alert follows.
 * Many views are static so that other classes and the static changeData and mUpdate pair can reach
 * them, and each points at the view or dialog created last. onAttach must run before any click or
 * network callback, because it sets activity and screenChanger.
 */
package com.pay.pro.DashBoard.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.ChatFunctionlity.Fragment.ChatFragment;
import com.pay.pro.DashBoard.Adapter.CustomRecyclerAdapter;
import com.pay.pro.DashBoard.Adapter.CustomServicesAdapter;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.DashBoard.DataServices;
import com.pay.pro.DashBoard.Model.DashBoard.DataServicesArray;
import com.pay.pro.StoreFunctionality.Activity.AddStoreActivity;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.StoreFunctionality.Fragment.StoreFragment;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.EqualSpacingItemDecoration;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.Utility.ZoomOutPageTransformer;

import java.util.ArrayList;

import me.crosswall.lib.coverflow.core.PagerContainer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Serves as the click listener for its own header and tab views, so onClick routes every tap by
 * view id.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host activity. Callers pass a string key, such as
     * "dashboardfragment", "NotificationHistory" or "transfersummary", plus up to three values
     * that the host uses to change screens.
     */
    public static ScreenChanger screenChanger;
    ImageView iv_add_topup, iv_menu, iv_next, iv_back, iv_notification;
    TextView tv_eWallet, tv_cardless, tv_chat_title, tv_prepaid_title, tv_store_title;
    /**
     * These static views are reassigned from the new dialog each time showTopUpDialog runs, so
     * they always refer to the last top-up dialog built. The same views are also handed to
     * TopupAdapter.
     */
    public static TextView tv_title, titless, tv_pay2pay_fnb, tv_note_fnb, tv_account_title,
            tv_refreance_dialog;
    private NestedScrollView scrollViewDashboard;
    private RecyclerView recyclerViewFrequentlyUsed, recyclerViewPrepaid, recyclerViewPaybills, recyclerViewBostwana;
    private HorizontalScrollView horizontalScrollView;
    ViewPager vp_scroll;
    LinearLayout ln_prepaid,ln_store,ln_chat;
    FloatingActionButton fab_store;
    FrameLayout fm_store_fun;
    int screenWidth;
    DataServices dataServices;
    /**
     * Reset to 0 whenever a service-list response arrives, before its code is checked.
     */
    public static int viewpager_position;
    private ArrayList<RadioButton> radioButtons;
    /**
     * Holds the first fully visible top-up card, recorded only when a scroll of the top-up list
     * comes to rest.
     */
    int currentVisibleItem;
    DataServicesArray dataServicesArray;
    String[] servicesname = {"Frequently used \nservices", "prepaid services", "pay bills \n (RSA Companies)", "pay bills \n (Botswana Companies)"};
    public TextView tv_header_label;
    public TextView tv_ntoification_count;
    public RelativeLayout rl_notification_count;
    ProgressDialogFragment progressDialogFragment;
    Activity activity;
    /**
     * The order matters: index i here is paired with index i of dataServicesArray.dataServices in
     * onListServiceBank, so the two lists must be built in the same order.
     */
    private ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Recreated in init, then cleared and refilled in place by onListServiceBank. Because it is
     * refilled rather than replaced, an adapter built on it sees the new entries. It is read by
     * TopupAdapter and by the two help links in the top-up dialog.
     */
    public static ArrayList<TopUpServiceModel> top_up_list = new ArrayList<>();
    Checkconnectivity checkconnectivity;
    /**
     * dialog is the full-screen top-up dialog. terms_dialogs is the help dialog opened from it,
     * and its link also dismisses dialog.
     */
    Dialog dialog, terms_dialogs;
    public static TextInputLayout ll_you_are_sending;
    RecyclerView rn_recycle;
    TopupAdapter topupAdapter;
    LinearLayoutManager horizontalLayoutManager;
    public static EditText et_fnb_account_no;
    public static EditText et_fnb_account_name;
    public static ConstraintLayout cn_dropdown3;
    RadioGroup rgPager;
    RelativeLayout rv_next, rv_back;
    /**
     * Cleared when the user starts dragging the top-up list. The idle handler records the visible
     * card only while it is false.
     */
    boolean programaticallyScrolled;
    android.app.AlertDialog.Builder dialogBuilder;
    android.app.AlertDialog alertDialog;
    String android_id;
    /**
     * preferences ("logincheck") holds check_api_token and Vendor_number. pref ("ah_firebase")
     * holds regId, which is sent with the service-list request.
     */
    SharedPreferences preferences, pref;
    public static TextInputLayout input_layout_cell_number;
    public static EditText et_cell_number;
    public static TextView tv_label_sending;
    TextInputLayout input_layout_passcode;
    LinearLayout input_layout_passcodes, ln_cardless,ln_eWallet;
    EditText et_amount;
    public static EditText et_refrance_number;
    public static ConstraintLayout cn_refrance_number, cn_dropdown1, cn_fnb_data, cn_account_name;
    Spinner spinner_choose_service;
    EditText et_passcode;
    /**
     * amount is parsed from et_amount in onValidate, just before onTopUpApi reads it.
     */
    Float amount, total;
    SharedPreferences.Editor editor;
    /**
     * Latest value passed to changeData. mUpdate reads it on each run, so a new value only has to
     * be stored here.
     */
    static String amounts;
    public static Button btn_submit;
    public static TextView tv_balance;
    public static ConstraintLayout tv_pass_code_information;
    PagerContainer container;
    FrameLayout pager_container;


    /**
     * init must run before onClickEvent, because the listeners are attached to views that init
     * looks up. With the order swapped, the first setOnClickListener would hit a null field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);


        // Besides finding views, init shows the progress dialog and starts the service-list
        // request, so every view that the response touches must already be assigned when that
        // request is made.
        init(view);
        onClickEvent();
        return view;
    }

    /**
     * Every view here gets this fragment as its listener, so one onClick handles them all by
     * switching on the view id.
     */
    private void onClickEvent() {
        iv_menu.setOnClickListener(this);
        iv_notification.setOnClickListener(this);
        iv_add_topup.setOnClickListener(this);
        ln_prepaid.setOnClickListener(this);
        ln_store.setOnClickListener(this);
        ln_chat.setOnClickListener(this);
        fab_store.setOnClickListener(this);
    }

    /**
     * Looks up the dashboard views, sizes the pager, loads preferences and the device id, and then
     * starts the service-list request.
     */
    private void init(View view) {
        scrollViewDashboard = view.findViewById(R.id.scrollViewDashboard);
        dataServices = new DataServices();
        horizontalScrollView = view.findViewById(R.id.hSFrequently);
        recyclerViewBostwana = view.findViewById(R.id.recyclerViewPayBillsBostwana);
        recyclerViewFrequentlyUsed = view.findViewById(R.id.recyclerViewFrequentlyUsed);
        recyclerViewPaybills = view.findViewById(R.id.recyclerViewPayBills);
        recyclerViewPrepaid = view.findViewById(R.id.recyclerViewPrepaid);
        // Added in the same order that onListServiceBank fills dataServices: frequently used,
        // prepaid, then the two bank lists.
        recyclerViews.add(recyclerViewFrequentlyUsed);
        recyclerViews.add(recyclerViewPrepaid);
        recyclerViews.add(recyclerViewPaybills);
        recyclerViews.add(recyclerViewBostwana);
        pager_container=view.findViewById(R.id.pager_container);
        fm_store_fun=view.findViewById(R.id.fm_store_fun);
        ln_prepaid=view.findViewById(R.id.ln_prepaid);
        ln_store=view.findViewById(R.id.ln_store);
        ln_chat=view.findViewById(R.id.ln_chat);
        tv_prepaid_title=view.findViewById(R.id.tv_prepaid_title);
        tv_store_title=view.findViewById(R.id.tv_store_title);
        tv_chat_title=view.findViewById(R.id.tv_chat_title);
        fab_store=view.findViewById(R.id.fab_store);
        iv_menu = view.findViewById(R.id.iv_menu);
        iv_add_topup = view.findViewById(R.id.iv_add_topup);
        rl_notification_count = view.findViewById(R.id.rl_notification_count);
        tv_ntoification_count = view.findViewById(R.id.tv_ntoification_count);
        tv_header_label = view.findViewById(R.id.tv_header_label);
        vp_scroll = view.findViewById(R.id.vp_scroll);
        tv_balance = view.findViewById(R.id.tv_balance);
        iv_notification = view.findViewById(R.id.iv_notification);
        // The pager is 70% of the display width. For example, a 1080 px wide display gives (int)
        // 756.0 = 756 px. The value is kept in a local variable that shadows the screenWidth
        // field.
        int screenWidth = (int) (getScreenWidth(getActivity()) * 0.7);
        ViewGroup.LayoutParams layoutParams = vp_scroll.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        vp_scroll.setLayoutParams(layoutParams);
        // Turning off child clipping lets neighbouring pages draw outside the narrowed pager, and
        // the margin and zoom transformer then space and scale them.
        vp_scroll.setClipChildren(false);
        int dpMargin = getResources().getDimensionPixelOffset(R.dimen.pager_margin);
        vp_scroll.setPageMargin(dpMargin);
        vp_scroll.setPageTransformer(true, new ZoomOutPageTransformer(true));
        dataServicesArray = new DataServicesArray();
        // A fresh list replaces the static one each time the view is created, so any adapter still
        // holding the old list keeps that old list.
        top_up_list = new ArrayList<>();
        preferences = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preferences.edit();
        radioButtons = new ArrayList<>();
        rgPager = view.findViewById(R.id.rgPager);
        // The device's ANDROID_ID is sent with the service-list request.
        android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        pref = getActivity().getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // The progress dialog is shown before the request so that the response and failure paths
        // always have a dialog for hideDialog to dismiss.
        showDialog("Please Wait...");
        onListServiceBank();
        GlobalClass.which_activity = "DashBoard";
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * mUpdate posts itself again every 100 ms on tv_balance. Removing it here ends that loop,
     * which would otherwise keep running against a view that has been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tv_balance.removeCallbacks(mUpdate);
    }

    /**
     * Each tab handler highlights its own tab with a white background, bold type and primary
     * colour, and resets the other two tabs to the default look.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                screenChanger.onScreenChangeListner("dashboardfragment", null, null, null);
                break;
            // Shows the pager and its indicator and hides fm_store_fun. A child fragment already
            // placed there stays in it, only hidden.
            case R.id.ln_prepaid:
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.square_white));
                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_prepaid_title.setTypeface(null, Typeface.BOLD);
                tv_store_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTypeface(null, Typeface.NORMAL);
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                rgPager.setVisibility(View.VISIBLE);
                pager_container.setVisibility(View.VISIBLE);
                fm_store_fun.setVisibility(View.GONE);
                break;
            // Each tap creates a new ChatFragment and replaces whatever fragment fm_store_fun
            // currently holds.
            case R.id.ln_chat:
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.square_white));
                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_chat_title.setTypeface(null, Typeface.BOLD);
                tv_prepaid_title.setTypeface(null, Typeface.NORMAL);
                tv_store_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                fm_store_fun.setVisibility(View.VISIBLE);
                rgPager.setVisibility(View.GONE);
                pager_container.setVisibility(View.GONE);
                Fragment fragment = new ChatFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fm_store_fun, fragment).commit();
                break;
            case R.id.ln_store:
                // The store tab uses half_square_white, while the other two tabs use square_white
                // when they are selected.
                ln_store.setBackground(getActivity().getResources().getDrawable(R.drawable.half_square_white));
                ln_prepaid.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                ln_chat.setBackground(getActivity().getResources().getDrawable(R.drawable.default_square));
                tv_store_title.setTypeface(null, Typeface.BOLD);
                tv_prepaid_title.setTypeface(null, Typeface.NORMAL);
                tv_chat_title.setTypeface(null, Typeface.NORMAL);
                tv_store_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                tv_prepaid_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                tv_chat_title.setTextColor(getActivity().getResources().getColor(R.color.clg_txt_color1));
                fm_store_fun.setVisibility(View.VISIBLE);
                rgPager.setVisibility(View.GONE);
                pager_container.setVisibility(View.GONE);
                StoreFragment storeFragment = new StoreFragment();
                FragmentManager fragmentManagers = getFragmentManager();
                FragmentTransaction fragmentTransactions = fragmentManagers.beginTransaction();
                fragmentTransactions.replace(R.id.fm_store_fun, storeFragment).commit();
                break;

            // Opens AddStoreActivity on top of the current activity, whichever tab is selected.
            case R.id.fab_store:
                Intent intent=new Intent(getActivity(), AddStoreActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_add_topup:
                showTopUpDialog(R.layout.topup_paypro);
                break;
            case R.id.iv_notification:
                screenChanger.onScreenChangeListner("NotificationHistory", null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the top-up dialog, copies its views into fields, and wires the card list, the arrows,
     * the help links and submit. The card list is backed by the shared top_up_list, so cards only
     * appear once the service-list response has filled it. onValidate treats GlobalClass.topup_id
     * 0 as "no service chosen", and dismissing the dialog resets it to 0.
     */
    public void showTopUpDialog(int layout) {
        // Both branches build the same full-screen dialog. The only difference is that the
        // MyCustomTheme style is applied from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        et_fnb_account_no = dialog.findViewById(R.id.et_fnb_account_no);
        et_fnb_account_name = dialog.findViewById(R.id.et_fnb_account_name);
        cn_dropdown3 = dialog.findViewById(R.id.cn_dropdown3);
        tv_pay2pay_fnb = dialog.findViewById(R.id.tv_pay2pay_fnb);
        input_layout_cell_number = dialog.findViewById(R.id.input_layout_cell_number);
        input_layout_passcodes = dialog.findViewById(R.id.ll_you_are_sending);
        input_layout_passcode = dialog.findViewById(R.id.input_layout_passcode);
        et_cell_number = dialog.findViewById(R.id.et_cell_number);
        tv_label_sending = dialog.findViewById(R.id.tv_label_sending);
        et_passcode = dialog.findViewById(R.id.et_passcode);
        et_amount = dialog.findViewById(R.id.et_amount);
        et_refrance_number = dialog.findViewById(R.id.et_refrance_number);
        cn_refrance_number = dialog.findViewById(R.id.cn_refrance_number);
        cn_dropdown1 = dialog.findViewById(R.id.cn_dropdown1);
        cn_refrance_number = dialog.findViewById(R.id.cn_refrance_number);
        cn_fnb_data = dialog.findViewById(R.id.cn_fnb_data);
        cn_account_name = dialog.findViewById(R.id.cn_account_name);
        tv_title = dialog.findViewById(R.id.tv_title);
        titless = dialog.findViewById(R.id.titless);
        tv_note_fnb = dialog.findViewById(R.id.tv_note_fnb);
        tv_account_title = dialog.findViewById(R.id.tv_account_title);
        tv_refreance_dialog = dialog.findViewById(R.id.tv_refreance_dialog);
        tv_pass_code_information = dialog.findViewById(R.id.tv_pass_code_information);
        iv_back = dialog.findViewById(R.id.iv_back);
        iv_next = dialog.findViewById(R.id.iv_next);
        rv_next = dialog.findViewById(R.id.rv_next);
        rv_back = dialog.findViewById(R.id.rv_back);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        final ConstraintLayout constraintlayout = dialog.findViewById(R.id.constraintlayout);
        rn_recycle = dialog.findViewById(R.id.rn_recycle);
        rn_recycle.setHasFixedSize(true);
        // Prefilled with the stored Vendor_number, or with empty text if none is stored.
        et_refrance_number.setText(preferences.getString("Vendor_number", ""));
        // The adapter gets the list plus most of the dialog's views, so it can change what the
        // dialog shows when a card is chosen.
        topupAdapter = new TopupAdapter(getActivity(), dialog.getContext(), top_up_list, dialog, input_layout_cell_number, cn_dropdown1, tv_title, input_layout_passcode, et_passcode, cn_account_name, input_layout_passcodes, titless, btn_submit, et_fnb_account_no, et_fnb_account_name, et_cell_number, et_refrance_number, cn_refrance_number, cn_fnb_data, tv_note_fnb, dialog.findViewById(R.id.tv_note), tv_pass_code_information, tv_account_title, cn_dropdown3, tv_pay2pay_fnb);
        horizontalLayoutManager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rn_recycle.setLayoutManager(horizontalLayoutManager);
        rn_recycle.setAdapter(topupAdapter);
        topupAdapter.notifyDataSetChanged();
        Log.e("GlobalClass.topup_id", String.valueOf(GlobalClass.topup_id));
        Log.e("Sizesss", String.valueOf(top_up_list.size()));
        // Scrolls one card back from the first visible card. For example, if card 3 is first, it
        // scrolls to 2. At card 0 it stays at 0.
        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                    rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    rn_recycle.smoothScrollToPosition(0);
                }
            }
        });
        // Finds the top_up_list entry whose id is "3" and puts the stored vendor number, wrapped
        // in <b> tags, in place of the placeholder text in its info and its description. For
        // example, with vendor number 12345, "SHOWN IT HERE" becomes "<b>12345</b> ". The loop
        // does not stop at the first match, so each matching entry opens its own dialog.
        tv_refreance_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("3")) {
                        String t_info = top_up_list.get(i).t_info;
                        String t_pop_desc = top_up_list.get(i).t_pop_desc;
                        String informations = t_info.replace("SHOWN IT HERE", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        String desc = t_pop_desc.replace("LOGGED USER VENDOR NO", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        showTopUpInfoDialog(informations, "Help For Deposits", desc);
                    }
                }
            }
        });
        // Opens the t_info of the entry whose id is "1" with no description. Its header differs
        // from "Help For Deposits", so the bank sections of the help dialog stay hidden.
        tv_pass_code_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("1")) {
                        String t_info = top_up_list.get(i).t_info;
                        showTopUpInfoDialog(t_info, "OrangeMoney Help", "");
                    }
                }
            }
        });
        // Scrolls to the card just past the last visible one. For example, if card 2 is last
        // visible, it scrolls to 3.
        rv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
        // Tracks the first fully visible card after the user scrolls the top-up list.
        rn_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only track the visible item once a user-driven scroll has settled
                        if (!programaticallyScrolled) {
                            currentVisibleItem = horizontalLayoutManager.findFirstCompletelyVisibleItemPosition();
                            handleWritingViewNavigationArrows(false);
                        }
                        break;
                    // A drag is always user-driven, so the flag is cleared and the next idle state
                    // records the card that is showing.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        programaticallyScrolled = false;
                        break;
                    default:
                        break;
                }
            }
        });
        // With no network, a snackbar appears on the dialog's root layout and neither validation
        // nor the request runs.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Checkconnectivity.isNetworkOnline(getActivity())) {
                    onValidate();
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
        // Runs on every way the dialog closes, including a response, the help link and the back
        // button, so the next dialog starts with no service chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GlobalClass.topup_id = 0;

            }
        });
        dialog.show();
    }


    /**
     * The header text decides the layout: only "Help For Deposits" shows the label and both bank
     * sections, and any other name hides them. t_desc is passed as the "FnbCellSetup" extra to
     * FnbCellSetup when its link is tapped.
     */
    private void showTopUpInfoDialog(String info, String name, String t_desc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            terms_dialogs = new Dialog(getActivity(), R.style.MyCustomTheme);
            terms_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            terms_dialogs.setContentView(R.layout.topup_info_paypro);
            // This dialog is full width but only as tall as its content, unlike the full-screen
            // top-up dialog.
            terms_dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            terms_dialogs = new Dialog(getActivity());
            terms_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            terms_dialogs.setContentView(R.layout.topup_info_paypro);
            terms_dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tv_informations = terms_dialogs.findViewById(R.id.tv_informations);
        TextView tv_header_label = terms_dialogs.findViewById(R.id.tv_header_label);
        TextView tv_lables_name = terms_dialogs.findViewById(R.id.tv_lables_name);
        ImageView iv_close = terms_dialogs.findViewById(R.id.iv_close);
        TextView tv_fnb_dialog = terms_dialogs.findViewById(R.id.tv_fnb_dialog);
        LinearLayout ln_tv_fnb_banking = terms_dialogs.findViewById(R.id.ln_tv_fnb_banking);
        LinearLayout ln_tv_fnb_two_banking = terms_dialogs.findViewById(R.id.ln_tv_fnb_two_banking);
        if (name.equalsIgnoreCase("Help For Deposits")) {
            // stripHtml returns null for empty info, and TextView shows nothing for null text.
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(name);
            tv_lables_name.setVisibility(View.VISIBLE);
            ln_tv_fnb_banking.setVisibility(View.VISIBLE);
            ln_tv_fnb_two_banking.setVisibility(View.VISIBLE);
        } else {
            tv_lables_name.setVisibility(View.GONE);
            ln_tv_fnb_banking.setVisibility(View.GONE);
            ln_tv_fnb_two_banking.setVisibility(View.GONE);
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(name);
        }
        tv_fnb_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens FnbCellSetup and then dismisses both dialogs. Dismissing the
                // top-up dialog also resets GlobalClass.topup_id through its dismiss listener.
                Intent intent = new Intent(getActivity(), FnbCellSetup.class);
                intent.putExtra("FnbCellSetup", t_desc);
                startActivity(intent);
                terms_dialogs.dismiss();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terms_dialogs.dismiss();
            }
        });
        terms_dialogs.show();
    }


    /**
     * Turns an HTML string into styled text rather than removing the tags, so "<b>12345</b>" shows
     * as bold 12345. Null or empty input returns null. From Android N on, the compact mode is
     * used; older versions use the one-argument parser.
     */
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;
    }


    /**
     * Returns the default display's width in pixels, read from its DisplayMetrics.
     */
    public static int getWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its message and stops:
     * service chosen, cell number present, amount present, then the passcode if its field is on
     * screen. Only when all pass is the amount parsed, the progress dialog shown and the request
     * sent.
     */
    private void onValidate() {
        Log.e("GlobalClass.topup_id", String.valueOf(GlobalClass.topup_id));
        if (GlobalClass.topup_id == 0) {
            Toast.makeText(activity, "Please select topup service", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
            input_layout_cell_number.setError("Enter Cell Number");
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("0")
                || et_amount.getText().toString().trim().equals(".")) {
            Toast.makeText(activity, "Enter valid amount", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (input_layout_passcode.isShown()) {
            if (!isValid(et_passcode.getText().toString().trim())) {
                // isValid has already set "Enter Passcode Number" on failure. This branch then
                // overwrites that error, so service 3 ends up showing "Enter PIN Number".
                if (GlobalClass.topup_id == 3) {
                    input_layout_passcode.setError("Enter PIN Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
            } else {
                amount = Float.parseFloat(et_amount.getText().toString().trim());
                showDialog("Please Wait...");
                onTopUpApi();
            }
        } else {
            amount = Float.parseFloat(et_amount.getText().toString().trim());
            showDialog("Please Wait...");
            onTopUpApi();
        }
    }

    /**
     * A passcode made only of digits needs at least 10 characters, and any other passcode needs at
     * least 1. TextUtils.isDigitsOnly returns true for an empty string, so empty input takes the
     * digit branch. For example, "12345" fails with the ten-character toast, "abc1" passes, and ""
     * fails with "Enter passcode number". Each failure also sets the passcode error and clears the
     * cell-number error.
     */
    public boolean isValid(String passcode) {
        boolean isDigits = TextUtils.isDigitsOnly(passcode);
        Log.e("isDigits", String.valueOf(isDigits));
        if (isDigits) {
            if (passcode.length() >= 10) {
                return true;
            } else {
                if (passcode.length() == 0) {
                    Toast.makeText(activity, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    Toast.makeText(activity, "Passcode number must contain at least ten characters", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
            }
        } else {
            if (passcode.length() >= 1) {
                return true;
            } else {
                if (passcode.length() == 0) {
                    Toast.makeText(activity, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
            }
        }
        return false;
    }


    /**
     * Sends the token, topup_id and amount as strings, along with the passcode text, the cell
     * number and GlobalClass.top_up_fnb_service. String.valueOf on the float turns an amount of 50
     * into "50.0". The passcode text is sent even when its field was hidden.
     */
    private void onTopUpApi() {
        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpRequestModel> requestModel = service.onTopUpService(preferences.getString("check_api_token", ""), String.valueOf(GlobalClass.topup_id), String.valueOf(amount)
                , et_passcode.getText().toString().trim(), et_cell_number.getText().toString().trim(), GlobalClass.top_up_fnb_service);
        requestModel.enqueue(new Callback<TopUpRequestModel>() {
            @Override
            public void onResponse(Call<TopUpRequestModel> call, Response<TopUpRequestModel> response) {

                // The response code drives the result. 110 closes the top-up dialog and shows a
                // message whose OK hides the top-up button. 109 closes it and shows the sign-out
                // alert. 101 keeps the dialog open so the entry can be corrected, and so does any
                // other code, with its message. 100 closes it with a toast. An HTTP error status
                // has no body and is handled as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                } else if (response.body().code.trim().equalsIgnoreCase("110")) {
                    hideDialog();
                    dialog.dismiss();
                    showAlertVendortoEmployeeMessage(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("109")) {
                    hideDialog();
                    dialog.dismiss();
                    showAlertMessageUnAuthorize(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                    hideDialog();
                    dialog.dismiss();
                    Toast.makeText(activity, response.body().message, Toast.LENGTH_SHORT).show();
                } else {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<TopUpRequestModel> call, Throwable t) {
                // A failed request only logs the error, hides the progress dialog and closes the
                // top-up dialog. The user sees no message.
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                dialog.dismiss();
            }
        });

    }


    /**
     * Snackbar.make uses the given view to find a parent. After the snackbar is shown, its text
     * view is centred through the material snackbar_text id.
     */
    public static void setSnackBar(View findViewById, String string) {
        Snackbar snackbar = Snackbar.make(findViewById, string, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }


    /**
     * The cast throws ClassCastException if the host activity does not implement ScreenChanger.
     * The stored activity is used later for toasts and adapters.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        screenChanger = (ScreenChanger) activity;
    }

    /**
     * Sends the token, the stored regId and the device id. Both the success and failure paths hide
     * the progress dialog that init showed.
     */
    public void onListServiceBank() {
        Log.e("android_id", android_id);
        WebServiceApi webservice = ServiceGenerator.createService(WebServiceApi.class);
        final Call<AllServicesModel> serviceListCall = webservice.listServiceBank(preferences.getString("check_api_token", ""), pref.getString("regId", ""), android_id);
        serviceListCall.enqueue(new Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                viewpager_position = 0;
                // Any exception while handling the reply is caught here, including a null body
                // from an HTTP error status. It hides the progress dialog and shows the generic
                // error toast.
                try {

                    Log.e("Response", response.body().code);
                    // Code 109 shows the sign-out alert, and 101 shows an alert whose OK also
                    // clears the token.
                    if (response.body().code.trim().equalsIgnoreCase("109")) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);

                    } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                        hideDialog();
                        showAlertMessage(response.body().message);
                    } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                        // The four lists are added in the same order as recyclerViews, so index i
                        // of each refers to the same section.
                        dataServicesArray.dataServices.clear();
                        dataServicesArray.dataServices.add(response.body().data.frequently_used);
                        dataServicesArray.dataServices.add(response.body().data.prepaid_services);
                        dataServicesArray.dataServices.add(response.body().data.african_banks);
                        dataServicesArray.dataServices.add(response.body().data.bostwana_banks);
                        // Each service is copied field by field into a new model and added to the
                        // shared list, which keeps the same list object.
                        top_up_list.clear();
                        for (int i = 0; i < response.body().data.topup_services.size(); i++) {
                            TopUpServiceModel top_up_model = new TopUpServiceModel();
                            top_up_model.id = response.body().data.topup_services.get(i).id;
                            top_up_model.name = response.body().data.topup_services.get(i).name;
                            top_up_model.v_image = response.body().data.topup_services.get(i).v_image;
                            top_up_model.is_topup = response.body().data.topup_services.get(i).is_topup;
                            top_up_model.type = response.body().data.topup_services.get(i).type;
                            top_up_model.v_bank_acc_name = response.body().data.topup_services.get(i).v_bank_acc_name;
                            top_up_model.v_bank_number = response.body().data.topup_services.get(i).v_bank_number;
                            top_up_model.t_info = response.body().data.topup_services.get(i).t_info;
                            top_up_model.t_pop_desc = response.body().data.topup_services.get(i).t_pop_desc;
                            top_up_model.e_status = response.body().data.topup_services.get(i).e_status;
                            top_up_list.add(top_up_model);
                        }

                        // The balance is shown as "P " followed by the credit string from the
                        // response.
                        tv_balance.setText("P " + response.body().data.credit);
                        // The exact string "0" hides the badge, and any other value is shown as it
                        // is.
                        if (response.body().data.bell_count.equalsIgnoreCase("0")) {
                            rl_notification_count.setVisibility(View.GONE);
                        } else {
                            rl_notification_count.setVisibility(View.VISIBLE);
                            tv_ntoification_count.setText(response.body().data.bell_count);
                        }
                        // For an employee the top-up icon is hidden and
                        // GlobalClass.topup_check_Vendor is set to true; otherwise that flag is
                        // false.
                        if (!response.body().data.is_employee) {
                           GlobalClass.topup_check_Vendor=false;
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        } else {
                            iv_add_topup.setVisibility(View.GONE);
                            GlobalClass.topup_check_Vendor=true;
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        }
                        scrollViewDashboard.setVisibility(View.VISIBLE);
                        // When the first section (index 0) is empty, horizontalScrollView is made
                        // visible and that section is left unwired. Every other section gets
                        // spacing, a horizontal layout manager, an adapter and a click listener.
                        for (int i = 0; i < dataServicesArray.dataServices.size(); i++) {
                            if (i == 0) {
                                if (dataServicesArray.dataServices.get(i).size()==0){
                                    horizontalScrollView.setVisibility(View.VISIBLE);
                                    continue;
                                }

                            }


                            RecyclerView currentRecyclerViewInstance = recyclerViews.get(i);
                            // The integer resource is used directly as the pixel spacing between
                            // items.
                            int spacingInPixels = activity.getResources().getInteger(R.integer.equalspacing);
                            currentRecyclerViewInstance.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
                            currentRecyclerViewInstance.setHasFixedSize(true);
                            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                            currentRecyclerViewInstance.setLayoutManager(llm);
                            CustomServicesAdapter mainRecyclerViewAdapter = new CustomServicesAdapter(activity, dataServicesArray.dataServices.get(i));
                            currentRecyclerViewInstance.setAdapter(mainRecyclerViewAdapter);

                            // The index is copied into a final variable so the click listener
                            // captures this section's index rather than the changing loop
                            // variable.
                            final int listIndex = i;
                            currentRecyclerViewInstance.addOnItemTouchListener(new CustomRecyclerAdapter.RecyclerItemClickListener(activity, new CustomRecyclerAdapter.RecyclerItemClickListener.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Passes the tapped item's type and id to the host under the
                                    // "transfersummary" key.
                                    screenChanger.onScreenChangeListner("transfersummary", dataServicesArray.dataServices.get(listIndex).get(position).type, dataServicesArray.dataServices.get(listIndex).get(position).id, null);
                                }
                            }));
                            currentRecyclerViewInstance.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    Log.e("scrolled","scrolled");
                                }
                            });
                        }
                        // The progress dialog is only hidden after every list has been wired.
                        hideDialog();
                    }

                } catch (Exception e) {
                    hideDialog();
                    Toast.makeText(getActivity(), getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                Toast.makeText(getActivity(), getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The alert cannot be cancelled, so OK is the only way out. OK clears the stored token with
     * commit, which writes synchronously, and only then opens MainActivity and finishes the host
     * activity.
     */
    public void showAlertMessageUnAuthorize(String message) {
        AlertDialog.Builder builder;
        final AlertDialog dialog;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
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

    /**
     * Each call creates a new progress dialog and overwrites the field, so hideDialog can only
     * dismiss the one created last. The dialog is not cancellable, so the user cannot dismiss it
     * while a request is pending.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * The null check covers the case where no dialog has been created yet. Any exception from
     * dismiss is logged instead of being thrown to the network callback.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Rebuilds the page indicator from scratch. With 0 or 1 pages, no indicator is shown. The
     * buttons are disabled so taps cannot change them, and each one's id is its page index.
     */
    public void addRadioButtons(int numberOfPager) {
        radioButtons.clear();
        rgPager.removeAllViews();
        if (numberOfPager > 1) {
            for (int i = 0; i < numberOfPager; i++) {
                RadioButton rb = new RadioButton(getActivity());
                rb.setEnabled(false);
                // Indicator size and spacing depend on the screen height
                RadioGroup.LayoutParams params = null;
                // Sizes are in pixels. For example, a height of 1920 is above 1184, so each dot is
                // 25×25 with a left margin of 10. A height of 800 gives 10×10 dots.
                // getScreenHeight runs up to twice per dot.
                if (1184 > getScreenHeight(getActivity())) {
                    params = new RadioGroup.LayoutParams(10, 10);
                    params.setMargins(5, 0, 5, 0);
                } else if (1184 == getScreenHeight(getActivity())) {
                    params = new RadioGroup.LayoutParams(20, 20);
                    params.setMargins(5, 0, 5, 0);
                } else {
                    params = new RadioGroup.LayoutParams(25, 25);
                    params.setMargins(10, 0, 5, 0);
                }
                rb.setId(i);
                rb.setLayoutParams(params);
                rb.setBackgroundResource(R.drawable.bg_radio_group);
                rb.setButtonDrawable(android.R.color.transparent);
                if (i == 0) {
                    rb.setChecked(true);
                }
                rgPager.addView(rb);
                radioButtons.add(rb);
            }
        }

    }


    /**
     * Returns the display height in pixels.
     */
    private static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        Log.e("heightwidth", displayHeight + " " + displayWidth);
        return displayHeight;
    }

    /**
     * Used by init to size the pager. It logs both dimensions and returns only the width in
     * pixels.
     */
    private static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        Log.e("heightwidth", displayHeight + " " + displayWidth);
        return displayWidth;
    }

    /**
     * OK only dismisses the alert and keeps the token, unless the message exactly matches the
     * update_text resource, ignoring case. In that case it first opens the appshare address in a
     * viewer.
     */
    public void showValidNumberAlertMessage(String message) {
        AlertDialog.Builder builder;
        final AlertDialog dialog;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        dialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (message.equalsIgnoreCase(activity.getString(R.string.update_text))) {
                    String url = getResources().getString(R.string.appshare);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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

    /**
     * Both OK paths clear the stored token. The update_text message opens the appshare address and
     * finishes the activity, while any other message opens MainActivity and finishes.
     */
    public void showAlertMessage(String message) {
        AlertDialog.Builder builder;
        final AlertDialog dialog;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        dialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (message.equalsIgnoreCase(getActivity().getString(R.string.update_text))) {
                    String url = getResources().getString(R.string.appshare);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    editor.putString("check_api_token", "");
                    editor.commit();
                    dialog.dismiss();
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
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * OK hides the top-up icon, the same way the employee path of the service-list response does.
     */
    public void showAlertVendortoEmployeeMessage(String message) {
        AlertDialog.Builder builder;
        final AlertDialog dialog;
        builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        dialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_add_topup.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * This is static and writes through the static tv_balance, so onCreateView must have run
     * first. Each call restarts mUpdate, so one run of it is ever pending.
     */
    public static void changeData(String amount) {
        amounts = amount;
        // Removing the pending run before posting again is what keeps a single mUpdate loop going,
        // however often changeData is called.
        tv_balance.removeCallbacks(mUpdate);
        // A delay of 0 queues mUpdate on the view's message queue, so the first update happens
        // after this call returns, not inside it.
        tv_balance.postDelayed(mUpdate, 0);
    }

    private void handleWritingViewNavigationArrows(boolean isVisible) {

    }

    /**
     * Once started, this runnable re-posts itself with a 100 ms delay. tv_balance keeps being set
     * from the static amounts, so a later changeData value shows within about 100 ms. It stops
     * when the view is destroyed.
     */
    public static Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            tv_balance.setText("P " + amounts);
            // this is the same Runnable object as mUpdate, so removeCallbacks(mUpdate) in
            // onDestroyView and changeData finds and removes the re-posted run.
            tv_balance.postDelayed(this, 100);
        }
    };

}
