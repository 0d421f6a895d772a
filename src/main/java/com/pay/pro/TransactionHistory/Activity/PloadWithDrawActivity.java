/*
 * Shows a deposit history for a user-chosen date range, with a header titled from the "type"
 * extra, and fills a list with the returned rows and a grand total. On creation it presets the
 * range to the last three months and fetches at once. It then wires the back, search and clear
 * controls and the two date labels; search and clear each show a wait dialog and call onApiCall
 * again. Both labels share one Calendar and one picker listener, and dateField tells the listener
 * which label to write. The range sent to the server lives in fromDate and toDate, which change at
 * startup, on search or on clear, not when a date is picked.
 */
package com.pay.pro.TransactionHistory.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.DepositHistoryAdapter;
import com.pay.pro.TransactionHistory.Model.DepositHistory.Deposit;
import com.pay.pro.TransactionHistory.Model.DepositHistory.DepositHistoryMainResponse;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PloadWithDrawActivity extends Activity implements View.OnClickListener {

    ImageView iv_back, iv_search;
    TextView tv_from, tv_to, tv_no_data_found, tv_label_grand_total_amount, tv_label_deposit_withdrawal, tv_header_label;
    LinearLayout ll_table_view;
    ListView list;
    /**
     * The range sent with each request: set by the startup helpers, copied from the labels on
     * search, and blanked on clear.
     */
    String fromDate = "", toDate = "";
    Checkconnectivity checkconnectivity;
    GlobalClass globalClass;
    ConstraintLayout constraintlayout;
    /**
     * Static, so the last notch result is shared by every instance of this activity;
     * setInsetHeader reads it.
     */
    public static boolean hasNotch;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Scratch holders for the parts of a label's date while it is loaded into the picker.
     */
    String day, month, year;
    String type;
    /**
     * Kept as the string "true" or "false". It becomes "true" on a search with any non-empty label
     * and returns to "false" only on clear, and it decides when tv_clear is shown.
     */
    String searched = "false";
    TextView tv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_load_withdraw_history);
        init();
        onClickEvent();

    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        tv_header_label = findViewById(R.id.tv_header_label);
        tv_from = findViewById(R.id.tv_from);
        tv_to = findViewById(R.id.tv_to);
        tv_label_deposit_withdrawal = findViewById(R.id.tv_label_deposit_withdrawal);
        tv_label_grand_total_amount = findViewById(R.id.tv_label_grand_total_amount);
        tv_no_data_found = findViewById(R.id.tv_no_data_found);
        tv_clear = findViewById(R.id.tv_clear);
        ll_table_view = findViewById(R.id.ll_table_view);
        list = findViewById(R.id.list);
        constraintlayout = findViewById(R.id.constraintlayout);
        globalClass = (GlobalClass) getApplicationContext();
        // The "logincheck" preferences hold check_api_token, which is sent with every request and
        // blanked after a code 109 reply.
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        editor = preferences.edit();
        type = getIntent().getStringExtra("type");
        // "pload" in any letter case gives the ReLoad header; any other value gives the PWithdraw
        // header.
        if(type.equalsIgnoreCase("pload")) {
            tv_header_label.setText("ReLoad History");
        }else {
            tv_header_label.setText("PWithdraw History");
        }

        // Both range helpers run before the first fetch, so the first request already carries a
        // range from three months ago up to today.
        currentDate();
        threeMonthsOlderDate();


        if (Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onApiCall();
        } else {
            globalClass.showAlertMessage(PloadWithDrawActivity.this, getResources().getString(R.string.noInternet));
        }


        // The listener is built here, before onClickEvent registers the clicks that open pickers,
        // so it exists whenever onDatePickerDialog passes it on.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The click that opened this picker has already set dateField, so the chosen date
                // goes to the matching label.
                updateLabel(dateField);
            }

        };
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_search: {
                // The range comes from the label text, not from the picker: a picked date takes
                // effect only when search copies it here.
                fromDate = tv_from.getText().toString().trim();
                toDate = tv_to.getText().toString().trim();
                // Either label being non-empty counts as a search; with both labels empty the flag
                // keeps its previous value.
                if (!fromDate.equalsIgnoreCase("") || !toDate.equalsIgnoreCase("")) {
                    searched = "true";
                }

                if (searched.equalsIgnoreCase("true")) {
                    tv_clear.setVisibility(View.VISIBLE);
                }
                if (Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this)) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall();
                } else {
                    globalClass.showAlertMessage(PloadWithDrawActivity.this, getResources().getString(R.string.noInternet));
                }

                break;
            }
            case R.id.tv_clear: {
                // Blanks both labels and both range strings, then fetches again with empty dates.
                tv_from.setText("");
                tv_to.setText("");
                fromDate = "";
                toDate = "";
                searched = "false";
                tv_clear.setVisibility(View.GONE);

                if (Checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this)) {
                    globalClass.showDialog("Please Wait...", getFragmentManager());
                    onApiCall();
                } else {
                    globalClass.showAlertMessage(PloadWithDrawActivity.this, getResources().getString(R.string.noInternet));
                }

                break;
            }
            case R.id.tv_from: {
                // Labels hold yyyy-MM-dd text, so splitting on "-" yields the year, month and day
                // in parts 0, 1 and 2.
                String[] parts = tv_from.getText().toString().split("-");
                // a cleared field has no date to preset the picker with
                if (parts.length >= 3) {
                    day = parts[2];
                    month = parts[1];
                    year = parts[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    // Calendar months count from 0, so a month part of "03" parses to 3 and is
                    // stored as 2.
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }

                // If the preset was skipped, the picker opens at whatever date myCalendar last
                // held, which may have been set for the other label.
                onDatePickerDialog();
                // Setting dateField after show() is enough, because the listener reads it only
                // when the user confirms a date, after this handler has returned.
                dateField = "from";
                break;
            }
            case R.id.tv_to: {
                // Same yyyy-MM-dd parsing as for the from label, loading the to date into the
                // shared calendar.
                String[] parts = tv_to.getText().toString().split("-");
                // a cleared field has no date to preset the picker with
                if (parts.length >= 3) {
                    day = parts[2];
                    month = parts[1];
                    year = parts[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                }

                onDatePickerDialog();
                // Marks the to label as the target for the shared listener.
                dateField = "to";

                break;
            }
        }
    }

    private void onApiCall() {


        WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);
        // The request carries the stored token, or an empty string if none is saved, together with
        // the current fromDate and toDate.
        Call<DepositHistoryMainResponse> call;

        if(type.equalsIgnoreCase("pload")) {
            call = service.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
        }else {
            call = service.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
        }
        // enqueue runs the call in the background; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so they can update views directly.
        call.enqueue(new Callback<DepositHistoryMainResponse>() {
            @Override
            public void onResponse(Call<DepositHistoryMainResponse> call, Response<DepositHistoryMainResponse> response) {
                // The wait dialog is closed before any branch runs, so every reply path leaves it
                // hidden.
                globalClass.hideDialog();
                try {
                    // Code 101 and any unlisted code show the server message, 109 opens the
                    // token-clearing dialog, and 100 carries the data.
                    if (response.body().getCode() == 101) {
                        globalClass.hideDialog();
                        globalClass.showAlertMessage(PloadWithDrawActivity.this, response.body().getMessage());
                    } else if (response.body().getCode() == 109) {
                        globalClass.hideDialog();
                        showAlertMessageUnAuthorize(response.body().getMessage());
                    } else if (response.body().getCode() == 100) {
                        // The rows and their grand total; an empty result shows the no-data text.
                        List<Deposit> deposits = response.body().getData().getDeposits();
                        // The total is shown exactly as received, prefixed with "P ".
                        tv_label_grand_total_amount.setText("P " + response.body().getData().getGrantTotal());
                        // Exactly one of the table and the no-data text is visible. For example,
                        // zero deposits sets the table to GONE and the text to VISIBLE.
                        ll_table_view.setVisibility(deposits.isEmpty() ? View.GONE : View.VISIBLE);
                        tv_no_data_found.setVisibility(deposits.isEmpty() ? View.VISIBLE : View.GONE);
                        // A new adapter each time replaces any rows left from an earlier search.
                        list.setAdapter(new DepositHistoryAdapter(PloadWithDrawActivity.this, deposits));
                    } else {


                        globalClass.showAlertMessage(PloadWithDrawActivity.this, response.body().getMessage());
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the reply ends here with the generic
                    // error. One example is the null body Retrofit returns for a non-2xx response.
                    globalClass.showAlertMessage(PloadWithDrawActivity.this, getResources().getString(R.string.txt_error_msg));
                }

            }

            @Override
            public void onFailure(Call<DepositHistoryMainResponse> call, Throwable throwable) {
                Log.e("update failureDetails", "" + throwable);
                globalClass.hideDialog();

                // Connectivity is checked again so the snackbar can tell a dropped network apart
                // from other failures.
                if (checkconnectivity.isNetworkOnline(PloadWithDrawActivity.this)) {
                    globalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
                } else {
                    globalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
                }
            }
        });
    }


    /**
     * Shows a non-cancelable dialog; its OK blanks the stored token, opens MainActivity and
     * finishes this screen.
     */
    public void showAlertMessageUnAuthorize(String message) {

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(PloadWithDrawActivity.this);

        // set the custom layout
        final View customLayout = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();

        // A transparent window background lets only the custom layout draw the dialog's shape and
        // colour.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tv_ok = customLayout.findViewById(R.id.tv_ok);

        TextView tv_message = customLayout.findViewById(R.id.tv_message);
        tv_message.setText(message);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes synchronously, so the token is already blank when MainActivity
                // starts.
                editor.putString("check_api_token", "");
                editor.commit();
                Intent intent = new Intent(PloadWithDrawActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });


        // Being non-cancelable, the dialog cannot be closed with back or an outside touch, so the
        // user must go through the token reset.
        dialog.setCancelable(false);
        dialog.show();
    }

    String dateField;
    /**
     * One calendar serves both pickers and carries the last preset or picked date from one opening
     * to the next.
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;

    public void onDatePickerDialog() {


        // The picker opens at the calendar's current year, month and day and reports the result
        // through date.
        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private String currentDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        Date today = c.getTime();
        // Locale.US keeps the digits and dashes in the form that the split in onClick expects,
        // whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayAsString = df.format(today);
        tv_to.setText("" + todayAsString);
        // Writes today to both the label and toDate, so the label and the request agree from the
        // start.
        toDate = todayAsString;
        return todayAsString;
    }

    private String threeMonthsOlderDate() {
        Calendar c = Calendar.getInstance();
        // Subtracting three months clamps the day when the target month is shorter. For example, a
        // 31st lands on the 30th of a 30-day month.
        c.add(Calendar.MONTH, -3);
        Date threeMonthsAgo = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String threeMonthsAgoAsString = df.format(threeMonthsAgo);
        tv_from.setText("" + threeMonthsAgoAsString);
        fromDate = threeMonthsAgoAsString;
        return threeMonthsAgoAsString;
    }

    private void updateLabel(String txt) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (txt.trim().equalsIgnoreCase("from")) {
            // Only the label changes here; fromDate and toDate pick it up at the next search.
            tv_from.setText(sdf.format(myCalendar.getTime()));
        } else {
            tv_to.setText(sdf.format(myCalendar.getTime()));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the notch margin is applied again whenever the user returns to
        // the screen.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // setInsetHeader reads the static flag that was just written.
                PloadWithDrawActivity.hasNotch = notchScreenInfo.hasNotch;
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

    private void setInsetHeader() {
        Log.e("Notch_Support", "Notch_Support");


        // Only a notched screen gets the margin; otherwise ln_notch_support keeps its layout
        // values.
        if (hasNotch) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 24dp to pixels for this screen, for example 48 px at density 2.0; the cast
            // drops any fraction.
            int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, marginTop, 0, 0);
            // The new params replace the view's old ones, so the layout's size and margins give
            // way to full width, wrapped height and the top margin.
            findViewById(R.id.ln_notch_support).setLayoutParams(layoutParams);
        }


    }
}
