/*
 * Shows a payment summary screen and sends the payment to the server, choosing either the service
 * flow or the bank-style flow from the type extra. init reads the extras and starts
 * onTransferSummaryApi, whose response decides which input fields show and has chargeCalculation
 * fill the fee and total. Typing an amount updates the fee, total and converted amount shown. For
 * reference-based payees, a typed reference starts onCheckBalanceData, which stores the due
 * amount, status and package list that the package dialog and the payment checks read. Pressing
 * pay runs onValidate, which copies field values into activity fields and calls onPayApi;
 * CheckAnswer then picks payVendorApi or payNotVendorApi, and the latter may go on to
 * pay_bill_rsa_api or pay_rsa_api. Most state, such as amount, fee, total, reference and the st_
 * fields, lives in activity fields shared by these callbacks, so the order in which they run
 * decides what gets sent.
 */
package com.pay.pro.DashBoard.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pay.pro.CheckBalance.Model.CheckBalance;
import com.pay.pro.DashBoard.Adapter.ChoosePackageAdapter;
import com.pay.pro.DashBoard.Adapter.CustomListViewAdapter;
import com.pay.pro.DashBoard.Fragment.WithdrawActivity;
import com.pay.pro.DashBoard.Interface.ScreenChanger;
import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.DashBoard.Model.PayementData.PaymentMainModel;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.orandja.shadowlayout.ShadowLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that onClick below can handle the pay button, the balance row
 * and the voucher drop-down, which onClickEvent registers with this activity as listener.
 */
public class TransferSummaryActivity extends Activity implements View.OnClickListener {

    ScrollView scrollView;

    TextView tv_label_sending,tv_label_f_exchange_rate,tv_payment_date,tv_label_payment_date,
            tv_total,tv_label_total,tv_label_transaction_fees,tv_p,tv_transaction_fees,tv_you_are_sending,
            tv_payment_header,tv_recipient_payment_header;

    View view_check_balance,view_1,view_above_sender_name;

    LinearLayout ln_add_check_balance;

    /**
     * The amount being paid. The amount watcher, chargeCalculation (from voucher labels),
     * showCustomDialog and onValidate all write it. Payment calls send it as a float string with a
     * trailing .0 removed, so 50.0 is sent as 50.
     */
    double amount;

    GlobalClass globalClass;

    EditText et_smart_card_number, et_card_number, et_meter_number, et_current_package_name, et_last_payment_date,
                            et_vendor_no, et_payload_card_number,et_reference,
            et_cell_number, et_id_number, et_amount, et_reciepent_name, et_account_no, et_sender_name, et_sender_cell_number,
            et_amount_to_pay;

    TextInputLayout input_layout_smart_card_number, input_layout_card_number, input_layout_meter_number,
            input_layout_id_number, input_layout_cell_number,
            input_layout_reciepient_name, input_layout_account_no, input_layout_reference,
            input_layout_sender_name, input_layout_sender_cell_number, input_layout_vendor_no,
            input_payload_layout_card_number;

    ImageView iv_service_logo, iv_back;

    Button btn_pay;
    ConstraintLayout constraintlayout;

    /**
     * Values for payApi and payApiBank. onValidate fills them from the fields that are visible,
     * and any field not shown leaves its value empty. share_data_type holds the literal text
     * share_data_type only for Share services; the vendor watcher and payVendorApi test it.
     */
    String id = "", check_api_token = "", vendor_id = "", type = "", vendor_number = "",
            omang_number = "", service_id = "", withdraw_pin = "", cell_number = "", smartcard_number = "",
            digital_card_number = "", meter_number = "", share_data_type = "";

    RelativeLayout ll_transaction_fee, ll_total, ll_f_exchange_rate;

    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    LinearLayout ll_services, ll_bank, ll_you_are_sending_edittext, ll_you_are_sending, ll_sending_drop_down;

    LinearLayout ll_account_no, ll_reference, ll_card_no, ll_vendor_no, ll_payload_no, ll_payload_cell_no,
            ll_id_no, ll_meter_no, ll_recipent_name, ll_sender_name, ll_sender_cell, ll_payment_date, ll_ref;

    Activity activity;

    ScreenChanger screenChanger;
    ProgressDialogFragment progressDialogFragment;

    /**
     * The server's payment data. onTransferSummaryApi replaces it with the response body. Every
     * fee rule, label choice and service check in this class reads it.
     */
    PaymentMainModel paymentMainModel;

    /**
     * Every fee and total shown goes through this pattern, so 6 shows as 6.00, and 105.456 shows
     * as 105.46 under the default half-even rounding.
     */
    DecimalFormat decimalFormat;

    /**
     * Sent to payApiBank. On the RSA branches of onTransferSummaryApi account_number is set to a
     * dash, and otherwise onValidate copies it from a visible account field.
     */
    String account_number,  sender_name;

    Checkconnectivity checkconnectivity;
    ShadowLayout ll_payment_main;

    /**
     * The packages from the last balance lookup, shown in the ChoosePackage grid.
     * onCheckBalanceData replaces the list, and the reference watcher empties it before each new
     * lookup.
     */
    ArrayList<ChoosePackageModel> choosePackageModels;

    /**
     * Vendor numbers. checkString accepts any entry here, ignoring case. CheckAnswer compares only
     * with the first entry.
     */
    String[] rightanswer = {"70000001", "70000002", "70000003", "70000004", "70000005"};

    /**
     * The reference sent with service and vendor payments. The payment methods copy it from
     * et_payload_card_number right before each call.
     */
    String reference_number;

    /**
     * receipt_name is the payee name on the RSA branches, and payNotVendorApi picks its
     * reference-length rule from what it contains. rsa_number is RSA or empty and decides whether
     * getRefrenceNumberCheck watches the reference field. reference is sent with bank-style and
     * RSA payments.
     */
    String sender_cell_numberamount,
            receipt_name,rsa_number = "",reference;

    /* CHOOSE PACKAGE */

    String user_payment_date = "",pvr_cost = "",package_price_raw = "",current_date_number = "";


    /**
     * Kept as a field so the countdown in the package dialog can show this same toast again each
     * second and cancel it at the end.
     */
    private Toast mToastToShow;

    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so index 0 gives Jan and index 11 gives
     * Dec.
     */
    public static final String[] MONTHS = new String[] {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_transfer_summary);

        // init has to run before onClickEvent and before the preferences read below, because it
        // assigns preferences and every view that the listeners use.
        init();
        onClickEvent();

        if(preferences.getString("Usertype","").equalsIgnoreCase("E"))
        {
            tv_label_transaction_fees.setText("Transaction Fees");
        }
        else
        {
            tv_label_transaction_fees.setText("Transaction Fees");
        }

    }

    /**
     * Registers the click handlers and the amount field listeners. After this, the amount watcher
     * keeps the shown fee, total and converted amount in step with each change to et_amount.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onClickEvent() {
        btn_pay.setOnClickListener(this);
        ln_add_check_balance.setOnClickListener(this);
        ll_sending_drop_down.setOnClickListener(this);
        // The back row calls onBackPressed, so it gets the same fallback to the dashboard as the
        // system back key.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pressing done on the keyboard validates and pays like the pay button, but without the
        // connectivity check that onClick makes first. Returning false leaves the keyboard's own
        // done handling in place.
        et_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onValidate();
                }
                return false;
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            boolean textModified = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A lone dot is turned into 0. with the cursor after it. That text parses as a
                // number in the branches below, and the user can go on typing decimals. setText
                // runs this watcher again with the new text.
                if (editable.toString().trim().length() == 1 && editable.toString().trim().equalsIgnoreCase(".")) {
                    et_amount.setText("0.");
                    et_amount.setSelection(2);
                } else {
                    // Service payments follow the server's fee rules. Every other type adds the
                    // fixed fee from chargeCalculation to the typed amount and may also show an
                    // exchange-rate conversion.
                    if (type.equalsIgnoreCase("service")) {
                        // A percent fee is a share of the typed amount, so it is worked out again
                        // for each change; chargeCalculation reads amount for metered services.
                        if (!paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {
                            // An empty field counts as 0, so clearing the field resets amount to 0
                            // before the percent fee is worked out again.
                            amount = editable.toString().trim().length() == 0 ? 0 : Double.parseDouble(editable.toString());
                            chargeCalculation(paymentMainModel, null);
                            tv_transaction_fees.setText(decimalFormat.format(fee));
                        }
                        // API services show the typed amount alone as the total, and other
                        // services add the fee. For example, 100 typed with a fee of 6 shows
                        // 100.00 for API and 106.00 otherwise. An empty field shows the fee alone
                        // in both cases.
                        if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {
                            if (editable.toString().trim().length() == 0) {
                                double shown_total = 0 + fee;
                                tv_total.setText(decimalFormat.format(shown_total));
                            } else {
                                double shown_total = Double.parseDouble(editable.toString());
                                tv_total.setText(decimalFormat.format(shown_total));
                            }
                        } else {
                            if (editable.toString().trim().length() == 0) {
                                double shown_total = 0 + fee;
                                tv_total.setText(decimalFormat.format(shown_total));
                            } else {
                                double shown_total = Double.parseDouble(editable.toString()) + fee;
                                tv_total.setText(decimalFormat.format(shown_total));
                            }
                        }
                    } else {

                        // For bank-style payments the total shown is the typed amount plus the
                        // fixed fee. For example, 100 typed with a fee of 4.00 shows 104.00, and
                        // an empty field shows 4.00.
                        if (editable.toString().trim().length() == 0) {
                            double shown_total = 0 + fee;
                            tv_total.setText(decimalFormat.format(shown_total));
                        } else {
                            double shown_total = Double.parseDouble(editable.toString()) + fee;
                            tv_total.setText(decimalFormat.format(shown_total));
                        }

                        // A rate of exactly 0.00 means no conversion, and the converted view is
                        // left as it was.
                        if (!f_exchange_rate.equalsIgnoreCase("0.00")) {
                            // Both a field holding exactly 0.00 and an empty field show 0.0, which
                            // is the float zero printed without decimalFormat.
                            if (!editable.toString().equalsIgnoreCase("0.00")) {
                                if (editable.toString().trim().length() == 0) {
                                    float ex_f_amount = Float.parseFloat(f_exchange_rate);
                                    float zero_f_amount = Float.valueOf("0.00");
                                    tv_label_f_exchange_rate.setText(zero_f_amount + "");

                                } else {
                                    try {
                                        float f_exchange_amount = Float.parseFloat(f_exchange_rate);
                                        float amount_enter_price = Float.parseFloat(editable.toString());

                                        // The converted amount is the rate times the typed amount;
                                        // for example, rate 1.25 with 80 typed shows 100.00. This
                                        // shown text is what payNotVendorApi later passes to
                                        // pay_bill_rsa_api as the exchange amount.
                                        double converted_amount = f_exchange_amount * amount_enter_price;
                                        tv_label_f_exchange_rate.setText(decimalFormat.format(converted_amount));
                                        Log.e("Totaols", String.valueOf(converted_amount));
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                float zero_f_amount = Float.valueOf("0.00");
                                tv_label_f_exchange_rate.setText(zero_f_amount + "");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds the views and preferences, reads the type and id extras, starts the payment-data
     * request and fills in the payment time. It must run before any listener touches these fields,
     * which is why onCreate calls it first.
     */
    private void init() {
        choosePackageModels = new ArrayList<>();
        sharedPrefrance = new SharedPrefrance(this);
        // check_api_token and Usertype are both read from the logincheck preferences. editor
        // writes to them only in the sign-out path of showAlertMessageUnAuthorize.
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();

        decimalFormat = new DecimalFormat("0.00");

        /* Common Text Filed */

        iv_service_logo = findViewById(R.id.iv_service_logo);
        iv_back = findViewById(R.id.iv_back);
        view_above_sender_name = findViewById(R.id.view_above_sender_name);


        ll_f_exchange_rate = findViewById(R.id.ll_f_exchange_rate);

        ln_add_check_balance = findViewById(R.id.ln_add_check_balance);

        tv_payment_header = findViewById(R.id.tv_payment_header);
        tv_label_f_exchange_rate = findViewById(R.id.tv_f_exchange_rate);

        tv_label_sending = findViewById(R.id.tv_label_sending);
        tv_p = findViewById(R.id.tv_p);

        tv_label_transaction_fees = findViewById(R.id.tv_label_transaction_fees);
        tv_transaction_fees = findViewById(R.id.tv_transaction_fees);


        tv_label_payment_date = findViewById(R.id.tv_label_payment_date);
        tv_payment_date = findViewById(R.id.tv_payment_date);


        tv_label_total = findViewById(R.id.tv_label_total);
        tv_total = findViewById(R.id.tv_total);


        tv_you_are_sending = findViewById(R.id.tv_you_are_sending);
        tv_recipient_payment_header = findViewById(R.id.tv_recipient_payment_header);

        view_check_balance = findViewById(R.id.view_check_balance);
        view_1 = findViewById(R.id.view_1);


        ll_services = findViewById(R.id.ll_services);
        ll_bank = findViewById(R.id.ll_bank);

        ll_sending_drop_down = findViewById(R.id.ll_sending_drop_down);
        ll_you_are_sending = findViewById(R.id.ll_you_are_sending);

        ll_transaction_fee = findViewById(R.id.ll_transaction_fee);
        ll_payment_date = findViewById(R.id.ll_payment_date);

        ll_total = findViewById(R.id.ll_total);
        ll_payment_main = findViewById(R.id.ll_payment_main);

        ll_you_are_sending_edittext = findViewById(R.id.ll_you_are_sending_edittext);
        ll_reference = findViewById(R.id.ll_reference);

        ll_card_no = findViewById(R.id.ll_card_no);
        ll_vendor_no = findViewById(R.id.ll_vendor_no);
        ll_payload_no = findViewById(R.id.ll_payload_no);
        ll_payload_cell_no = findViewById(R.id.ll_payload_cell_no);
        ll_meter_no = findViewById(R.id.ll_meter_no);
        ll_recipent_name = findViewById(R.id.ll_recipent_name);
        ll_account_no = findViewById(R.id.ll_account_no);

        ll_ref = findViewById(R.id.ll_ref);

        ll_id_no = findViewById(R.id.ll_id_no);
        ll_sender_name = findViewById(R.id.ll_sender_name);
        ll_sender_cell = findViewById(R.id.ll_sender_cell);

        input_payload_layout_card_number = findViewById(R.id.input_payload_layout_card_number);
        input_layout_smart_card_number = findViewById(R.id.input_layout_smart_card_number);
        input_layout_card_number = findViewById(R.id.input_layout_card_number);
        input_layout_cell_number = findViewById(R.id.input_layout_cell_number);
        input_layout_meter_number = findViewById(R.id.input_layout_meter_number);
        input_layout_id_number = findViewById(R.id.input_layout_id_number);
        input_layout_reciepient_name = findViewById(R.id.input_layout_reciepient_name);
        input_layout_account_no = findViewById(R.id.input_layout_account_no);
        input_layout_reference = findViewById(R.id.input_layout_reference);

        input_layout_sender_name = findViewById(R.id.input_layout_sender_name);
        input_layout_sender_cell_number = findViewById(R.id.input_layout_sender_cell_number);

        input_layout_vendor_no = findViewById(R.id.input_layout_vendor_no);

        et_smart_card_number = findViewById(R.id.et_smart_card_number);
        et_card_number = findViewById(R.id.et_card_number);
        et_cell_number = findViewById(R.id.et_cell_number);
        et_meter_number = findViewById(R.id.et_meter_number);
        et_id_number = findViewById(R.id.et_id_number);
        et_account_no = findViewById(R.id.et_account_no);
        et_reciepent_name = findViewById(R.id.et_reciepent_name);
        et_reference = findViewById(R.id.et_reference);
        et_sender_name = findViewById(R.id.et_sender_name);
        et_sender_cell_number = findViewById(R.id.et_sender_cell_number);
        et_amount = findViewById(R.id.et_amount);

        et_vendor_no = findViewById(R.id.et_vendor_no);
        et_payload_card_number = findViewById(R.id.et_payload_card_number);

        scrollView = findViewById(R.id.scrollView);

        constraintlayout = findViewById(R.id.constraintlayout);
        btn_pay = findViewById(R.id.btn_pay);

        /* Shared Perffrances */

        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        // paymentMainModel holds this empty instance until onTransferSummaryApi replaces it with
        // the server response.
        paymentMainModel = new PaymentMainModel();
        globalClass = (GlobalClass) getApplicationContext();

        Intent intent = getIntent();
        // type decides the flow everywhere in this class. The value service picks the service
        // branches, and any other value picks the bank-style branches. id is sent with every
        // request.
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");

        // The request runs only when online. Offline, the screen keeps the empty model and shows
        // only a snackbar.
        boolean isOnline = Checkconnectivity.isNetworkOnline(this);
        if (isOnline) {
            // The spinner opens before the call, and both onResponse and onFailure of
            // onTransferSummaryApi call hideDialog.
            showDialog("Please Wait...");
            onTransferSummaryApi();
        } else {
            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
        }


        // Hour and minute are formatted with the fixed time zone set on dateFormat, while day,
        // month and year come from the Calendar instance.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Africa/Gaborone"));

        Date date = calendar.getTime();
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int month=calendar.get(Calendar.MONTH);
        int year=calendar.get(Calendar.YEAR);

         // The day of the month without padding, so 5 rather than 05. ChoosePackage compares it as
         // text with user_payment_date for its payment-day rule.
         current_date_number = String.valueOf(day);
        Log.e("day1", "" + day);
        Log.e("month1", "" + month);
        Log.e("year1", "" + year);

        String gettime = dateFormat.format(date.getTime());

        // The line reads as day, month abbreviation, year and HH:mm; for example, month index 2
        // gives Mar.
        tv_payment_date.setText(day + " " + MONTHS[month] + " " + year + " " + gettime);
        // Applies only to Share services. Typing a vendor number that checkString finds in
        // rightanswer shows the payload reference field, and any other text hides it. Other
        // service types only log.
        et_vendor_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String st_share_data_txt = s.toString();
                Log.e("share_data_type", share_data_type + "");


                if (share_data_type.equalsIgnoreCase("share_data_type")) {
                    if (checkString(et_vendor_no.getText().toString())) {
                        input_payload_layout_card_number.setVisibility(View.VISIBLE);
                        ll_payload_no.setVisibility(View.VISIBLE);
                        // The payload field is cleared on every matching change, so the reference
                        // has to be typed after the vendor number. payVendorApi refuses Share
                        // payments while that field is empty.
                        et_payload_card_number.setText("");
                        Log.e("Match", "Match");
                    } else {
                        input_payload_layout_card_number.setVisibility(View.GONE);
                        ll_payload_no.setVisibility(View.GONE);
                        Log.e("Match", "Not-Match");
                    }
                } else {
                    Log.e("share_data_type", "null");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Taps on et_amount matter once onCheckBalanceData has made it non-focusable. A server
        // message about a fixed amount comes first; otherwise, for Active or Disconnected status,
        // the package dialog opens with the current amount.
        et_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // st_message is non-empty only after a balance lookup said the amount is not
                // editable.
                if(!st_message.equalsIgnoreCase(""))
                {
                    CovidMessage("Corona Virus Pandemic (COVID -19 )" ,st_message);
                }

               else if(st_active.equalsIgnoreCase("Active"))
                {
                    // For Active status next_payment_date is cleared first. The dialog then shows
                    // no note, and pay_rsa_api later sends an empty date. Disconnected keeps the
                    // date from the balance lookup.
                    next_payment_date = "";
                    ChoosePackage("Choose Your Package", allowed_upgrades_only,
                            et_amount.getText().toString(),next_payment_date);
                }
                else if(st_active.equalsIgnoreCase("Disconnected"))
                {
                    ChoosePackage("Choose Your Package", allowed_upgrades_only,
                            et_amount.getText().toString(),next_payment_date);
                }

            }
        });

    }

    /* CHOOSE PACKAGES */

    Dialog choose_package_dialog;
    /**
     * Opens a grid of the packages from the last balance lookup. Tapping one stores package_price
     * and i_package_id after the upgrade and payment-day rules, and submit writes the package
     * price plus pvr_cost into et_amount, which runs the amount watcher again. current_price is
     * the amount text at the moment the dialog opened.
     */
    private void ChoosePackage(String title, String allowed_upgrades_only, String amountText,String paymentValidUntil) {


        // Lollipop and later get the custom theme. Both branches use the same layout with a
        // full-width, wrap-height window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            choose_package_dialog = new Dialog(this, R.style.MyCustomTheme);
            choose_package_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            choose_package_dialog.setContentView(R.layout.choose_package_dialog);
            choose_package_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            choose_package_dialog = new Dialog(this);
            choose_package_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            choose_package_dialog.setContentView(R.layout.choose_package_dialog);
            choose_package_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        TextView tv_header_label = choose_package_dialog.findViewById(R.id.tv_header_label);

        TextView tv_pvr_cost = choose_package_dialog.findViewById(R.id.tv_pvr_cost);
        TextView tv_notes = choose_package_dialog.findViewById(R.id.tv_notes);

        GridView gv_list_data = choose_package_dialog.findViewById(R.id.gv_list_data);
        RelativeLayout rv_submit = choose_package_dialog.findViewById(R.id.rv_submit);


        tv_pvr_cost.setText("PVR Cost P"+pvr_cost);

        // The validity note shows only when a date is passed. The Active tap path never passes
        // one, because it clears next_payment_date before the call.
        if(!paymentValidUntil.equalsIgnoreCase("")){
            tv_notes.setVisibility(View.VISIBLE);
            tv_notes.setText(Html.fromHtml("<b>NOTE :"+"payment valid until "+paymentValidUntil+"</b> "));
        }
        else
        {
            tv_notes.setVisibility(View.GONE);
        }

        Log.e("current_date_number",current_date_number);
        float current_price;


        // An empty amount counts as price 0, so under upgrades only no package is refused for
        // being cheaper.
        if (amountText.equalsIgnoreCase("")) {
            current_price = 0;
        } else {
            current_price = Float.parseFloat(amountText);
        }

        // The adapter receives the package list together with the price at opening and the upgrade
        // flag.
        ChoosePackageAdapter adapter_new = new ChoosePackageAdapter(this, R.layout.choose_package, choosePackageModels, current_price, allowed_upgrades_only);

        gv_list_data.setAdapter(adapter_new);

        int rowCount = (int) (Math.ceil(gv_list_data.getCount() / ((double) gv_list_data.getNumColumns())));
        Log.e("gv_list_data", rowCount + "");

        gv_list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                int row = position / 3;
                Log.e("2dwdwqadada", row + "");
                adapter_new.makeAllUnselect(position);
                adapter_new.notifyDataSetChanged();

                // package_price and i_package_id are activity fields and are stored before the
                // rules below run. A refused pick therefore stays stored, and only rv_submit's
                // clickable state keeps it from being used.
                package_price = choosePackageModels.get(position).f_price;
                i_package_id = choosePackageModels.get(position).id;

                // Under upgrades only, a package cheaper than the amount at opening is refused.
                // For example, amount 200 with package 150 shows the toast and disables submit,
                // while package 250 moves on to the payment-day check.
                if (allowed_upgrades_only.equalsIgnoreCase("1")) {

                    if (current_price > Float.parseFloat(package_price)) {
                        mToastToShow = Toast.makeText(TransferSummaryActivity.this, "Only upgrades are allowed. " +
                                "You can not select amont less than displayed.", Toast.LENGTH_LONG);

                        // A long toast lasts only a few seconds, so this timer shows the same
                        // toast again every second for six seconds and cancels it when it
                        // finishes.
                        CountDownTimer toastCountDown;
                        toastCountDown = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mToastToShow.show();
                            }

                            @Override
                            public void onFinish() {
                                mToastToShow.cancel();
                            }
                        };

                        mToastToShow.show();
                        toastCountDown.start();
                        rv_submit.setClickable(false);


                    }
                    else
                    {
                        rv_submit.setClickable(true);
                        // On the payment day, meaning today's day of month equals
                        // user_payment_date as text, a package cheaper than package_price_raw is
                        // refused. For example, raw price 300 and a pick of 250 disables submit,
                        // and 350 enables it.
                        if(current_date_number.equalsIgnoreCase(user_payment_date)) {
                            if (Float.parseFloat(package_price) < Float.parseFloat(package_price_raw)) {
                                Toast.makeText(TransferSummaryActivity.this, "Changing to a lower package not allowed on the payment date", Toast.LENGTH_SHORT).show();
                                rv_submit.setClickable(false);
                            } else {
                                rv_submit.setClickable(true);
                            }

                        }
                        else
                        {
                            // Off the payment day the pick is accepted as it is, and package_price
                            // keeps the tapped price.
                            float upgrade_status = Float.parseFloat(package_price);
                            float showing_data_float = Float.parseFloat(package_price_raw);
                            package_price = choosePackageModels.get(position).f_price;
                        }

                        Log.e("Select Items", choosePackageModels.get(position).f_price);


                    }

                }
                else
                {
                    // Without the upgrades-only flag, the payment-day rule is the only check on a
                    // pick.
                    if(current_date_number.equalsIgnoreCase(user_payment_date)) {
                        if (Float.parseFloat(package_price) < Float.parseFloat(package_price_raw)) {
                            Toast.makeText(TransferSummaryActivity.this, "Changing to a lower package not allowed on the payment date", Toast.LENGTH_SHORT).show();
                            rv_submit.setClickable(false);
                        } else {
                            rv_submit.setClickable(true);
                        }

                    }
                    else
                    {

                        float upgrade_status = Float.parseFloat(package_price);
                        float showing_data_float = Float.parseFloat(package_price_raw);
                        package_price = choosePackageModels.get(position).f_price;

                    }
                }

            }
        });


        // package_price starts empty, so pressing submit before any pick just closes the dialog.
        // Otherwise the amount becomes package price plus PVR cost as a float string; for example,
        // 150 and 10 give 160.0.
        rv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!package_price.equalsIgnoreCase("")) {
                    float final_package_data = Float.parseFloat(package_price) + Float.parseFloat(pvr_cost);
                    Log.e("Final_Package_data", String.valueOf(final_package_data));

                    et_amount.setText(String.valueOf(final_package_data));
                    choose_package_dialog.dismiss();
                } else {
                    choose_package_dialog.dismiss();
                }


            }
        });


        tv_header_label.setText(title);

        choose_package_dialog.show();


    }

    Dialog message_dialog;
    /**
     * Shows the server's fixed-amount message under a title. No click handlers are set, so the
     * dialog closes only through Dialog's default cancel behaviour.
     */
    private void  CovidMessage(String title,String message)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            message_dialog = new Dialog(this, R.style.MyCustomTheme);
            message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            message_dialog.setContentView(R.layout.important_message);
            message_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            message_dialog = new Dialog(this);
            message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            message_dialog.setContentView(R.layout.important_message);
            message_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        TextView tv_message = message_dialog.findViewById(R.id.tv_message);
        TextView tv_header_label = message_dialog.findViewById(R.id.tv_header_label);

        tv_message.setText(message);
        tv_header_label.setText(title);

        message_dialog.show();


    }

    // Only the first listed vendor number goes through the vendor payment flow
    private String CheckAnswer(String vendor_number) {

        String result = null;
        // This guard holds whenever rightanswer has at least one entry, so with the five-entry
        // array the comparison below always runs.
        if (0 <= rightanswer.length - 1) {
            if (vendor_number.equals(rightanswer[0])) {
                payVendorApi();
                // onPayApi does not read the returned text; the calls made here are what count.
                result = "Right!!";

            } else {
                payNotVendorApi();
                result = "Wrong.";
            }

        }

        return result;
    }

    /**
     * Sends every payment whose vendor number is not the first rightanswer entry. Bank types go to
     * the RSA endpoints, service goes to payApi, and other types go to payApiBank. It relies on
     * onValidate having set amount, the field values and the spinner, and each refused case hides
     * the spinner before its alert.
     */
    private void payNotVendorApi() {

        // String.valueOf on a double that equals zero gives 0.0, so this refuses exactly zero. Any
        // other value, negative or tiny, passes.
        if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
            hideDialog();
            showAlertMessage("Please enter valid amount");
        } else {

            if (type.equalsIgnoreCase("bank")) {

                // A non-empty product type id sends the bill through pay_bill_rsa_api with the
                // amount, the shown converted amount and the shown total as text. The due-amount
                // checks below apply only when there is no product type id.
                if (!v_vps_product_type_id.equalsIgnoreCase("")) {
                    hideDialog();
                    // hideDialog can reach only the fragment stored last in
                    // progressDialogFragment. Hiding before showing closes the spinner onValidate
                    // opened, so it is not left on screen behind the new one.
                    showDialog("");
                    // The amount is sent as a float string with a trailing .0 removed; for
                    // example, 50.0 becomes 50 and 50.5 stays 50.5.
                    pay_bill_rsa_api(preferences.getString("check_api_token", ""), id, reference, String.valueOf((float) amount).replaceAll("\\.0$", ""),
                            tv_label_f_exchange_rate.getText().toString(), tv_total.getText().toString());

                    Log.e("!@@BankId", id);
                    Log.e("!@@Check_Api_token",preferences.getString("check_api_token", "") );
                    Log.e("!@@Reference",reference );
                    Log.e("!@@Amount",String.valueOf((float) amount).replaceAll("\\.0$", "") );
                    Log.e("!@@Amount_to_pay",tv_label_f_exchange_rate.getText().toString() );
                    Log.e("!@@Amount_total",tv_total.getText().toString() );
                    Log.e("!@@Amount_name", String.valueOf(receipt_name));
                } else {
                    // For Disconnected status, paying less than st_amount_to_pay shows the
                    // disconnect message, and closing it puts the due amount back into et_amount.
                    // Paying the due amount or more goes ahead, and with no due amount there is no
                    // check.
                    if (status.equalsIgnoreCase("Disconnected")) {
                        if (!st_amount_to_pay.equalsIgnoreCase("")) {
                            // The due amount text is parsed with Float.parseFloat for each
                            // comparison, so it must be numeric whenever it is non-empty.
                            if (amount == Float.parseFloat(st_amount_to_pay)) {
                                hideDialog();
                                showDialog("");
                                pay_rsa_api(i_package_id);
                            } else {
                                if (amount < Float.parseFloat(st_amount_to_pay)) {
                                    hideDialog();
                                    Log.e("Low_amount", "Low_amount");

                                    showDisconnectMessage(getString(R.string.disconnect_message));

                                } else {
                                    hideDialog();
                                    showDialog("");
                                    pay_rsa_api(i_package_id);

                                }
                            }
                        } else {
                            hideDialog();
                            showDialog("");
                            pay_rsa_api(i_package_id);
                        }

                    } else {
                        // For any other status, paying less than due opens showActiveMessage,
                        // where tv_yes can still pay. Equal or greater amounts pay, with a length
                        // rule on the reference for one recipient name.
                        if (!st_amount_to_pay.equalsIgnoreCase("")) {

                            if (amount == Float.parseFloat(st_amount_to_pay)) {

                                hideDialog();

                                // For this recipient name the reference must be exactly 10
                                // characters. On this equal-amount path it is read again from
                                // et_reference, and the other paths use the stored reference.
                                if (receipt_name.contains("Buy Direct")) {
                                    try {
                                        reference = et_reference.getText().toString().trim();
                                        if (reference.length() == 10) {
                                            Log.e("NotError", "notttt");
                                            hideDialog();
                                            showDialog("");

                                            pay_rsa_api(i_package_id);

                                        } else {
                                            hideDialog();
                                            showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                            Log.e("Error", "Error");
                                        }

                                    } catch (Exception e) {

                                    }

                                } else if (receipt_name.contains("Tupperware")) {
                                    showDialog("");

                                    pay_rsa_api(i_package_id);
                                } else {
                                    showDialog("");

                                    pay_rsa_api(i_package_id);
                                }

                            } else {
                                if (amount < Float.parseFloat(st_amount_to_pay)) {
                                    hideDialog();
                                    showActiveMessage(getString(R.string.active_message));

                                } else {

                                    if (receipt_name.contains("Buy Direct")) {
                                        try {
                                            if (reference.length() == 10) {
                                                Log.e("NotError", "notttt");
                                                hideDialog();
                                                showDialog("");

                                                pay_rsa_api(i_package_id);

                                            } else {
                                                hideDialog();
                                                showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                                Log.e("Error", "Error");
                                            }
                                        } catch (Exception e) {

                                        }
                                    } else if (receipt_name.contains("Tupperware")) {
                                        hideDialog();
                                        showDialog("");

                                        pay_rsa_api(i_package_id);
                                    } else {
                                        hideDialog();
                                        showDialog("");

                                        pay_rsa_api(i_package_id);
                                    }
                                }
                            }
                        } else {

                            if (receipt_name.contains("Buy Direct")) {

                                try {
                                    if (reference.length() == 10) {
                                        Log.e("NotError", "notttt");
                                        hideDialog();
                                        showDialog("");

                                        pay_rsa_api(i_package_id);
                                    } else {
                                        hideDialog();
                                        showAlertMessage("Invalid card number.Please enter first 10 number of your card number");
                                        Log.e("Error", "Error");
                                    }
                                } catch (Exception e) {

                                }


                            } else if (receipt_name.contains("Tupperware")) {
                                hideDialog();
                                showDialog("");

                                pay_rsa_api(i_package_id);
                            } else {
                                hideDialog();
                                showDialog("");

                                pay_rsa_api(i_package_id);
                            }
                        }

                    }
                }


            } else {

                // Types other than bank land here. service uses payApi with the fee and shares
                // from chargeCalculation, and any other type uses payApiBank with the name,
                // account and sender values.
                Call<PayModel> call = null;
                WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
                if (type.equalsIgnoreCase("service")) {

                    // Both branches take the trimmed payload field, so reference_number is
                    // whatever that field holds, including an empty value.
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    // total_amount, fee, payproshare and vendorshare are narrowed to float for the
                    // call. total_amount was set in onValidate from the shown total.
                    call = apiService.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id, vendor_number, omang_number, (float) total_amount, service_id,
                            String.valueOf((float) amount).replaceAll("\\.0$", ""), (float) fee, withdraw_pin, cell_number, smartcard_number, digital_card_number,
                            meter_number, (float) payproshare, (float) vendorshare, reference_number);
                } else {
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }

                    call = apiService.payApiBank(preferences.getString("check_api_token", ""),
                            id, type, cell_number, receipt_name, account_number, reference, sender_name, (float) amount,
                            (float) payproshare, (float) vendorshare, reference_number);
                }


                call.enqueue(new Callback<PayModel>() {
                    @Override
                    public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                        hideDialog();
                        try {
                            // Code 109 opens showAlertMessageUnAuthorize, whose OK clears the
                            // login data and returns to MainActivity.
                            if (response.body().code == 109) {
                                hideDialog();
                                showAlertMessageUnAuthorize(response.body().message);
                            }


                            // Code 101 shows the server message and stops without leaving the
                            // screen.
                            if (response.body().code == 101) {
                                hideDialog();
                                showAlertMessage(response.body().message);
                                return;
                            }

                            // Any code other than 100 shows the server message, so only 100
                            // reaches the screen change below.
                            if (!(response.body().code == 100)) {
                                showAlertMessage(response.body().message);
                                return;
                            }

                            if (type.equalsIgnoreCase("service")) {
                                // Withdraw services pass the whole PayModel to WithdrawActivity,
                                // and other services open TransactionSuccessfulActivity with the
                                // notification id and type. finish() takes this summary off the
                                // back stack once the payment is done.
                                if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {
                                    Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                    intent.putExtra("withdraw", response.body());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    try {
                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", response.body() + "");


                                            Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            intent.putExtra("type", type);
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            showAlertMessage(response.body().message);
                                        }

                                    } catch (Exception e) {
                                        // A missing data or transaction_summary part makes the
                                        // notification id lookup throw, which ends here with the
                                        // generic error text.
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    }

                                }
                            } else {
                                try {
                                    if (response.body().code == 100) {
                                        Log.e("transfersummary", response.body() + "");
                                        Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                        intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        showAlertMessage(response.body().message);
                                    }

                                } catch (Exception e) {
                                    try {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    } catch (Exception ex) {
                                        showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                                    }

                                }
                            }

                        }

                        catch (Exception e) {
                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                        }


                    }

                    // Network failures end in a snackbar, with a fresh connectivity check choosing
                    // between the no-internet text and the generic error.
                    @Override
                    public void onFailure(Call<PayModel> call, Throwable t) {
                        hideDialog();
                        Log.e("pay failureDetails", t + "");
                        boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                        if (isOnline) {
                            setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                        } else {
                            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                        }
                    }
                });
            }
        }
    }

    /* RSA Bill */

    private void pay_bill_rsa_api(String check_api_token, String bank_id, String refernce,
                                  String amount_text, String exchange_amount,
                                  String total_amout) {

        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);


        // Every value goes as text. amount_text has its trailing .0 removed, and the exchange
        // amount and total are passed exactly as the two views display them.
        Call<PayModel> call = apiService.onBillPayRSA(check_api_token, bank_id, refernce,
                amount_text, exchange_amount, total_amout);


        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                hideDialog();
                try {
                    // The pretty-printed body is only written to the log.
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String myJson = gson.toJson(response.body());
                    Log.e("@@PAY_RSA_API", myJson);

                    // Success needs code 100 and a non-null data; a 100 without data still shows
                    // the server message and stays on this screen.
                    if (response.body().code == 100) {
                        if (!(response.body().data == null)) {
                            Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                            intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            finish();
                        } else {
                            showAlertMessage(response.body().message);
                        }

                    } else {
                        showAlertMessage(response.body().message);
                    }

                } catch (Exception e) {
                    Log.e("@@error", e.getMessage());
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }

            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", t + "");
                boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                if (isOnline) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });


    }

    /* RSA PRODUCT PAYMENT */

    private void pay_rsa_api(String i_package_id) {

        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);

        String check_api_token = preferences.getString("check_api_token", "");


        // Sends the reference, id, amount without trailing .0, due amount, recipient name, three
        // empty strings, chosen package id, status and next_payment_date. All of these except the
        // token come from activity fields set by the balance lookup, the package dialog and
        // onValidate.
        Call<PayModel> call = apiService.onPayRSA(check_api_token, reference, id, String.valueOf((float) amount).replaceAll("\\.0$", ""),
                st_amount_to_pay, receipt_name, "", "",
                "", i_package_id, status, next_payment_date);


        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                hideDialog();
                try {
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String myJson = gson.toJson(response.body());
                    Log.e("@@RSA", myJson);

                    // Code 100 opens the success screen with the notification id. Any other code
                    // shows the server text and leaves the user here to try again.
                    if (response.body().code == 100) {
                        Log.e("transfersummary", response.body() + "");

                        Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                        intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        finish();

                    } else {
                        showAlertMessage(response.body().message);
                    }

                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }

            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                hideDialog();
                Log.e("pay failureDetails", t + "");
                boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                if (isOnline) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });


    }

    /* VENDOR PAYMENT */

    private void payVendorApi() {

        // Share services, which set share_data_type, must also have a payload reference before the
        // amount check. Other vendor payments go straight to the amount check.
        if (!share_data_type.equalsIgnoreCase("")) {
            if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                hideDialog();
                showAlertMessage("Please enter reference number.");
            } else {
                // A zero amount is refused with the same String.valueOf test used in
                // payNotVendorApi.
                if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
                    hideDialog();
                    showAlertMessage("Please enter valid amount");
                } else {


                    Call<PayModel> call = null;
                    WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
                    // The call is chosen as in payNotVendorApi: payApi for services and payApiBank
                    // for anything else.
                    if (type.equalsIgnoreCase("service")) {

                        if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                            reference_number = et_payload_card_number.getText().toString().trim();
                        } else {
                            reference_number = et_payload_card_number.getText().toString().trim();
                        }
                        call = apiService.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id, vendor_number, omang_number, (float) total_amount, service_id,
                                String.valueOf((float) amount).replaceAll("\\.0$", ""), (float) fee, withdraw_pin, cell_number, smartcard_number, digital_card_number,
                                meter_number, (float) payproshare, (float) vendorshare, reference_number);
                    } else {
                        if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                            reference_number = et_payload_card_number.getText().toString().trim();
                        } else {
                            reference_number = et_payload_card_number.getText().toString().trim();
                        }
                        call = apiService.payApiBank(preferences.getString("check_api_token", ""),
                                id, type, cell_number, receipt_name, account_number, reference, sender_name, (float) amount,
                                (float) payproshare, (float) vendorshare, reference_number);
                    }
                    call.enqueue(new Callback<PayModel>() {
                        @Override
                        public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                            hideDialog();
                            try {
                                // Here 109, 101 and every other code besides 100 each stop right
                                // after their dialog, so only 100 reaches the screen change below.
                                if (response.body().code == 109) {
                                    hideDialog();
                                    showAlertMessageUnAuthorize(response.body().message);

                                    return;
                                }

                                if (response.body().code == 101) {
                                    hideDialog();
                                    showAlertMessage(response.body().message);
                                    return;
                                }

                                if (!(response.body().code == 100)) {
                                    showAlertMessage(response.body().message);
                                    return;
                                }

                                if (type.equalsIgnoreCase("service")) {
                                    if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {
                                        Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                        intent.putExtra("withdraw", response.body());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        try {
                                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                            String myJson = gson.toJson(response.body());
                                            Log.e("Json", myJson);

                                            if (response.body().code == 100 ) {
                                                Log.e("transfersummary", response.body() + "");

                                                Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                                intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                                intent.putExtra("type", type);
                                                startActivity(intent);
                                                finish();

                                            } else {
                                                showAlertMessage(response.body().message);
                                            }

                                        } catch (Exception e) {
                                            showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                        }

                                    }
                                } else {
                                    try {

                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", response.body() + "");
                                            Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            intent.putExtra("type", type);
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            showAlertMessage(response.body().message);
                                        }

                                    } catch (Exception e) {
                                        try {
                                            showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                        } catch (Exception ex) {
                                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                            }


                        }

                        @Override
                        public void onFailure(Call<PayModel> call, Throwable t) {
                            hideDialog();
                            Log.e("pay failureDetails", t + "");
                            hideDialog();
                            boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                            if (isOnline) {
                                setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                            } else {
                                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                            }
                        }
                    });
                }
            }

        } else {
            // Vendor payments outside Share services skip the reference requirement but otherwise
            // make the same amount check, the same call choice and the same response handling.
            if (String.valueOf(amount).equalsIgnoreCase("0.0")) {
                hideDialog();
                showAlertMessage("Please enter valid amount");
            } else {

                Call<PayModel> call = null;
                WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
                if (type.equalsIgnoreCase("service")) {


                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }
                    Log.e("@@@@@@amount", String.valueOf(amount));
                    call = apiService.payApi(preferences.getString("check_api_token", ""), id, type, vendor_id, vendor_number, omang_number, (float) total_amount, service_id,
                            String.valueOf((float) amount).replaceAll("\\.0$", ""), (float) fee, withdraw_pin, cell_number, smartcard_number, digital_card_number,
                            meter_number, (float) payproshare, (float) vendorshare, reference_number);
                } else {
                    if (et_payload_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    } else {
                        reference_number = et_payload_card_number.getText().toString().trim();
                    }

                    call = apiService.payApiBank(preferences.getString("check_api_token", ""),
                            id, type, cell_number, receipt_name, account_number, reference, sender_name, (float) amount,
                            (float) payproshare, (float) vendorshare, reference_number);
                }
                call.enqueue(new Callback<PayModel>() {
                    @Override
                    public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                        hideDialog();
                        try {
                            if (response.body().code == 109) {
                                hideDialog();
                                showAlertMessageUnAuthorize(response.body().message);

                                return;
                            }

                            if (response.body().code == 101) {
                                hideDialog();
                                showAlertMessage(response.body().message);
                                return;
                            }

                            if (!(response.body().code == 100)) {
                                showAlertMessage(response.body().message);
                                return;
                            }

                            if (type.equalsIgnoreCase("service")) {
                                if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {
                                    Intent intent = new Intent(TransferSummaryActivity.this, WithdrawActivity.class);
                                    intent.putExtra("withdraw", response.body());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    try {

                                        if (response.body().code == 109) {
                                            hideDialog();
                                            showAlertMessageUnAuthorize(response.body().message);

                                            return;
                                        }

                                        if (response.body().code == 101) {
                                            hideDialog();
                                            showAlertMessage(response.body().message);
                                            return;
                                        }

                                        if (response.body().code == 100) {
                                            Log.e("transfersummary", response.body() + "");
                                            Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                            intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                            intent.putExtra("type", type);
                                            startActivity(intent);
                                            finish();

                                        } else {
                                            showAlertMessage(response.body().message);
                                        }

                                    } catch (Exception e) {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    }

                                }
                            } else {
                                try {
                                    if (response.body().code == 109) {
                                        hideDialog();
                                        showAlertMessageUnAuthorize(response.body().message);

                                        return;
                                    }


                                    if (response.body().code == 101) {
                                        hideDialog();
                                        showAlertMessage(response.body().message);
                                        return;
                                    }

                                    if (response.body().code == 100) {
                                        Log.e("transfersummary", response.body() + "");
                                        Intent intent = new Intent(TransferSummaryActivity.this, TransactionSuccessfulActivity.class);
                                        intent.putExtra("notification_id", response.body().data.transaction_summary.notification_id);
                                        intent.putExtra("type", type);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        showAlertMessage(response.body().message);
                                    }

                                } catch (Exception e) {
                                    try {
                                        showAlertMessage(getResources().getString(R.string.txt_error_msg));
                                    } catch (Exception ex) {
                                        showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                                    }

                                }
                            }

                        } catch (Exception e) {
                            showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                        }


                    }

                    @Override
                    public void onFailure(Call<PayModel> call, Throwable t) {
                        hideDialog();
                        Log.e("pay failureDetails", t + "");
                        hideDialog();
                        boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                        if (isOnline) {
                            setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                        } else {
                            setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                        }
                    }
                });
            }
        }

    }


    /**
     * A linear search of rightanswer that ignores case. It returns true at the first match, and
     * false for no match or a null argument, since equalsIgnoreCase(null) is false.
     */
    public boolean checkString(String str) {

        boolean found = false;
        for (String answer : rightanswer) {
            if (answer.equalsIgnoreCase(str)) {
                found = true;
                break;
            }
        }
        return found;

    }

    @Override
    public void onClick(View view) {

        // Pay checks connectivity before validating. The balance row opens the top-up details, and
        // the drop-down opens the voucher list.
        switch (view.getId()) {
            case R.id.btn_pay:
                boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                if (isOnline) {
                    onValidate();
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }

                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.ln_add_check_balance:
                showTopUpDialog();
                break;

            case R.id.ll_sending_drop_down:
                showCustomDialog();
                break;
        }
    }

    Dialog dialog;

    /**
     * Shows the current package, last payment date and due amount from the last balance lookup,
     * and hides each one that is still empty. The three EditTexts are looked up again in the new
     * dialog on each opening.
     */
    @SuppressLint("SetTextI18n")
    private void showTopUpDialog() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this, R.style.MyCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_check_balance);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

        } else {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.topup_check_balance);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        et_current_package_name = dialog.findViewById(R.id.et_current_package_name);
        et_last_payment_date = dialog.findViewById(R.id.et_last_payment_date);
        et_amount_to_pay = dialog.findViewById(R.id.et_amount_to_pay);

        if (!st_current_package_name.equalsIgnoreCase("")) {
            et_current_package_name.setVisibility(View.VISIBLE);
            et_current_package_name.setText(st_current_package_name);
        } else {
            et_current_package_name.setVisibility(View.GONE);
        }

        if (!st_last_payment_date.equalsIgnoreCase("")) {
            et_last_payment_date.setVisibility(View.VISIBLE);
            et_last_payment_date.setText(st_last_payment_date);
        } else {
            et_last_payment_date.setVisibility(View.GONE);
        }

        if (!st_amount_to_pay.equalsIgnoreCase("")) {
            et_amount_to_pay.setVisibility(View.VISIBLE);
            et_amount_to_pay.setText(st_amount_to_pay);
        } else {
            et_amount_to_pay.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Fetches the payment data for id and type, stores it and lays out the screen from it: which
     * fields show, their labels and hints, fee and total, and the logo. Service layouts depend on
     * e_service_type, and bank-style layouts depend on payment_data.id. Any exception while doing
     * this, such as a missing part of the body, ends in the generic error alert.
     */
    public void onTransferSummaryApi() {

        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        String check_api_token = preferences.getString("check_api_token", "");

        Call<PaymentMainModel> call = apiService.paymentData(check_api_token, id, type);
        call.enqueue(new Callback<PaymentMainModel>() {

            @Override
            public void onResponse(Call<PaymentMainModel> call, Response<PaymentMainModel> response) {
                hideDialog();

                try {

                    Log.e("transfersummary", response.body().code + "");
                    // The model is replaced before the codes are checked, so even an error
                    // response becomes the paymentMainModel that later code reads.
                    paymentMainModel = response.body();

                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String myJson = gson.toJson(response.body());
                    Log.e("@@Json", myJson);



                    // 109 signs the user out and 101 shows the message. Both return before any
                    // layout is changed.
                    if (response.body().code == 109) {
                        hideDialog();
                        showAlertMessageUnAuthorize(response.body().message);

                        return;
                    }


                    if (response.body().code == 101) {
                        hideDialog();
                        showAlertMessage(response.body().message);
                        return;
                    }

                    // Common service layout: the amount is editable and the recipient header and
                    // balance row are hidden. Each e_service_type branch then shows its own
                    // fields.
                    if (type.equalsIgnoreCase("service")) {

                        rsa_number = "";

                        et_amount.setFocusable(true);
                        et_amount.setEnabled(true);
                        tv_label_sending.setText("You Are Sending");
                        tv_recipient_payment_header.setVisibility(View.GONE);
                        view_check_balance.setVisibility(View.GONE);
                        view_1.setVisibility(View.VISIBLE);
                        ln_add_check_balance.setVisibility(View.GONE);

                        // Simple services ask for a smart card number and work out the fee without
                        // a voucher.
                        if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Simple")) {
                            input_payload_layout_card_number.setVisibility(View.GONE);
                            ll_payload_no.setVisibility(View.GONE);
                            input_layout_smart_card_number.setVisibility(View.VISIBLE);
                            ll_reference.setVisibility(View.VISIBLE);

                            input_layout_cell_number.setVisibility(View.GONE);
                            ll_payload_cell_no.setVisibility(View.GONE);
                            chargeCalculation(response.body(), null);
                            share_data_type = "";
                        } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("API")) {
                            input_layout_cell_number.setVisibility(View.GONE);
                            ll_payload_cell_no.setVisibility(View.GONE);
                            input_payload_layout_card_number.setVisibility(View.GONE);
                            ll_payload_no.setVisibility(View.GONE);
                            if (response.body().data.payment_data.e_is_meter.equalsIgnoreCase("No")) {
                                ll_sending_drop_down.setVisibility(View.VISIBLE);
                                ll_you_are_sending.setVisibility(View.GONE);
                                // An empty voucher list leaves fee and total at their earlier
                                // values and the drop-down text unset.
                                if (response.body().data.voucher_types.size() != 0) {
                                    chargeCalculation(response.body(), response.body().data.voucher_types.get(0).v_voucher_type);
                                    tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(0).v_voucher_type);
                                }

                                share_data_type = "";
                            } else {

                                ll_sending_drop_down.setVisibility(View.GONE);
                                input_layout_meter_number.setVisibility(View.VISIBLE);
                                ll_meter_no.setVisibility(View.VISIBLE);
                                tv_label_sending.setText("Amount");
                                chargeCalculation(response.body(), null);
                                share_data_type = "";
                            }

                        } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Voucher")) {
                            input_payload_layout_card_number.setVisibility(View.GONE);
                            ll_payload_no.setVisibility(View.GONE);
                            input_layout_card_number.setVisibility(View.VISIBLE);
                            ll_card_no.setVisibility(View.VISIBLE);

                            input_layout_cell_number.setVisibility(View.GONE);
                            ll_payload_cell_no.setVisibility(View.GONE);
                            ll_sending_drop_down.setVisibility(View.VISIBLE);
                            ll_you_are_sending.setVisibility(View.GONE);
                            chargeCalculation(response.body(), response.body().data.voucher_types.get(0).v_voucher_type);
                            tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(0).v_voucher_type);
                            share_data_type = "";
                        } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Share")) {
                            input_payload_layout_card_number.setVisibility(View.GONE);
                            ll_payload_no.setVisibility(View.GONE);
                            input_layout_vendor_no.setVisibility(View.VISIBLE);
                            ll_vendor_no.setVisibility(View.VISIBLE);


                            input_layout_cell_number.setVisibility(View.GONE);
                            ll_payload_cell_no.setVisibility(View.GONE);
                            input_layout_vendor_no.setHint(getResources().getString(R.string.txt_receiver_cell_no));
                            chargeCalculation(response.body(), null);
                            share_data_type = "share_data_type";

                        } else if (response.body().data.payment_data.e_service_type.equalsIgnoreCase("Withdraw")) {
                            input_payload_layout_card_number.setVisibility(View.GONE);
                            ll_payload_no.setVisibility(View.GONE);
                            input_layout_vendor_no.setVisibility(View.VISIBLE);
                            ll_vendor_no.setVisibility(View.VISIBLE);
                            input_layout_vendor_no.setHint(getResources().getString(R.string.txt_withdrawer_cell_no));
                            input_layout_id_number.setVisibility(View.VISIBLE);
                            ll_id_no.setVisibility(View.VISIBLE);
                            tv_label_sending.setText("You Are Withdrawing");
                            chargeCalculation(response.body(), null);
                            share_data_type = "";
                        }


                        ll_services.setVisibility(View.VISIBLE);
                        ll_bank.setVisibility(View.GONE);
                        Log.e("@@@nAME", paymentMainModel.data.payment_data.name);

                        // Two services matched by name show the fee and the total plus fee. For
                        // the first name the card field is hidden, and for the second it stays
                        // visible.
                        if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet") ||
                                paymentMainModel.data.payment_data.name.equalsIgnoreCase("LS Digital")) {

                            if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet")) {
                                Log.e("Gone", "Gone");
                                input_layout_card_number.setVisibility(View.GONE);
                                ll_card_no.setVisibility(View.GONE);
                            } else {
                                input_layout_card_number.setVisibility(View.VISIBLE);
                                ll_card_no.setVisibility(View.VISIBLE);
                                Log.e("Visbile", "Gone");
                            }
                            input_layout_cell_number.setVisibility(View.GONE);
                            ll_payload_cell_no.setVisibility(View.GONE);
                            // The fee goes through decimalFormat and back to Float before display,
                            // so a fee of 6 shows as 6.0 rather than 6.00.
                            tv_transaction_fees.setText(Float.valueOf(decimalFormat.format(fee)) + "");
                            tv_total.setText(decimalFormat.format(total + fee));

                        } else {
                            if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("PayPro ReLoad")) {
                                Log.e("Gone", "Gone");
                            }

                            Log.e("Gone", "Gone");

                            // For payment id 5 with ByValue pricing the fee line shows only the
                            // vendor share, while chargeCalculation's fee for that case adds both
                            // shares.
                            if (paymentMainModel.data.payment_data.id == 5) {

                                if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {
                                    float status_share = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                                    tv_transaction_fees.setText(decimalFormat.format(status_share));


                                } else {
                                    tv_transaction_fees.setText(decimalFormat.format(fee));
                                }
                            } else {
                                tv_transaction_fees.setText(decimalFormat.format(fee));
                            }

                            // Other services show total without the fee here. For non-API services
                            // the amount watcher adds the fee once text is typed.
                            tv_total.setText(decimalFormat.format(total));
                        }

                        // The logo URL is GlobalClass.image_url followed by service_logo/ and the
                        // image name from the response.
                        Glide.with(TransferSummaryActivity.this).load(globalClass.image_url + "service_logo/" + response.body().data.payment_data.v_image).into(iv_service_logo);

                    } else {
                        // Bank-style layout. The payment_data.id branches below each set up one
                        // id, with a final branch for any other id.
                        ll_services.setVisibility(View.GONE);
                        ll_bank.setVisibility(View.VISIBLE);

                        view_above_sender_name.setVisibility(View.GONE);
                        Log.e("RSA_SERVICE", paymentMainModel.data.payment_data.id + "");

                        // Ids 5 and 11 get the same setup: account number, sender name and sender
                        // cell fields, with rsa_number empty so the reference is not watched.
                        if (paymentMainModel.data.payment_data.id == 5) {

                            rsa_number = "";
                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            tv_recipient_payment_header.setVisibility(View.GONE);
                            view_check_balance.setVisibility(View.GONE);
                            view_1.setVisibility(View.VISIBLE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            input_layout_account_no.setVisibility(View.VISIBLE);
                            ll_account_no.setVisibility(View.VISIBLE);

                            input_layout_sender_cell_number.setVisibility(View.VISIBLE);
                            ll_sender_cell.setVisibility(View.VISIBLE);

                            input_layout_sender_name.setVisibility(View.VISIBLE);
                            ll_sender_name.setVisibility(View.VISIBLE);
                            view_above_sender_name.setVisibility(View.VISIBLE);

                        } else if (paymentMainModel.data.payment_data.id == 11) {

                            rsa_number = "";
                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            tv_recipient_payment_header.setVisibility(View.GONE);
                            view_check_balance.setVisibility(View.GONE);
                            view_1.setVisibility(View.VISIBLE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            input_layout_account_no.setVisibility(View.VISIBLE);
                            ll_account_no.setVisibility(View.VISIBLE);

                            input_layout_sender_cell_number.setVisibility(View.VISIBLE);
                            ll_sender_cell.setVisibility(View.VISIBLE);

                            input_layout_sender_name.setVisibility(View.VISIBLE);
                            ll_sender_name.setVisibility(View.VISIBLE);
                            view_above_sender_name.setVisibility(View.VISIBLE);

                        } else if (paymentMainModel.data.payment_data.id == 6) {
                            // Ids 6, 7, 8, 9, 10 and 18 share the RSA setup. The reference is
                            // capped at 16 characters, the amount is labelled as amount to pay,
                            // the recipient name is fixed to the payee name, the account number is
                            // a dash, and the exchange-rate row shows only when
                            // v_vps_product_type_id is set.
                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            // rsa_number has to be set before getRefrenceNumberCheck, which
                            // attaches the reference watcher only when rsa_number is non-empty.
                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";

                            // The reference watcher, the amount watcher and payNotVendorApi read
                            // these two values whenever they run, so later typing uses the values
                            // stored here.
                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }

                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);


                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);


                        }
                        else if (paymentMainModel.data.payment_data.id == 7) {
                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);


                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;


                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";

                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);

                        }
                        else if (paymentMainModel.data.payment_data.id == 8) {
                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;


                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }
                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";


                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);


                        }
                        else if (paymentMainModel.data.payment_data.id == 9) {
                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            // Id 9 comes with a card number. It fills the reference field, or
                            // leaves it empty for Usertype E, and stores it as reference. On the
                            // first load this happens before getRefrenceNumberCheck attaches its
                            // watcher below, so filling the field does not start a second lookup.
                            if (!response.body().data.payment_data.card_number.equalsIgnoreCase("")) {
                                if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {
                                    et_reference.setText("");
                                } else {
                                    et_reference.setText(response.body().data.payment_data.card_number);
                                }

                                reference = response.body().data.payment_data.card_number;
                                Log.e("@@@@@@reference", reference);
                                hideDialog();
                                showDialog("");
                                choosePackageModels.clear();
                            }

                            hideDialog();

                            // Any Usertype other than E gets an immediate balance lookup with the
                            // card number from the response.
                            if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {
                                hideDialog();

                            } else {

                                hideDialog();
                                showDialog("");
                                onCheckBalanceData(response.body().data.payment_data.card_number);
                            }

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);
                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;

                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }


                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";


                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);


                        }
                        else if (paymentMainModel.data.payment_data.id == 10) {

                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);

                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;


                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }

                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";

                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);

                        }
                        else if (paymentMainModel.data.payment_data.id == 18) {
                            InputFilter[] filterArray = new InputFilter[1];
                            filterArray[0] = new InputFilter.LengthFilter(16);
                            et_reference.setFilters(filterArray);

                            tv_label_sending.setText("Amount To Pay");

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);

                            rsa_number = "RSA";
                            getRefrenceNumberCheck();
                            f_exchange_rate = paymentMainModel.data.payment_data.f_exchange_rate;
                            v_vps_product_type_id = paymentMainModel.data.payment_data.v_vps_product_type_id;


                            Log.e("f_exchange_rate", f_exchange_rate);
                            Log.e("v_vps_product_type_id", v_vps_product_type_id);

                            if (v_vps_product_type_id.equalsIgnoreCase("")) {
                                ll_f_exchange_rate.setVisibility(View.GONE);
                            } else {
                                ll_f_exchange_rate.setVisibility(View.VISIBLE);
                            }

                            tv_recipient_payment_header.setVisibility(View.VISIBLE);
                            view_check_balance.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.GONE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            tv_payment_header.setText(paymentMainModel.data.payment_data.name);
                            receipt_name = paymentMainModel.data.payment_data.name;
                            input_layout_reciepient_name.setVisibility(View.GONE);
                            ll_recipent_name.setVisibility(View.GONE);
                            account_number = "-";

                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);

                        } else {

                            // Any other id gets the plain send layout: the payee name is fixed,
                            // the account number is a dash, and the reference is not watched.
                            tv_label_sending.setText("You Are Sending");

                            et_amount.setFocusable(true);
                            et_amount.setEnabled(true);


                            rsa_number = "";
                            tv_recipient_payment_header.setVisibility(View.GONE);
                            view_check_balance.setVisibility(View.GONE);
                            view_1.setVisibility(View.VISIBLE);
                            ln_add_check_balance.setVisibility(View.GONE);
                            account_number = "-";


                            et_reciepent_name.setText(paymentMainModel.data.payment_data.name);
                            et_reciepent_name.setFocusable(false);
                            et_reciepent_name.setFocusableInTouchMode(false);
                            et_reciepent_name.setClickable(false);

                        }

                        // Bank-style fee and total come from the non-service branch of
                        // chargeCalculation: the two shares added together, with total equal to
                        // that fee until an amount is typed.
                        chargeCalculation(response.body(), null);
                        tv_transaction_fees.setText(decimalFormat.format(fee));
                        tv_total.setText(decimalFormat.format(total));
                        // Bank logos use the bank/ path under the same base URL as the service
                        // logos.
                        Glide.with(TransferSummaryActivity.this).load(globalClass.image_url + "bank/" + response.body().data.payment_data.v_image).into(iv_service_logo);

                    }

                    // onRequestFocus picks the first field the user must fill, using the same type
                    // and id rules as this layout.
                    onRequestFocus();
                } catch (Exception e) {
                    showAlertMessage(getResources().getString(R.string.txt_error_msg));
                }
            }

            @Override
            public void onFailure(Call<PaymentMainModel> call, Throwable t) {
                hideDialog();
                Log.e("signup failureDetails", t + "");
                hideDialog();
                // A failure leaves the screen without payment data, and the snackbar tells an
                // offline device apart from other errors.
                boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                if (isOnline) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }


            }
        });
    }

    /**
     * Passes the vendor number stored by onValidate to CheckAnswer. When no vendor field was shown
     * it keeps its empty start value, which leads to payNotVendorApi.
     */
    public void onPayApi() {
        Log.e("Finalvendor", vendor_number);
        CheckAnswer(vendor_number);
    }

    /**
     * Checks the visible fields in a fixed order and stops at the first problem. It sets that
     * layout's error, turns off errors on the others and scrolls. When every check passes it
     * copies the field values into the activity fields, sets amount and total_amount, opens the
     * spinner and calls onPayApi.
     */
    public void onValidate() {
        // Refreshed here, but the payment calls read the token from preferences themselves.
        check_api_token = preferences.getString("check_api_token", "");

        if (type.equalsIgnoreCase("service")) {
            // isShown is true only when the view and all its ancestors are visible, so fields that
            // onTransferSummaryApi hid are skipped.
            if (input_layout_smart_card_number.isShown() && et_smart_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_smart_card_number.setError("Enter SmartCard Number");
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);

                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_smart_card_number);
            } else if (input_layout_card_number.isShown() && et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_card_number.setError("Enter Card Number");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);

                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_card_number);
            } else if (input_layout_card_number.isShown() && !et_card_number.getText().toString().trim().equalsIgnoreCase("") &&
                    et_card_number.getText().toString().trim().length() != 11) {
                input_layout_card_number.setError("Enter Valid Card Number");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);

                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_card_number);
            } else if (input_layout_vendor_no.isShown() && et_vendor_no.getText().toString().trim().equalsIgnoreCase("")) {
                Log.e("Paypro", "paypro");
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setError("Enter Cell Number");

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_vendor_no);
            } else if (input_layout_vendor_no.isShown() && !et_vendor_no.getText().toString().trim().equalsIgnoreCase("") &&
                    (et_vendor_no.getText().toString().trim().length() < 8 || !et_vendor_no.getText().toString().trim().substring(0,
                    1).equalsIgnoreCase("7"))) {
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setError("Enter Valid Cell Number");

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_vendor_no);
            } else if (input_layout_cell_number.isShown() && et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_cell_number.setError("Enter Cell Number");

                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_cell_number);
            } else if (input_layout_cell_number.isShown() && !et_cell_number.getText().toString().trim().equalsIgnoreCase("") &&
                    (et_cell_number.getText().toString().trim().length() < 8 || !et_cell_number.getText().toString().trim().substring(0,
                    1).equalsIgnoreCase("7"))) {
                input_layout_cell_number.setError("Enter Valid Cell Number");

                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_cell_number);
            } else if (input_layout_meter_number.isShown() && et_meter_number.getText().toString().trim().equalsIgnoreCase("")) {

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setError("Enter Meter Number");

                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_meter_number);
            } else if (input_layout_meter_number.isShown() && et_meter_number.getText().toString().trim().length() != 11) {
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setError("Meter number must be 11 digit");

                input_layout_id_number.setErrorEnabled(false);
                onScrollTo(et_meter_number);
            } else if (input_layout_id_number.isShown() && et_id_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_id_number.setError("Enter Id Number");

                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
                onScrollTo(et_id_number);
            } else if ((paymentMainModel.data.payment_data.name.equalsIgnoreCase("CMC") || paymentMainModel.data.payment_data.name.equalsIgnoreCase("BPC")) && Float.parseFloat(getTextfromEdittext()) == 0) {
                setSnackBar(constraintlayout, getResources().getString(R.string.txt_error_greater_than_zero));
                input_layout_id_number.setEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
            } else if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BPC") && Float.parseFloat(getTextfromEdittext()) < (fee + 5)) {
                setSnackBar(constraintlayout, "Please enter a bigger amount");
                input_layout_id_number.setEnabled(false);
                input_layout_cell_number.setErrorEnabled(false);
                input_layout_smart_card_number.setErrorEnabled(false);
                input_layout_card_number.setErrorEnabled(false);
                input_layout_vendor_no.setErrorEnabled(false);
                input_layout_meter_number.setErrorEnabled(false);
            } else {
                if (input_layout_smart_card_number.isShown() && !et_smart_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    smartcard_number = et_smart_card_number.getText().toString().trim();
                }
                if (input_layout_card_number.isShown() && !et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    digital_card_number = et_card_number.getText().toString().trim();
                }
                // The vendor number is taken only while the card number field is empty, and it
                // also becomes cell_number for the call.
                if (input_layout_vendor_no.isShown() && et_card_number.getText().toString().trim().equalsIgnoreCase("")) {
                    vendor_number = et_vendor_no.getText().toString().trim();
                    cell_number = vendor_number;
                }

                if (input_layout_cell_number.isShown() && !et_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                    cell_number = et_cell_number.getText().toString().trim();
                }
                if (input_layout_meter_number.isShown() && !et_meter_number.getText().toString().trim().equalsIgnoreCase("")) {
                    meter_number = et_meter_number.getText().toString().trim();
                }
                if (input_layout_id_number.isShown() && !et_id_number.getText().toString().trim().equalsIgnoreCase("")) {
                    omang_number = et_id_number.getText().toString().trim();
                }
                if (et_amount.isShown()) {

                    // With a due amount from the balance lookup, both texts are parsed as
                    // integers. amount is replaced only when the typed value is above the due
                    // amount; otherwise it keeps the value it had before this check.
                    if (!st_amount_to_pay.equalsIgnoreCase("")) {
                        int due_amount = Integer.parseInt(st_amount_to_pay);
                        if (et_amount.getText().toString().trim().equalsIgnoreCase("") ||
                                et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                            amount = 0;
                        } else {
                            int typed_amount = Integer.parseInt(et_amount.getText().toString());
                            if (typed_amount > due_amount) {
                                amount = Float.parseFloat(et_amount.getText().toString().trim());
                            }

                        }

                    } else {
                        if (et_amount.getText().toString().trim().equalsIgnoreCase("") ||
                                et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                            amount = 0;
                        } else {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        }
                    }

                } else {
                    // With no amount field shown, amount is the computed total cut to a whole
                    // number, so 49.99 becomes 49.
                    amount = (int) total;
                }

                // For id 5 both shares are taken back off the shown total after any R is removed;
                // for example, 110.00 with shares 5 and 5 gives 100. Otherwise the shown total is
                // sent as it is.
                if (paymentMainModel.data.payment_data.id == 5) {
                    total_amount = Float.parseFloat(tv_total.getText().toString().trim().replace("R", ""))
                            - (Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share));
                } else {
                    total_amount = Float.parseFloat(tv_total.getText().toString().trim());
                }
                Log.e("total_amount", total_amount + "" + "" + "   " + amount);

                showDialog("Please Wait...");
                onPayApi();
            }
        } else {
            // Bank-style checks follow the same first-failure order over the recipient, account,
            // reference, sender name and sender cell fields, then require a non-zero amount.
            if (et_reciepent_name.isShown() && et_reciepent_name.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_reciepient_name.setError("Enter Recipent Name");


                input_layout_account_no.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_reciepent_name);
            } else if (et_account_no.isShown() && et_account_no.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_account_no.setError("Enter Account Number");

                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_account_no);
            } else if (et_reference.isShown() && et_reference.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_reference.setError("Enter Reference ");

                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_reference);
            } else if (et_sender_name.isShown() && et_sender_name.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_sender_name.setError("Enter Sender Name");

                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                input_layout_sender_cell_number.setErrorEnabled(false);
                onScrollTo(et_sender_name);
            } else if (et_sender_cell_number.isShown() && et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                input_layout_sender_cell_number.setError("Enter Sender Cell Number");

                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                onScrollTo(et_sender_cell_number);
            } else if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("") &&
                    et_sender_cell_number.getText().toString().trim().length() < 8) {
                input_layout_sender_cell_number.setError("Enter Valid Sender Cell Number");

                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                onScrollTo(et_sender_cell_number);
            } else if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().substring(0,
                    1).equalsIgnoreCase("7")) {
                input_layout_sender_cell_number.setError("Enter Valid Sender Cell Number");

                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
                onScrollTo(et_sender_cell_number);
            } else if (Float.parseFloat(getTextfromEdittext()) == 0) {
                setSnackBar(constraintlayout, getResources().getString(R.string.txt_error_greater_than_zero));

                input_layout_sender_cell_number.setErrorEnabled(false);
                input_layout_sender_name.setErrorEnabled(false);
                input_layout_reference.setErrorEnabled(false);
                input_layout_account_no.setErrorEnabled(false);
                input_layout_reciepient_name.setErrorEnabled(false);
            } else {
                if (et_reciepent_name.isShown() && !et_reciepent_name.getText().toString().trim().equalsIgnoreCase("")) {
                    receipt_name = et_reciepent_name.getText().toString().trim();
                }
                if (et_account_no.isShown() && !et_account_no.getText().toString().trim().equalsIgnoreCase("")) {
                    account_number = et_account_no.getText().toString().trim();
                }
                // For non-RSA payees this copies the trimmed reference field into reference. For
                // RSA payees it attaches a text watcher, and reference keeps the value the watcher
                // last set.
                if (et_reference.isShown() && !et_reference.getText().toString().trim().equalsIgnoreCase("")) {
                    getRefrenceNumberCheck();
                }
                if (et_sender_name.isShown() && !et_sender_name.getText().toString().trim().equalsIgnoreCase("")) {
                    sender_name = et_sender_name.getText().toString().trim();
                }
                if (et_sender_cell_number.isShown() && !et_sender_cell_number.getText().toString().trim().equalsIgnoreCase("")) {
                    cell_number = et_sender_cell_number.getText().toString().trim();
                }

                if (et_amount.isShown()) {
                    if (et_amount.getText().toString().trim().equalsIgnoreCase("") ||
                            et_amount.getText().toString().trim().equalsIgnoreCase("0")) {
                        amount = 0;
                    } else {
                        amount = Float.parseFloat(et_amount.getText().toString().trim());
                    }
                } else {
                    amount = (int) total;
                }
                showDialog("Please Wait...");
                onPayApi();
            }
        }
    }

    /**
     * For RSA payees it watches the reference field. With a product type id, any text becomes the
     * reference. Otherwise 10 or 11 characters start a balance lookup, and other lengths clear the
     * package state, the amount and the balance row. For other payees it copies the trimmed field
     * into reference once.
     */
    private void getRefrenceNumberCheck() {

        if (!rsa_number.equalsIgnoreCase("")) {
            et_reference.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String text = s.toString();

                    if (!v_vps_product_type_id.equalsIgnoreCase("")) {
                        reference = text;
                    } else {
                        // The else below belongs to the 11-character check, so a 10-character
                        // reference starts the lookup and then also empties et_amount and hides
                        // the balance row until the lookup's response fills them again.
                        if (text.length() == 10) {
                            reference = text;

                            boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                            if (isOnline) {
                                hideDialog();
                                showDialog("");
                                // st_active and the package list are reset before each lookup, so
                                // a tap on the amount field cannot open the package dialog with
                                // the previous reference's data while the new lookup runs.
                                st_active = "";
                                choosePackageModels.clear();
                                onCheckBalanceData(reference);
                            } else {
                                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                            }

                        }

                        if (text.length() == 11) {
                            reference = text;

                            boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                            if (isOnline) {
                                hideDialog();
                                showDialog("");
                                st_active = "";
                                choosePackageModels.clear();
                                onCheckBalanceData(reference);
                            } else {
                                setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                            }

                        } else {
                            st_active = "";
                            choosePackageModels.clear();
                            reference = s.toString();
                            et_amount.setText("");
                            ln_add_check_balance.setVisibility(View.GONE);
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        } else {
            reference = et_reference.getText().toString().trim();
            Log.e("RSA_SERVICE", "NO_RSA_SERVICE");
        }
    }

    /**
     * State from the balance lookup, read by the amount tap handler, the top-up dialog and the
     * payment checks. st_current_package_name, st_last_payment_date, st_amount_to_pay and status
     * are overwritten only with non-empty values, so an earlier value can remain. st_message and
     * st_active are set on every successful lookup, and code 101 empties st_amount_to_pay.
     */
    String st_current_package_name = "", st_last_payment_date = "", st_amount_to_pay = "", st_message = "", st_active = "", status = "";
    /**
     * f_exchange_rate and v_vps_product_type_id come from the RSA payment data. package_price is
     * the last package tapped in ChoosePackage.
     */
    String f_exchange_rate = "", v_vps_product_type_id = "", package_price = "";
    /**
     * i_package_id comes from the balance lookup and is replaced by a package pick.
     * allowed_upgrades_only is 1, 0 or empty.
     */
    String i_package_id = "", allowed_upgrades_only = "";

    /**
     * Sent by pay_rsa_api and shown as a note in the package dialog. The Active tap path clears it
     * before the dialog opens.
     */
    String next_payment_date = "";

    /**
     * Looks up the account for a reference. On code 100 it stores the package, status, dates, due
     * amount and package list, and turns et_amount into a tap target. On code 101 it shows the
     * message and clears the due amount and the field. Exceptions are only logged, so any values
     * already stored stay as they are.
     */
    public void onCheckBalanceData(String reference) {
        WebServiceApi apiService = ServiceGenerator.createService(WebServiceApi.class);
        String check_api_token = preferences.getString("check_api_token", "");

        Call<CheckBalance> call = apiService.onCheckBalanceData(check_api_token, reference);
        call.enqueue(new Callback<CheckBalance>() {

            @Override
            public void onResponse(Call<CheckBalance> call, Response<CheckBalance> response) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                String myJson = gson.toJson(response.body());
                Log.e("@@AvailableCheckBalance", myJson);
                hideDialog();

                try {
                    if (response.body().code == 100) {
                        hideDialog();
                        // A failed lookup disables pay, so it is made clickable again here.
                        btn_pay.setClickable(true);
                        ln_add_check_balance.setVisibility(View.VISIBLE);

                        i_package_id = response.body().data.i_package_id;
                        Log.e("IcPackageId", i_package_id);

                        if (!response.body().data.current_package.equalsIgnoreCase("")) {
                            st_current_package_name = response.body().data.current_package;
                        }

                        if (!response.body().data.status.equalsIgnoreCase("")) {
                            status = response.body().data.status;
                        }
                        Log.e("Staus_Data", status);


                        user_payment_date = response.body().data.user_payment_date;

                        pvr_cost = response.body().data.pvr_cost;

                        package_price_raw = response.body().data.package_price_raw;



                        if(!response.body().data.next_payment_date.equalsIgnoreCase(""))
                        {
                            next_payment_date = response.body().data.next_payment_date;
                            Log.e("@@@@next_payment_date", next_payment_date);
                        }


                        choosePackageModels.clear();
                        // clear() empties the previous list object before the field points to the
                        // response's list.
                        choosePackageModels = response.body().data.package_prices;

                        // Both statuses make et_amount non-focusable but clickable. A tap then
                        // runs the click listener from init instead of opening the keyboard, and
                        // the editability check below may change focusability again.
                        if (status.equalsIgnoreCase("Active")) {
                            et_amount.setFocusable(false);
                            et_amount.setEnabled(true);
                            et_amount.setClickable(true);
                            Log.e("Active", "true");
                            st_active = status;
                        } else {
                            st_active = status;
                            et_amount.setFocusable(false);
                            et_amount.setEnabled(true);
                            et_amount.setClickable(true);
                        }
                        String is_amount_editable = response.body().data.is_amount_editable;
                        Log.e("Points", is_amount_editable);

                        Log.e("allowed_upgrades_only", response.body().data.allowed_upgrades_only);

                        if (response.body().data.allowed_upgrades_only.equalsIgnoreCase("1")) {

                            allowed_upgrades_only = "1";
                        } else if (response.body().data.allowed_upgrades_only.equalsIgnoreCase("0")) {

                            allowed_upgrades_only = "0";
                        } else {
                            allowed_upgrades_only = "";
                        }

                        // is_amount_editable 0 keeps the field tap-only and stores the server
                        // message that taps then show. Any other value makes it focusable again
                        // and clears the message.
                        if (is_amount_editable.equalsIgnoreCase("0")) {
                            et_amount.setClickable(true);

                            et_amount.setFocusable(false);

                            st_message = response.body().data.amount_editable_false_msg;
                        } else {
                            st_message = "";
                            et_amount.setClickable(false);
                            et_amount.setFocusable(true);
                        }

                        if (!response.body().data.last_payment_date.equalsIgnoreCase("")) {
                            st_last_payment_date = response.body().data.last_payment_date;
                        }

                        // Putting the due amount into et_amount runs the amount watcher, which
                        // updates the fee, total and converted amount for it.
                        if (!response.body().data.amount_to_pay.equalsIgnoreCase("")) {
                            st_amount_to_pay = response.body().data.amount_to_pay;
                            et_amount.setText(response.body().data.amount_to_pay);
                        }
                        hideDialog();
                    } else if (response.body().code == 101) {
                        hideDialog();
                        Toast.makeText(TransferSummaryActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                        ln_add_check_balance.setVisibility(View.GONE);
                        st_amount_to_pay = "";
                        et_amount.setText("");
                    }
                } catch (Exception e) {
                    Log.e("ErrorFind", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBalance> call, Throwable t) {
                hideDialog();
                // A failed lookup disables the pay button until a later lookup succeeds.
                btn_pay.setClickable(false);
                boolean isOnline = Checkconnectivity.isNetworkOnline(TransferSummaryActivity.this);
                if (isOnline) {
                    setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    /*Scroll to Editext **/

    private void onScrollTo(EditText focus_data) {
        // Scrolls to an offset taken from the field's own width and height minus 30, not its
        // position. For example, a field 600 wide and 120 high scrolls to (600, 90).
        int x = focus_data.getWidth();
        int y = focus_data.getHeight();
        scrollView.scrollTo(x, y - 30);
    }

    /**
     * Returns the trimmed amount text, or the trimmed hint when the text is empty, or null when
     * both are empty. The validation checks parse the result as a float.
     */
    public String getTextfromEdittext() {
        String final_amount = null;
        if (!et_amount.getText().toString().trim().equalsIgnoreCase("")) {
            final_amount = et_amount.getText().toString().trim();

            Log.e("InsertData", final_amount);
        } else if (!et_amount.getHint().toString().trim().equalsIgnoreCase("")) {
            final_amount = et_amount.getHint().toString().trim();
            Log.e("InsertData", final_amount);
        }

        return final_amount;
    }

    /* Constant Amount Data */

    public void showCustomDialog() {
        // A new Dialog each time lists the voucher types. Picking one prices it through
        // chargeCalculation and updates the drop-down text, the fee and the total.
        final Dialog dialog = new Dialog(TransferSummaryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = getLayoutInflater().inflate(R.layout.customlistview, null);
        ListView list = view.findViewById(R.id.list);

        CustomListViewAdapter customListViewAdapter = new CustomListViewAdapter(TransferSummaryActivity.this, paymentMainModel.data.voucher_types);
        list.setAdapter(customListViewAdapter);
        list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the two services matched by name the total shown is total plus fee, and
                // amount is set to the total as a whole number. Other services show the total
                // alone.
                if (paymentMainModel.data.payment_data.name.equalsIgnoreCase("BofiNet") ||
                        paymentMainModel.data.payment_data.name.equalsIgnoreCase("LS Digital")) {
                    tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(position).v_voucher_type);

                    chargeCalculation(paymentMainModel, paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    amount = (int) total;
                    tv_transaction_fees.setText(decimalFormat.format(fee));
                    tv_total.setText(decimalFormat.format(total + fee));

                    dialog.dismiss();
                } else {
                    tv_you_are_sending.setText(paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    chargeCalculation(paymentMainModel, paymentMainModel.data.voucher_types.get(position).v_voucher_type);
                    tv_transaction_fees.setText(decimalFormat.format(fee));
                    tv_total.setText(decimalFormat.format(total));
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /* Request Focus */
    public void onRequestFocus() {
        // Service focus follows e_service_type, and Share and Withdraw fall through to the vendor
        // number field. Bank-style focus goes to the recipient name for ids 5 and 11 and to the
        // reference for every other id.
        if (type.equalsIgnoreCase("service")) {

            if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Simple")) {
                et_smart_card_number.requestFocus();
            } else if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("Voucher")) {
                et_card_number.requestFocus();
            } else if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {

                et_meter_number.requestFocus();
            } else {
                et_vendor_no.requestFocus();
            }

        } else {

            if (paymentMainModel.data.payment_data.id == 5) {

                et_reciepent_name.requestFocus();

            } else if (paymentMainModel.data.payment_data.id == 11) {

                et_reciepent_name.requestFocus();
            } else {

                et_reference.requestFocus();

            }
        }
    }

    /* Service Charge */

    double total, fee,payproshare,vendorshare,total_share,total_amount;

    /**
     * Sets fee, total, payproshare, vendorshare, total_share and total_amount from the payment
     * data, and sets amount when a voucher label or the field supplies it. ByValue pricing uses
     * the share fields as fixed amounts. Otherwise f_transaction_share is a percent of amount, and
     * the two share fields split that percent. A null v_voucher_type means the current amount or
     * the field is used.
     */
    public void chargeCalculation(PaymentMainModel paymentMainModel, String v_voucher_type) {
        if (type.equalsIgnoreCase("service")) {
            if (paymentMainModel.data.payment_data.e_service_type.equalsIgnoreCase("API")) {

                if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {

                    // In API ByValue pricing, id 5 charges both shares and every other id only the
                    // vendor share. For example, vendor 2 and paypro 3 give a fee of 5 for id 5
                    // and 2 otherwise.
                    if(paymentMainModel.data.payment_data.id == 5)
                    {
                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    }
                    else
                    {
                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    }
                    payproshare = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    vendorshare = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);

                } else {

                    String transaction_share = paymentMainModel.data.payment_data.f_transaction_share;

                    float percentage_share = Float.parseFloat(transaction_share);

                    Log.e("Share", percentage_share+"");

                    // Metered API services keep amount as the amount watcher set it, and fee is
                    // set again from vendorshare below.
                    if (paymentMainModel.data.payment_data.e_is_meter.equalsIgnoreCase("Yes")) {

                        fee = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);

                    } else {
                        // The label's number is read from index 1, skipping its first character,
                        // and at most three digits are taken. For example, A5 gives 5, A50 gives
                        // 50 and A100 gives 100.
                        if (!(v_voucher_type == null) && !v_voucher_type.equalsIgnoreCase("")) {

                            if (v_voucher_type.length() > 2) {

                                if (v_voucher_type.length() > 3) {
                                    amount = Float.parseFloat(v_voucher_type.substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(v_voucher_type.substring(1, 3).trim());
                                }
                            } else {

                                amount = Float.parseFloat(v_voucher_type.substring(1, 2).trim());
                            }

                        } else {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        }
                    }

                    // Worked example: amount 100, f_transaction_share 10, paypro 40 and vendor 60
                    // give total_share 10, payproshare 4, vendorshare 6, fee 6, total 100 and
                    // total_amount 94.
                    total_share = amount*(Float.parseFloat(paymentMainModel.data.payment_data.f_transaction_share))/100;
                    payproshare = total_share*(Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share))/100;
                    vendorshare = total_share*(Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share))/100;
                    fee = vendorshare;
                    total = amount;
                    total_amount = total - vendorshare;

                }
            } else {

                // Non-API ByValue pricing: fee is both shares as fixed amounts, and total starts
                // as that fee. A voucher label then sets amount and total; for example, shares 2
                // and 3 give a fee of 5, and a label A20-x gives a total of 20.
                if (paymentMainModel.data.payment_data.e_calculation_type.equalsIgnoreCase("ByValue")) {

                    fee = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    payproshare = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share);
                    vendorshare = Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
                    total = fee;

                    if (!(v_voucher_type == null)) {
                        if(v_voucher_type.equalsIgnoreCase(""))
                        {

                        }
                        else {
                            // With a dash, only the part before it is read, using the same rule of
                            // index 1 and at most three digits.
                            if (v_voucher_type.contains("-")) {
                                String arr[] = v_voucher_type.split("-");
                                if (arr[0].length() > 2) {
                                    if (arr[0].length() > 3) {
                                        amount = Float.parseFloat(arr[0].substring(1, 4).trim());
                                    } else {
                                        amount = Float.parseFloat(arr[0].substring(1, 3).trim());
                                    }
                                } else {
                                    amount = Float.parseFloat(arr[0].substring(1, 2).trim());

                                }
                            } else {

                                if (v_voucher_type.length() > 2) {

                                    if (v_voucher_type.length() > 3) {
                                        amount = Float.parseFloat(v_voucher_type.substring(1, 4).trim());
                                    } else if (v_voucher_type.length() == 3) {
                                        amount = Float.parseFloat(v_voucher_type.substring(1, 3).trim());
                                    } else {
                                        amount = Float.parseFloat(v_voucher_type.substring(1, 2).trim());
                                    }
                                } else {
                                    amount = Float.parseFloat(v_voucher_type.substring(1, 2).trim());
                                }
                            }
                            total = amount;
                        }

                    }

                } else {
                    // Same percent split as the API branch, but total_amount below adds the fee
                    // instead of taking it off; for example, amount 100 with a fee of 6 gives 106.
                    if (!(v_voucher_type == null) && !v_voucher_type.equalsIgnoreCase("")) {

                        if (v_voucher_type.contains("-")) {

                            String arr[] = v_voucher_type.split("-");
                            if (arr[0].length() > 2) {

                                if (arr[0].length() > 3) {
                                    amount = Float.parseFloat(arr[0].substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(arr[0].substring(1, 3).trim());
                                }
                            } else {

                                amount = Float.parseFloat(arr[0].substring(1, 2).trim());
                            }


                        } else {

                            if (v_voucher_type.length() > 2) {

                                if (v_voucher_type.length() > 3) {
                                    amount = Float.parseFloat(v_voucher_type.substring(1, 4).trim());
                                } else {
                                    amount = Float.parseFloat(v_voucher_type.substring(1, 3).trim());
                                }
                            } else {
                                amount = Float.parseFloat(v_voucher_type.substring(1, 2).trim());
                            }
                        }


                    } else {
                        // An empty field counts as 0 here, so fee, total and total_amount all
                        // become 0.
                        if (et_amount.getText().toString().trim().equalsIgnoreCase("")) {
                            amount = 0;
                        } else {
                            amount = Float.parseFloat(et_amount.getText().toString().trim());
                        }

                    }
                    total = amount;
                    total_share = amount * (Float.parseFloat(paymentMainModel.data.payment_data.f_transaction_share)) / 100;

                    payproshare = total_share * (Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share)) / 100;
                    vendorshare = total_share * (Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share)) / 100;
                    fee = vendorshare;

                }

                total_amount = amount + fee;

            }
        } else {
            // Bank-style pricing adds the two shares as one fixed fee, and total equals that fee.
            // For example, 2.50 and 1.50 give 4.00, and typing 100 then shows 104.00 through the
            // amount watcher.
            fee = Float.parseFloat(paymentMainModel.data.payment_data.f_paypro_transaction_share) + Float.parseFloat(paymentMainModel.data.payment_data.f_vendor_transaction_share);
            total = fee;
        }
    }


    /* Custom Dialogueish */

    public void showAlertMessage(String message) {

        // A dialog that cannot be cancelled, with one OK button that only closes it. The
        // transparent window lets the layout's own background show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The same dialog, but OK signs the user out: it clears SharedPrefrance, blanks
     * check_api_token in logincheck with a synchronous commit, opens MainActivity and finishes
     * this screen.
     */
    public void showAlertMessageUnAuthorize(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token", "");
                editor.commit();

                Intent intent = new Intent(TransferSummaryActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    //Show Progress Dialog
    public void showDialog(String message) {
        // Each call makes a new fragment and overwrites progressDialogFragment, so hideDialog can
        // dismiss only the newest spinner. This is why callers hide before they show.
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        // Back presses cannot close the spinner while a request is running.
        progressDialogFragment.setCancelable(false);
    }

    //Hide Progress Dialog
    public void hideDialog() {
        // Dismiss errors are logged and ignored, so callbacks can call hideDialog freely, even
        // twice in a row.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", e + "");
        }
    }

    //SnackBar Methods
    public static void setSnackBar(View view, String message) {
        // A short snackbar on the given view, with the library's snackbar_text view centred
        // horizontally.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        final View snackBarView = snackbar.getView();
        TextView tv = snackBarView.findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

    }

    /**
     * If this activity is alone in the current task and on top, back opens DashBoardActivity
     * instead of closing the task; otherwise normal back handling runs. getRunningTasks(10) lists
     * up to ten tasks, and the first one is the current task.
     */
    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {

            startActivity(new Intent(this, DashBoardActivity.class));
            finish();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks NotchScreenManager to draw into the notch area, then stores in the static hasNotch
        // whether the screen has a notch. setInsetHeader only logs.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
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

    /**
     * Static, so the last notch result can be read without an instance of this activity.
     */
    public static boolean hasNotch = false;

    private void setInsetHeader() {
        Log.e("Notch_Support", "Notch_Support");
    }


    /**
     * Shown when a Disconnected account pays less than is due. Closing it in any way puts the due
     * amount back into et_amount, which runs the amount watcher again.
     */
    private void showDisconnectMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.customalert_disconnect_dialog, null);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                et_amount.setText(st_amount_to_pay);

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }


    /**
     * Shown when an account with another status pays less than is due. OK only closes it, while
     * tv_yes goes ahead with pay_rsa_api at the lower amount and then closes it.
     */
    private void showActiveMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.customalert_active_dialog, null);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_yes = view.findViewById(R.id.tv_yes);

        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (receipt_name.contains("Buy Direct")) {

                    showDialog("");
                    pay_rsa_api(i_package_id);
                } else if (receipt_name.contains("Tupperware")) {
                    showDialog("");
                    pay_rsa_api(i_package_id);
                } else {
                    showDialog("");
                    pay_rsa_api(i_package_id);
                }

                alertDialog.dismiss();
            }
        });


        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }


}
