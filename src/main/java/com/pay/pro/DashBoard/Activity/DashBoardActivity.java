/*
 * Hosts the main signed-in screen: a bottom tab bar and a middle frame whose content is swapped by
 * onScreenChangeListner, the single router for the screen keys sent by the tabs, the drawer, the
 * "Store_Fun" start extra and other screens. At start, init binds the tabs, shows the dashboard
 * fragment and requests the service list, whose reply fills the shared static top_up_list and the
 * balance. The centre button opens a full-screen top-up dialog whose views are kept in public
 * static fields and also handed to TopupAdapter; its submit button runs onValidate, then
 * onTopUpApi, and the server's reply code decides which alert follows. Login state lives in the
 * "logincheck" preferences, whose "check_api_token" is sent with each request and emptied on
 * logout or on an unauthorized top-up reply. onResume asks the notch helper about the screen and
 * pushes the header down on notched displays.
 */
package com.pay.pro.DashBoard.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.DashBoard.Fragment.DrawerFragment;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.DashBoard.DataServicesArray;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.StoreFunctionality.Activity.AddStoreActivity;
import com.pay.pro.Faq.Fragment.FaqFragment;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.HowToLoadMoney.Fragment.HowToLoadFragment;
import com.pay.pro.MyProfile.Fragment.ImageEnlargeFragment;
import com.pay.pro.MyProfile.Fragment.MyProfileFragment;
import com.pay.pro.NotificationHistory.Activity.NotificationActivity;
import com.pay.pro.PaymentOption.Fragment.PaymentOptionFragment;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TopUpService.Adapter.TopupAdapter;
import com.pay.pro.TopUpService.ModelClass.TopUpRequestModel;
import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;
import com.pay.pro.TopupHistory.Activity.SalesReportAndHistoryActivity;
import com.pay.pro.TopupHistory.Fragment.TopUpHistoryFragment;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.PloadWithDrawActivity;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements ScreenChanger through onScreenChangeListner, which is the one entry point that both
 * this activity's own listeners and callers holding a ScreenChanger use to change screens.
 */
public class DashBoardActivity extends AppCompatActivity implements ScreenChanger, View.OnClickListener {


    /**
     * "ah_firebase" preferences, read here only for the "regId" value that is sent with the
     * service-list request.
     */
    SharedPreferences pref;
    RecyclerView rn_recycle;
    RelativeLayout rv_back, rv_next;
    TopupAdapter topupAdapter;
    /**
     * Cleared when the user starts dragging the service list; while it is false, reaching the idle
     * state records the first fully visible item in currentVisibleItem.
     */
    boolean programaticallyScrolled;
    int currentVisibleItem;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * These public static views are rebound to the newest top-up dialog each time showTopUpDialog
     * runs, so after a second dialog they point at its views, not the first one's.
     */
    public static Button btn_submit;
    Float amount, total;
    LinearLayout ln_notch_support;
    /**
     * dialog is the top-up dialog and terms_dialogs the help dialog shown over it; each show
     * method replaces its field with a freshly built Dialog.
     */
    Dialog dialog, terms_dialogs;

    /**
     * Written by the notch callback in onResume and read by setInsetHeader right after.
     */
    public static boolean hasNotch;

    String android_id;
    FrameLayout frm_middle;
    GlobalClass globalClass;
    Checkconnectivity checkconnectivity;
    /**
     * Shown as the balance in the top-up dialog; stays "0.00" until a successful service-list
     * reply carries a non-empty credit.
     */
    String availableBalance = "0.00";
    ImageView iv_back, iv_next;
    public static TextView tv_title, titless;


    SharedPrefrance sharedPrefrance;
    ProgressDialogFragment progressDialogFragment;
    /**
     * "logincheck" preferences: holds check_api_token, the vendor number and the profile fields
     * read in this class; editor writes into this same file.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private ImageView selectedImageView;
    private TextView selectedTextView;
    private ConstraintLayout selectedCl;

    DataServicesArray dataServicesArray;
    /**
     * Screen key taken from the "Store_Fun" start extra or set by a drawer row; onSlider empties
     * it once it has routed it.
     */
    public String strSlider = "";
    TextInputLayout input_layout_passcode;
    public static TextInputLayout ll_you_are_sending, input_layout_cell_number;
    LinearLayout input_layout_passcodes;
    EditText et_passcode, et_amount;
    private ConstraintLayout constraintLayoutHome, constraintLayoutProfile, constraintLayoutTopUp, constraintLayoutTransaction;
    public static EditText et_cell_number, et_fnb_account_no, et_fnb_account_name, et_refrance_number;
    public static TextView tv_note, tv_note_fnb, tv_label_sending;
    public static TextView tv_account_title, tv_refreance_dialog, tv_pay2pay_fnb;

    public static ConstraintLayout cn_dropdown3, cn_dropdown1, cn_refrance_number, cn_fnb_data, cn_account_name, tv_pass_code_information;
    /**
     * Shared list of top-up services: cleared and refilled by onListServiceBank, given to
     * TopupAdapter by reference so a notify shows new data, and searched by id in the help links.
     */
    public static ArrayList<TopUpServiceModel> top_up_list = new ArrayList<TopUpServiceModel>();

    private ImageView imageViewHome, imageViewTopUp, imageViewTransaction, imageViewProfile, imageViewAdd;
    private TextView textViewHome, textViewTopUp, textViewTransaction, textViewProfile;
    private ConstraintLayout tabHome, tabTopup, tabLoadMoney, tabTransaction, tabProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // init must run before onSlider: it binds the tabs and commits the dashboard, so a screen
        // chosen by the extra is committed afterwards and ends up on top instead of being
        // replaced.
        init();
        // getStringExtra returns null when the activity was started without "Store_Fun"; onSlider
        // then does nothing.
        strSlider = getIntent().getStringExtra("Store_Fun");
        onSlider();
    }

    /**
     * Opens the screen strSlider names: the "Store_Fun" extra at start, or a drawer row's key.
     */
    public void onSlider() {
        // A null key does nothing. Each known key is emptied before routing, so a second call does
        // not open the screen again; "service" routes to "dashboardfragment", and every other
        // listed key is passed on as the same name. An unknown non-empty key stays in strSlider
        // and opens nothing.
        if (strSlider != null) {
            if (!strSlider.equalsIgnoreCase("")) {
                if (strSlider.equalsIgnoreCase("AddStore")) {
                    strSlider = "";
                    onScreenChangeListner("AddStore", null, null, null);

                } else if (strSlider.equalsIgnoreCase("profile")) {
                    strSlider = "";
                    onScreenChangeListner("profile", null, null, null);

                } else if (strSlider.equalsIgnoreCase("service")) {
                    strSlider = "";
                    onScreenChangeListner("dashboardfragment", null, null, null);

                } else if (strSlider.equalsIgnoreCase("transhistory")) {
                    strSlider = "";
                    onScreenChangeListner("transhistory", null, null, null);

                } else if (strSlider.equalsIgnoreCase("paymentoption")) {
                    strSlider = "";
                    onScreenChangeListner("paymentoption", null, null, null);

                } else if (strSlider.equalsIgnoreCase("topuphistory")) {
                    strSlider = "";
                    onScreenChangeListner("topuphistory", null, null, null);

                } else if (strSlider.equalsIgnoreCase("loadmoney")) {
                    strSlider = "";
                    onScreenChangeListner("loadmoney", null, null, null);

                } else if (strSlider.equalsIgnoreCase("faq")) {
                    strSlider = "";
                    onScreenChangeListner("faq", null, null, null);
                } else if (strSlider.equalsIgnoreCase("contactus")) {
                    strSlider = "";
                    onScreenChangeListner("contactus", null, null, null);

                } else if (strSlider.equalsIgnoreCase("followus")) {
                    strSlider = "";
                    onScreenChangeListner("followus", null, null, null);

                } else if (strSlider.equalsIgnoreCase("appshare")) {
                    strSlider = "";
                    onScreenChangeListner("appshare", null, null, null);

                } else if (strSlider.equalsIgnoreCase("logout")) {
                    strSlider = "";
                    onScreenChangeListner("logout", null, null, null);

                }
            } else {
                // An empty key only writes a log line.
                strSlider = "";
                Log.e("Nulllll", "Nulllll");
            }
        }
    }

    /**
     * Moves the tab highlight: the previously selected tab goes back to grey #B3B9C7 with no
     * background, and the given tab turns clg_green on the gradient background. The first call,
     * from init, has nothing to reset because selectedTextView is still null; the three fields are
     * always written together, so they describe one tab.
     */
    private void changeSelectionColor(TextView selectedTv, ImageView selectedIv, ConstraintLayout selectedCl) {
        if (this.selectedTextView != null) {
            this.selectedTextView.setTextColor(Color.parseColor("#B3B9C7"));
            this.selectedCl.setBackground(null);
            this.selectedImageView.setColorFilter(Color.parseColor("#B3B9C7"), PorterDuff.Mode.MULTIPLY);
        }
        selectedTv.setTextColor(ContextCompat.getColor(this, R.color.clg_green));
        selectedCl.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_bottom_gradient));
        selectedIv.setColorFilter(ContextCompat.getColor(this, R.color.clg_green), PorterDuff.Mode.MULTIPLY);

        // Kept after painting so the next call knows which tab to grey out.
        this.selectedTextView = selectedTv;
        this.selectedCl = selectedCl;
        this.selectedImageView = selectedIv;
    }

    /**
     * Binds the bottom bar, the preferences and the content frame, shows the dashboard fragment
     * and starts the service-list request; called once from onCreate. The preference fields and
     * android_id must be set before onListServiceBank, which reads the token, regId and device id.
     */
    private void init() {
        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // The device's ANDROID_ID, sent with the service-list request.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        dataServicesArray = new DataServicesArray();
        imageViewHome = findViewById(R.id.imageViewHomeBottomNav);
        imageViewTopUp = findViewById(R.id.imageViewTopUp);
        imageViewTransaction = findViewById(R.id.imageViewTransactionHistory);
        imageViewProfile = findViewById(R.id.imageViewProfile);
        textViewHome = findViewById(R.id.textViewHome);
        textViewTopUp = findViewById(R.id.textViewTopUpHistory);
        textViewTransaction = findViewById(R.id.textViewTransaction);
        textViewProfile = findViewById(R.id.textViewProfile);
        // tabHome, tabTopup, tabTransaction and tabProfile look up the same ids as the
        // constraintLayout fields below, so both names refer to the same views: one set gets the
        // click listeners, the other the highlight.
        tabHome = findViewById(R.id.cLHome);
        tabTopup = findViewById(R.id.cLTopUp);
        tabLoadMoney = findViewById(R.id.cLLoadMoney);
        tabTransaction = findViewById(R.id.cLTransactionHistory);
        tabProfile = findViewById(R.id.cLProfile);
        // Highlights Home from the start, matching the dashboard fragment committed at the end of
        // init.
        changeSelectionColor(textViewHome, imageViewHome, tabHome);
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();

        // The application object is cast to GlobalClass; its enlarge flag and image_url are read
        // later in this class.
        globalClass = (GlobalClass) getApplicationContext();
        constraintLayoutHome = findViewById(R.id.cLHome);
        constraintLayoutProfile = findViewById(R.id.cLProfile);
        constraintLayoutTopUp = findViewById(R.id.cLTopUp);
        constraintLayoutTransaction = findViewById(R.id.cLTransactionHistory);
        imageViewAdd = findViewById(R.id.imageViewAddBackground);

        constraintLayoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScreenChangeListner("dashboardfragment", null, null, null);
            }
        });

        constraintLayoutTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScreenChangeListner("transhistory", null, null, null);
            }
        });

        constraintLayoutTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScreenChangeListner("topuphistory", null, null, null);
            }
        });

        constraintLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScreenChangeListner("profile", null, null, null);
            }
        });

        // The centre add button opens the top-up dialog instead of switching the middle frame.
        imageViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTopUpDialog(R.layout.topup_paypro);
            }
        });


        frm_middle = findViewById(R.id.frm_middle);
        ln_notch_support = findViewById(R.id.ln_notch_support);

        // The dashboard is committed without a back-stack entry, so it is the screen left
        // underneath when the back stack is popped.
        onScreenChangeListner("dashboardfragment", null, null, null);

        // Starts the service-list request; its reply arrives later on the callback and fills
        // top_up_list, availableBalance and the employee flag.
        onListServiceBank();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling has already run. If the enlarged-image screen set
        // globalClass.enlarge to "enlarge", only that flag is cleared; otherwise popBackStack with
        // a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, which leaves
        // the dashboard fragment showing.
        if (globalClass.enlarge.equalsIgnoreCase("enlarge")) {
            globalClass.enlarge = "";
        } else {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onScreenChangeListner(String screenName, String type, String id, PayModel model) {

        // Keys are matched ignoring case. Fragment keys replace the content of frm_middle,
        // activity keys start another activity, and appshare, followus and logout act at once.
        // Only the dashboard replace skips the back stack; each other fragment is pushed under its
        // own key so back returns to the screen before it. An unmatched key does nothing and the
        // transaction begun here is never committed. type is only passed on as an intent extra, id
        // only for transfersummary, and model is not read.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction myTrans = fm.beginTransaction();
        if (screenName.equalsIgnoreCase("dashboardfragment")) {
            DashBoardFragment dashBoardFragment = new DashBoardFragment();
            myTrans.replace(R.id.frm_middle, dashBoardFragment, "dashboardfragment");
            myTrans.commit();
            changeSelectionColor(textViewHome, imageViewHome, tabHome);

        } else if (screenName.equalsIgnoreCase("transfersummary")) {
            // The id argument is passed on as the "id" extra, and this activity
            // finishes.
            Intent intent = new Intent(this, TransferSummaryActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else if (screenName.equalsIgnoreCase("NotificationHistory")) {
            startActivity(new Intent(this, NotificationActivity.class));
            finish();
        } else if (screenName.equalsIgnoreCase("profile")) {
            MyProfileFragment myProfileFragment = new MyProfileFragment();
            // Fragments other than dashboardfragment and enlarge are tagged with their toString()
            // text, so only those two can be found again by a fixed tag.
            myTrans.replace(R.id.frm_middle, myProfileFragment, myProfileFragment.toString());
            myTrans.addToBackStack("profile");
            myTrans.commit();
            changeSelectionColor(textViewProfile, imageViewProfile, tabProfile);
        } else if (screenName.equalsIgnoreCase("service")) {

        } else if (screenName.equalsIgnoreCase("transhistory")) {
            TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
            myTrans.replace(R.id.frm_middle, transactionHistoryFragment, transactionHistoryFragment.toString());
            myTrans.addToBackStack("transhistory");
            myTrans.commit();
            changeSelectionColor(textViewTransaction, imageViewTransaction, tabTransaction);
        } else if (screenName.equalsIgnoreCase("paymentoption")) {
            PaymentOptionFragment paymentOptionFragment = new PaymentOptionFragment();
            myTrans.replace(R.id.frm_middle, paymentOptionFragment, paymentOptionFragment.toString());
            myTrans.addToBackStack("paymentoption");
            myTrans.commit();

        } else if (screenName.equalsIgnoreCase("loadmoney")) {
            HowToLoadFragment howToLoadFragment = new HowToLoadFragment();
            myTrans.replace(R.id.frm_middle, howToLoadFragment, howToLoadFragment.toString());
            myTrans.addToBackStack("loadmoney");
            myTrans.commit();
        } else if (screenName.equalsIgnoreCase("topuphistory")) {
            TopUpHistoryFragment topUpHistoryFragment = new TopUpHistoryFragment();
            myTrans.replace(R.id.frm_middle, topUpHistoryFragment, topUpHistoryFragment.toString());
            myTrans.addToBackStack("topuphistory");
            myTrans.commit();
            changeSelectionColor(textViewTopUp, imageViewTopUp, tabTopup);
        } else if (screenName.equalsIgnoreCase("faq")) {
            FaqFragment faqFragment = new FaqFragment();
            myTrans.replace(R.id.frm_middle, faqFragment, faqFragment.toString());
            myTrans.addToBackStack("faq");
            myTrans.commit();
        } else if (screenName.equalsIgnoreCase("contactus")) {
            ContactUsFragment contactUsFragment = new ContactUsFragment();
            myTrans.replace(R.id.frm_middle, contactUsFragment, contactUsFragment.toString());
            myTrans.addToBackStack("contactus");
            myTrans.commit();


        } else if (screenName.equalsIgnoreCase("appshare")) {
            shareText(getResources().getString(R.string.appshare));
        } else if (screenName.equalsIgnoreCase("followus")) {
            // Opens the link held in the txt_facebook_url string with whatever app handles
            // ACTION_VIEW; startActivity throws ActivityNotFoundException if no app can.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.txt_facebook_url)));
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("ploadwithdraw")) {
            // PloadWithDrawActivity and BankPrepaidHistoryActivity receive the type argument;
            // unlike transfersummary this activity keeps running underneath.
            Intent intent = new Intent(this, PloadWithDrawActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("bankprepaidhistory")) {
            Intent intent = new Intent(this, BankPrepaidHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("SalesReport")) {
            // SalesReport, SalesHistory and ProfitPayout all start the same activity; the screen
            // key itself is not sent, so only the type argument tells the three apart there.
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("SalesHistory")) {
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("ProfitPayout")) {
            Intent intent = new Intent(this, SalesReportAndHistoryActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (screenName.equalsIgnoreCase("enlarge")) {
            ImageEnlargeFragment imageEnlargeFragment = new ImageEnlargeFragment();
            myTrans.replace(R.id.frm_middle, imageEnlargeFragment, "enlarge");
            myTrans.addToBackStack("enlarge");
            myTrans.commit();
        } else if (screenName.equalsIgnoreCase("logout")) {
            // Logout empties the SharedPrefrance store and the API token; commit() writes
            // synchronously, so the empty token is saved before MainActivity starts, and finish
            // removes this activity from the task.
            sharedPrefrance.ClearSharedPrefrance();
            editor.putString("check_api_token", "");
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (screenName.equalsIgnoreCase("AddStore")) {
            startActivity(new Intent(this, AddStoreActivity.class));
        }
    }

    /**
     * Sends body as plain text through the system chooser titled "App Share"; if building or
     * starting the chooser throws, the same ACTION_SEND intent is started directly.
     */
    private void shareText(String body) {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND); // show the sharing chooser or sent to default app list
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.setType("text/plain");

        try {
            Intent shareIntent = Intent.createChooser(sendIntent, "App Share");
            if (shareIntent == null) {
                return;
            }
            startActivity(shareIntent);
        } catch (Exception e) {
            startActivity(sendIntent);
        }

    }


    /**
     * Writes into DrawerFragment's static views, then opens the drawer. A stored
     * picture "a.jpg" loads from image_url + "vendor_profile/a.jpg", and no picture leaves the
     * image unchanged.
     */
    public void openDrawer() {
        if (!preferences.getString("profilepic", "").equalsIgnoreCase("")) {
            Glide.with(this).load(globalClass.image_url + "vendor_profile/" + preferences.getString("profilepic", "")).into(DrawerFragment.iv_profile_image);
        }
        // The drawer name is first and last name joined by a space, so with neither stored it
        // shows a single space.
        DrawerFragment.tv_drawer_name.setText(preferences.getString("firstname", "") + " " + preferences.getString("lastname", ""));
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Display the main activity screen to the notch area.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // Get information about the display cutout.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // The static hasNotch is updated before setInsetHeader reads it; this callback
                // runs on every resume, so the check is repeated each time the activity comes back
                // to the front.
                hasNotch = notchScreenInfo.hasNotch;
                setInsetHeader();
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    @SuppressLint("LongLogTag")
    private void setInsetHeader() {
        Log.e("Notch_Support", "Notch_Support");
        // With no notch the spacer keeps whatever layout params it already has, so a false result
        // never removes a margin set earlier.
        if (hasNotch) {
            // Gives the header spacer a 24dp top margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // applyDimension converts 24dp by the display density, e.g. a density of 3.0 gives 72
            // pixels.
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()), 0, 0);
            ln_notch_support.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Builds and shows the full-screen top-up dialog from R.layout.topup_paypro, rebinds the
     * public static view fields to this new dialog and gives them, with top_up_list, to a new
     * TopupAdapter. Its mini tab bar dismisses the dialog and routes like the activity's tabs, the
     * arrows scroll the horizontal service list, the help links show service text, and submit
     * validates then sends. However the dialog is dismissed, GlobalClass.topup_id is reset to 0.
     */
    @SuppressLint("LongLogTag")
    public void showTopUpDialog(int layoutId) {

        // From Lollipop on the dialog uses MyCustomTheme, below that the default dialog theme; in
        // both cases the window is stretched to fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this, R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_paypro);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        et_fnb_account_no = dialog.findViewById(R.id.et_fnb_account_no);
        et_fnb_account_name = dialog.findViewById(R.id.et_fnb_account_name);
        cn_dropdown3 = dialog.findViewById(R.id.cn_dropdown3);
        tv_pay2pay_fnb = dialog.findViewById(R.id.tv_pay2pay_fnb);
        ImageView notifiction = dialog.findViewById(R.id.iv_notification);
        TextView tv_balance = dialog.findViewById(R.id.tv_balance);
        // The balance is copied once when the dialog is built; a later service-list reply does not
        // update the text of a dialog already open.
        tv_balance.setText(availableBalance);
        ConstraintLayout cl_home = dialog.findViewById(R.id.cLHome);
        cl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onScreenChangeListner("dashboardfragment", null, null, null);
            }
        });

        ConstraintLayout cl_topup = dialog.findViewById(R.id.cLTopUp);
        cl_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onScreenChangeListner("topuphistory", null, null, null);

            }
        });

        ConstraintLayout cl_expense = dialog.findViewById(R.id.cLTransactionHistory);
        cl_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onScreenChangeListner("transhistory", null, null, null);

            }
        });

        ConstraintLayout cl_profile = dialog.findViewById(R.id.cLProfile);
        cl_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onScreenChangeListner("profile", null, null, null);

            }
        });
        ImageView iv_logo = dialog.findViewById(R.id.iv_logo);
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        notifiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing to NotificationHistory starts NotificationActivity and finishes this
                // activity.
                onScreenChangeListner("NotificationHistory", null, null, null);

            }
        });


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
        tv_note = dialog.findViewById(R.id.tv_note);
        tv_account_title = dialog.findViewById(R.id.tv_account_title);
        tv_refreance_dialog = dialog.findViewById(R.id.tv_refreance_dialog);
        tv_pass_code_information = dialog.findViewById(R.id.tv_pass_code_information);
        iv_back = dialog.findViewById(R.id.iv_back);
        iv_next = dialog.findViewById(R.id.iv_next);
        rv_next = dialog.findViewById(R.id.rv_next);
        rv_back = dialog.findViewById(R.id.rv_back);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        ConstraintLayout constraintLayout = dialog.findViewById(R.id.constraintlayout);

        rn_recycle = dialog.findViewById(R.id.rn_recycle);
        rn_recycle.setHasFixedSize(true);
        // The reference field is prefilled with the logged-in vendor number from the login
        // preferences.
        et_refrance_number.setText(preferences.getString("Vendor_number", ""));


        // The adapter receives this activity, the dialog and the form views it shows and hides
        // when a service is picked, plus the shared top_up_list itself rather than a copy.
        topupAdapter = new TopupAdapter(this, dialog.getContext(), top_up_list, dialog, input_layout_cell_number, cn_dropdown1, tv_title, input_layout_passcode, et_passcode, cn_account_name, input_layout_passcodes,
                titless, btn_submit, et_fnb_account_no, et_fnb_account_name, et_cell_number, et_refrance_number, cn_refrance_number, cn_fnb_data, tv_note_fnb, tv_note, tv_pass_code_information, tv_account_title, cn_dropdown3, tv_pay2pay_fnb);
        horizontalLayoutManager = new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rn_recycle.setLayoutManager(horizontalLayoutManager);
        rn_recycle.setAdapter(topupAdapter);
        // top_up_list can still be empty if the service-list reply has not arrived;
        // onListServiceBank notifies topupAdapter when it does.
        topupAdapter.notifyDataSetChanged();

        Log.e("GlobalClass.topup_id", "" + GlobalClass.topup_id);
        Log.e("Sizesss", "" + top_up_list.size());

        rv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one item to the left of the first visible one: with item 3 first visible
                // it scrolls to 2; at position 0 it stays at 0.
                if (horizontalLayoutManager.findFirstVisibleItemPosition() > 0) {
                    rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    rn_recycle.smoothScrollToPosition(0);
                }
            }
        });

        tv_refreance_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry whose id is "3" has its placeholders replaced by the bold vendor
                // number, e.g. vendor number 123 turns "SHOWN IT HERE" into "<b>123</b> ", which
                // stripHtml later renders bold. The "Help For Deposits" title makes
                // showTopUpInfoDialog show its banking rows.
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("3")) {
                        String info = top_up_list.get(i).t_info;
                        String desc = top_up_list.get(i).t_pop_desc;
                        info = info.replace("SHOWN IT HERE", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        desc = desc.replace("LOGGED USER VENDOR NO", "<b>" + preferences.getString("Vendor_number", "") + "</b> ");
                        String title = "Help For Deposits";
                        showTopUpInfoDialog(info, title, desc);
                    }
                }
            }
        });

        tv_pass_code_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry with id "1" shows its t_info unchanged with an empty description; its
                // title hides the banking rows in the help dialog.
                for (int i = 0; i < top_up_list.size(); i++) {
                    if (top_up_list.get(i).id.equalsIgnoreCase("1")) {
                        String info = top_up_list.get(i).t_info;
                        String title = "OrangeMoney Help";
                        String desc = "";
                        showTopUpInfoDialog(info, title, desc);
                    }
                }
            }
        });
        rv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the item just past the last visible one: with item 4 last visible it
                // scrolls to 5.
                rn_recycle.smoothScrollToPosition(horizontalLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
        rn_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only a scroll the user began is tracked: dragging clears
                        // programaticallyScrolled, and the following idle state stores the first
                        // fully visible position.
                        if (!programaticallyScrolled) {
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
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation; offline, a snackbar appears on the
                // dialog's root layout and no request is made.
                if (Checkconnectivity.isNetworkOnline(DashBoardActivity.this)) {
                    onValidate();
                } else {
                    setSnackBar(constraintLayout, getResources().getString(R.string.noInternet));
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the selection makes onValidate ask for a service again in the next
                // dialog.
                GlobalClass.topup_id = 0;
            }
        });
        dialog.show();
    }

    /**
     * Shows a help dialog over the top-up dialog, full width and as tall as its content. The title
     * picks the layout: "Help For Deposits" (ignoring case) shows the label and two banking rows,
     * any other title hides them; info is rendered through stripHtml either way. The banking link
     * starts FnbCellSetup with t_desc in the "FnbCellSetup" extra and closes both the help dialog
     * and the top-up dialog.
     */
    @SuppressLint("LongLogTag")
    private void showTopUpInfoDialog(String info, String title, String t_desc) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            terms_dialogs = new Dialog(this, R.style.MyCustomTheme);
            terms_dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            terms_dialogs.setContentView(R.layout.topup_info_paypro);
            terms_dialogs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            terms_dialogs = new Dialog(this);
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
        if (title.equalsIgnoreCase("Help For Deposits")) {
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(title);
            tv_lables_name.setVisibility(View.VISIBLE);
            ln_tv_fnb_banking.setVisibility(View.VISIBLE);
            ln_tv_fnb_two_banking.setVisibility(View.VISIBLE);
        } else {
            tv_lables_name.setVisibility(View.GONE);
            ln_tv_fnb_banking.setVisibility(View.GONE);
            ln_tv_fnb_two_banking.setVisibility(View.GONE);
            tv_informations.setText(stripHtml(info));
            tv_header_label.setText(title);
        }
        tv_fnb_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                Intent intent = new Intent(DashBoardActivity.this, FnbCellSetup.class);
                intent.putExtra("FnbCellSetup", t_desc);
                startActivity(intent);
                terms_dialogs.dismiss();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terms_dialogs.dismiss();
            }
        });
        terms_dialogs.show();
    }


    /**
     * Checks the form in order and stops at the first failure: a service chosen (topup_id not 0),
     * a non-empty cell number, an amount whose trimmed text is not "", "0" or ".", and, only while
     * the passcode field is visible, a passcode that isValid accepts. Each failure clears the
     * error state of the other field. Passing all of them shows the progress dialog and calls
     * onTopUpApi.
     */
    private void onValidate() {
        Log.e("GlobalClass.topup_id", "" + GlobalClass.topup_id);
        if (GlobalClass.topup_id == 0) {
            Toast.makeText(this, "Please select topup service", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(this, "Enter Cell Number", Toast.LENGTH_SHORT).show();
            input_layout_passcode.setErrorEnabled(false);
        } else if (et_amount.getText().toString().trim().equalsIgnoreCase("") || et_amount.getText().toString().trim().equalsIgnoreCase("0")
                || et_amount.getText().toString().trim().equals(".")) {
            Toast.makeText(this, "Enter valid amount", Toast.LENGTH_SHORT).show();
            input_layout_cell_number.setErrorEnabled(false);
            input_layout_passcode.setErrorEnabled(false);
        } else if (input_layout_passcode.isShown() && !isValid(et_passcode.getText().toString().trim())) {
            // Service id 3 labels the field as a PIN, any other service as a passcode.
            if (GlobalClass.topup_id == 3) {
                input_layout_passcode.setError("Enter PIN Number");
                input_layout_cell_number.setErrorEnabled(false);
            } else {
                input_layout_passcode.setError("Enter Passcode Number");
                input_layout_cell_number.setErrorEnabled(false);
            }

        } else {
            // amount is parsed only after the text checks, e.g. "12.50" becomes 12.5f, which
            // onTopUpApi later sends as "12.5".
            amount = Float.parseFloat(et_amount.getText().toString().trim());
            showDialog("Please Wait...");
            onTopUpApi();
        }
    }

    /**
     * Returns true when the passcode is accepted and false otherwise, setting the field error, and
     * a toast in the digits branch, on false. A digits-only passcode needs at least ten digits:
     * "12345" fails, "0123456789" passes. TextUtils.isDigitsOnly is true for "", so an empty
     * passcode takes the digits branch and fails with the "Enter passcode number" toast. A
     * passcode with any non-digit has at least one character, so it passes whatever its length,
     * e.g. "ab12".
     */
    public boolean isValid(String number) {
        boolean gotError = true;
        boolean isDigits = TextUtils.isDigitsOnly(number);
        Log.e("isDigits", String.valueOf(isDigits));
        if (isDigits) {   // Only Numbers
            if (number.length() < 10) {
                if (number.length() == 0) {
                    Toast.makeText(this, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {

                    Toast.makeText(this, "Passcode number must contain at least ten characters", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
                gotError = false;
            }

        } else {
            if (number.length() < 1) {
                if (number.length() == 0) {
                    Toast.makeText(this, "Enter passcode number", Toast.LENGTH_SHORT).show();
                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                } else {

                    input_layout_passcode.setError("Enter Passcode Number");
                    input_layout_cell_number.setErrorEnabled(false);
                }
                gotError = false;
            }
        }
        return gotError;

    }

    /**
     * Sends the top-up with the stored API token, the chosen service id, the parsed amount, the
     * trimmed passcode and cell number, and GlobalClass.top_up_fnb_service. Ids and the amount go
     * through String.valueOf, so an amount of 50 is sent as "50.0". Every reply path below closes
     * the progress dialog that onValidate opened.
     */
    private void onTopUpApi() {
        WebServiceApi apiInterface = ServiceGenerator.createService(WebServiceApi.class);
        Call<TopUpRequestModel> call = apiInterface.onTopUpService(preferences.getString("check_api_token", ""),
                String.valueOf(GlobalClass.topup_id),
                String.valueOf(amount),
                et_passcode.getText().toString().trim(),
                et_cell_number.getText().toString().trim(),
                GlobalClass.top_up_fnb_service
        );
        call.enqueue(new Callback<TopUpRequestModel>() {
            @Override
            public void onResponse(final Call<TopUpRequestModel> call, Response<TopUpRequestModel> response) {
                // The server code decides what stays on screen. 110 and 100 close the top-up
                // dialog, and 109 closes it and offers a logout. 101 keeps it open so the number
                // can be corrected, and so does any other code, with its message. An HTTP error
                // status has no body and is handled as a failed request.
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
                    Toast.makeText(DashBoardActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                } else {
                    hideDialog();
                    showValidNumberAlertMessage(response.body().message);
                }
            }

            @Override
            public void onFailure(Call<TopUpRequestModel> call, Throwable t) {

                // A network failure or HTTP error closes the progress and top-up dialogs and only
                // logs the error; no message is shown.
                Log.e("signup failureDetails", "" + t);
                hideDialog();
                dialog.dismiss();


            }
        });
    }

    /**
     * Shows message in the custom alert layout, which only its OK button can close. When the
     * message equals the update_text string (ignoring case), OK also opens the appshare string as
     * a link before closing.
     */
    public void showValidNumberAlertMessage(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A transparent window background lets only the custom layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows msg briefly in a snackbar on the given view and centres its text by finding the
     * Material library's snackbar_text view inside it.
     */
    public static void setSnackBar(View v, String msg) {
        final Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Each call creates a new non-cancelable progress fragment and keeps only the newest in
     * progressDialogFragment, which is the one hideDialog closes.
     */
    public void showDialog(String msg) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Does nothing when no progress dialog was ever shown; any exception thrown by dismiss is
     * logged instead of thrown.
     */
    public void hideDialog() {
        try {
            if (progressDialogFragment != null)
                progressDialogFragment.dismiss();

        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    /**
     * Renders HTML markup as styled text, e.g. "<b>123</b>" becomes a bold 123, using compact mode
     * from Android N on; null or empty input returns null.
     */
    public static Spanned stripHtml(String html) {
        if (!TextUtils.isEmpty(html))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        else
            return null;
    }

    private void handleWritingViewNavigationArrows(boolean onlyNew) {


    }

    /**
     * Closes whatever drawers of drawer_layout are open; the counterpart of openDrawer.
     */
    public void closeDrawer() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
    }

    /**
     * Shows the reply message of a code-110 top-up, after the top-up dialog has already closed; OK
     * only dismisses the alert.
     */
    public void showAlertVendortoEmployeeMessage(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shown for top-up code 109. OK empties only check_api_token, leaving the rest of the
     * SharedPrefrance store that logout clears, then starts MainActivity and finishes this
     * activity.
     */
    public void showAlertMessageUnAuthorize(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoardActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("check_api_token", "");
                editor.commit();
                //navigation
                Intent intent = new Intent(DashBoardActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Fetches the dashboard data with the API token, the stored "regId" and the device ANDROID_ID.
     * Only code 100 changes state: it fills dataServicesArray, rebuilds top_up_list and updates
     * the balance and employee flag, while codes 109 and 101 are ignored. Any exception while
     * reading the reply, such as a missing body, shows the generic error toast instead.
     */
    public void onListServiceBank() {
        WebServiceApi apiInterface = ServiceGenerator.createService(WebServiceApi.class);
        Call<AllServicesModel> call = apiInterface.listServiceBank(preferences.getString("check_api_token", ""), pref.getString("regId", ""), android_id);

        call.enqueue(new Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                try {
                    Log.e("Response", response.body().code);
                    if (response.body().code.trim().equalsIgnoreCase("109")) {
                    } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    } else if (response.body().code.trim().equalsIgnoreCase("100")) {

                        // Cleared first so a repeated call replaces the groups instead of
                        // appending; they are stored at indexes 0 to 3 in this order: frequently
                        // used, prepaid, African banks, Botswana banks.
                        dataServicesArray.dataServices.clear();

                        dataServicesArray.dataServices.add(response.body().data.frequently_used);
                        dataServicesArray.dataServices.add(response.body().data.prepaid_services);
                        dataServicesArray.dataServices.add(response.body().data.african_banks);
                        dataServicesArray.dataServices.add(response.body().data.bostwana_banks);

                        // top_up_list is emptied before refilling, so an open top-up dialog
                        // briefly holds an empty list until the notify below.
                        top_up_list.clear();
                        // An empty credit keeps the previous balance, e.g. the starting "0.00".
                        if (!response.body().data.credit.isEmpty()){
                            availableBalance = response.body().data.credit;
                        }
                        // Each reply entry is copied field by field into a new TopUpServiceModel,
                        // so the shared list holds its own objects, not the reply's.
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
                        // A top-up dialog opened before this reply shows the services now.
                        if (topupAdapter != null) topupAdapter.notifyDataSetChanged();

                        // The employee flag from the reply is stored in the static
                        // GlobalClass.topup_check_Vendor: true for an employee account, false
                        // otherwise.
                        if (!response.body().data.is_employee) {
                            GlobalClass.topup_check_Vendor = false;
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        } else {
                            GlobalClass.topup_check_Vendor = true;
                            Log.e("CheckVendor", String.valueOf(response.body().data.is_employee));
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(DashBoardActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {

                Log.e("signup failureDetails", "" + t);
                // hideDialog does nothing when no progress dialog exists, which is the usual case
                // for this request since none is shown for it.
                hideDialog();
                Toast.makeText(DashBoardActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });
    }
}
