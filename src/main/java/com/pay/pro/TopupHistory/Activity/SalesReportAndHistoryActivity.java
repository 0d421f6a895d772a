/*
 * Shows a dated report screen chosen by the "type" intent extra. init reads the extra, picks a
 * header and a start date, sets the end date to today and fires the first request; onClick then
 * lets the user pick dates, search again or clear. onApiCall sends the stored token and the date
 * range to one of two endpoints and fills either the sales table, with totals summed on the
 * device, or the deposit table, with a total from the server. fromDate, toDate, myCalendar and
 * dateField are state shared by the click handlers, the date picker listener and the request. A
 * 109 reply clears the stored token and returns to MainActivity.
 */
package com.pay.pro.TopupHistory.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.DepositHistoryAdapter;
import com.pay.pro.TransactionHistory.Adapter.SalesHistoryAdapter;
import com.pay.pro.TransactionHistory.Model.DepositHistory.DepositHistoryMainResponse;
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryMainResponse;
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryResponse;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesReportAndHistoryActivity extends AppCompatActivity implements View.OnClickListener {

	ConstraintLayout constraintlayout;
	Checkconnectivity checkconnectivity;
	GlobalClass globalClass;
	ImageView iv_back,iv_search;
	TextView tv_header_label,tv_label_grand_no_sold,tv_label_grand_total_am,tv_from,tv_to,tv_label_deposit_withdrawal,
			tv_label_grand_total_amount,tv_label_grand_total_amount_deposit,tv_no_data_found,tv_clear;
	LinearLayout ll_table_view,ll_table_view_deposit;
	 /**
	  * Raw "type" intent extra. Every branch below tests it with contains, so it must be non-null,
	  * and one string can match several keywords.
	  */
	 String type;
	String day, month, year;
	/**
	 * Range sent with each request as yyyy-MM-dd text; after Clear, empty strings are sent as they
	 * are. dateField is "from" or "to" and tells the picker listener which label to update.
	 */
	String dateField,fromDate = "",toDate = "";
	ListView list,list_deposit;
	/**
	 * String flag holding "true" or "false". Search sets it when either date field is non-empty,
	 * and only Clear resets it.
	 */
	String searched = "false";
	/**
	 * Static, so the last notch result is shared by every instance of this screen and read by
	 * setInsetHeader.
	 */
	public static boolean hasNotch = false;
	/**
	 * The "logincheck" preferences hold check_api_token, which every request sends and a 109 reply
	 * blanks.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_history);
		// init must run first, because onClickEvent attaches listeners to the views that init
		// looks up.
		init();
		onClickEvent();
	}


	private void init() {

		iv_back = findViewById(R.id.iv_back);
		iv_search = findViewById(R.id.iv_search);
		tv_header_label = findViewById(R.id.tv_header_label);
		tv_label_grand_no_sold = findViewById(R.id.tv_label_grand_no_sold);
		tv_label_grand_total_am = findViewById(R.id.tv_label_grand_total_am);
		tv_from = findViewById(R.id.tv_from);
		tv_to = findViewById(R.id.tv_to);
		tv_label_deposit_withdrawal = findViewById(R.id.tv_label_deposit_withdrawal);
		tv_label_grand_total_amount = findViewById(R.id.tv_label_grand_total_amount);
		tv_label_grand_total_amount_deposit = findViewById(R.id.tv_label_grand_total_amount_deposit);
		tv_no_data_found = findViewById(R.id.tv_no_data_found);
		tv_clear = findViewById(R.id.tv_clear);
		ll_table_view = findViewById(R.id.ll_table_view);
		ll_table_view_deposit = findViewById(R.id.ll_table_view_deposit);
		list = findViewById(R.id.list);
		list_deposit = findViewById(R.id.list_deposit);
		constraintlayout = findViewById(R.id.constraintlayout);

		// The cast holds only if the application object is a GlobalClass; it supplies the progress
		// dialog and the alerts.
		globalClass = (GlobalClass) getApplicationContext();
		preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
		editor = preferences.edit();
		type = getIntent().getStringExtra("type");


		// The first contains match wins: "Deposit" labels the screen Sales History, "ProfitPayout"
		// labels it Profit Payout, and anything else gives Deposit Report.
		if (type.contains("Deposit")) {
			tv_header_label.setText("Sales History");
		}else if (type.contains("ProfitPayout"))
			tv_header_label.setText("Profit Payout");
		else
			tv_header_label.setText("Deposit Report");

		// Chooses the range start. "Two" is tested before "Weekly", so a type holding both gets
		// the 14-day start; Daily and unmatched types start today, giving a one-day range.
		if (type.contains("Daily")) {
			String startDate = LatestcurrentDate();
			Log.e("@@LatestcurrentDate", startDate);
			tv_from.setText(startDate);
			fromDate = startDate;
		} else if (type.contains("Two")) {
			String startDate = twoWeeksOlderDate();
			Log.e("@@LatestPreviousTwoWeek", startDate);
			tv_from.setText(startDate);
			fromDate = startDate;
		} else if (type.contains("Weekly")) {
			String startDate = oneWeekOlderDate();
			Log.e("@@LatestPreviousWeek", startDate);
			tv_from.setText(startDate);
			fromDate = startDate;
		} else if (type.contains("Monthly")) {
			String startDate = PreviousMonthDate();
			Log.e("@@LatestPreviousMonth", startDate);
			tv_from.setText(startDate);
			fromDate = startDate;
		} else
		{
			String startDate = LatestcurrentDate();
			Log.e("@@LatestcurrentDate", startDate);
			tv_from.setText(startDate);
			fromDate = startDate;
		}

		// Sets tv_to and toDate to today, so the first request runs from the chosen start date to
		// today.
		currentDate();
		// The first load runs only when online. The dialog shown here is hidden on every onApiCall
		// path.
		if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
			globalClass.showDialog("Please Wait...", getFragmentManager());
			onApiCall("Firsttime");
		} else {
			globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, getResources().getString(R.string.noInternet));
		}

		// Assigned after the first request but before any click can open a picker. onDateSet
		// copies the picked date into the shared myCalendar and writes it to the label named by
		// dateField.
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel(dateField);
			}

		};

	}


	private void onClickEvent() {
		iv_back.setOnClickListener(this);
		findViewById(R.id.tv_header_label).setOnClickListener(this);
		iv_search.setOnClickListener(this);
		tv_from.setOnClickListener(this);
		tv_to.setOnClickListener(this);
		tv_clear.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.iv_back:
			// The back arrow and the header title both close the screen.
			case R.id.tv_header_label:
				finish();
				break;
			case R.id.iv_search:

				// Reads the labels, so dates picked in the dialog take effect only when Search is
				// pressed.
				fromDate = tv_from.getText().toString().trim();
				toDate = tv_to.getText().toString().trim();

				// Either field being non-empty marks the screen as searched and shows Clear. With
				// both fields empty the request still runs, with empty dates.
				if (!fromDate.equalsIgnoreCase("") || !toDate.equalsIgnoreCase(""))
				{
					searched = "true";
				}

				if (searched.equalsIgnoreCase("true")) {
					tv_clear.setVisibility(View.VISIBLE);
				}
				if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
					globalClass.showDialog("Please Wait...", getFragmentManager());
					onApiCall("");
				} else {
					globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, getResources().getString(R.string.noInternet));
				}
				break;
			case R.id.tv_clear:
				{
					// Blanks both dates and asks again, so onApiCall sends empty strings for the
					// range.
					tv_from.setText("");
					tv_to.setText("");
					fromDate = "";
					toDate = "";
					searched = "false";
					tv_clear.setVisibility(View.GONE);
					if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
						globalClass.showDialog("Please Wait...", getFragmentManager());
						onApiCall("");
					} else {
						globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, getResources().getString(R.string.noInternet));
					}

				}
				break;
			case R.id.tv_from:

			{
				// Labels hold yyyy-MM-dd, so split gives year, month and day at indexes 0, 1 and
				// 2. The month is decremented because Calendar months start at 0, e.g. "03"
				// becomes 2.
				String str[] = tv_from.getText().toString().split("-");
				// the field is empty after clearing; keep the calendar's date then
				if (str.length >= 3) {
					day = str[2];
					month = str[1];
					year = str[0];

					myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
					myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
					myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				}
				// show() returns at once and onDateSet fires later, when the user picks a date, so
				// setting dateField after the call is still in time.
				onDatePickerDialog();
				dateField = "from";

			}
			break;
			case R.id.tv_to: {

				// Same parsing as tv_from. When the field is empty, the picker opens on whatever
				// date myCalendar last held, which may be the from date.
				String str[] = tv_to.getText().toString().split("-");
				if (str.length >= 3) {
					day = str[2];
					month = str[1];
					year = str[0];

					myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
					myCalendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
					myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				}

				onDatePickerDialog();
				dateField = "to";
			}
			break;


			default:

				break;
		}
	}


	/**
	 * first is "Firsttime" only when called from init. Both values issue the same request with the
	 * current fromDate and toDate.
	 */
	private void onApiCall(String first)
	{
		WebServiceApi service = ServiceGenerator.createService(WebServiceApi.class);

		// Deposit types show the sales table and call onWithdrawHistoryApi; employeeData types
		// show the deposit table and call onPloadHistoryApi; other types show the no-data label
		// without any request.
		if (type.contains("Deposit"))
		{
			ll_table_view.setVisibility(View.VISIBLE);
			ll_table_view_deposit.setVisibility(View.GONE);
			Call<SalesHistoryMainResponse> call;
			if (first.equalsIgnoreCase("Firsttime")) {

				call = service.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
			} else {
				call = service.onWithdrawHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
			}

			call.enqueue(new Callback<SalesHistoryMainResponse>()
			{

				@Override
				public void onResponse(Call<SalesHistoryMainResponse> call, final Response<SalesHistoryMainResponse> response)
				{
					// Hides the progress dialog before checking the code, so it closes on every
					// reply.
					globalClass.hideDialog();
					// A null body, a non-numeric amount or a missing list throws inside this block
					// and is shown as the generic error message.
					try
					{
						// Code 101 and unrecognised codes show the server's message, 109 forces a
						// fresh login, and 100 is success.
						if (response.body().getCode() == 101) {
							globalClass.hideDialog();
							globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, response.body().getMessage());
						} else if (response.body().getCode() == 109) {

							globalClass.hideDialog();
							showAlertMessageUnAuthorize(response.body().getMessage());

						}
						else if (response.body().getCode() == 100)
						{
							DecimalFormat decimal = new DecimalFormat("0.00");
							double totalprofitAmount = 0.00;
							double totalwithdrawal = 0.00;
							int no_of_sold = 0;

							// Totals are summed on the device from each row's profit, parsed total
							// amount and transaction count, e.g. rows with amounts "10.5" and
							// "4.5" give P 15.00.
							for (SalesHistoryResponse model : response.body().getData()) {

								totalprofitAmount = totalprofitAmount + model.getProfit();
								totalwithdrawal = totalwithdrawal + Double.parseDouble(model.getTotalAmount());
								no_of_sold = no_of_sold + model.getTotalNumberOfTransaction().intValue();
							}

							// DecimalFormat "0.00" always prints two decimals after the "P "
							// prefix, e.g. 7 becomes "P 7.00".
							tv_label_grand_total_amount.setText("P " + decimal.format(totalprofitAmount));
							tv_label_grand_total_am.setText("P " + decimal.format(totalwithdrawal));
							tv_label_grand_no_sold.setText(String.valueOf(no_of_sold));

							if (type.contains("Deposit")) {
								// Totals are written before this check, so an empty list still
								// shows P 0.00 and 0 next to the no-data label.
								if (response.body().getData().size() == 0) {
									ll_table_view.setVisibility(View.GONE);
									tv_no_data_found.setVisibility(View.VISIBLE);
								} else
								{
									ll_table_view.setVisibility(View.VISIBLE);
									tv_no_data_found.setVisibility(View.GONE);
									list.setAdapter(new SalesHistoryAdapter(SalesReportAndHistoryActivity.this, response.body().getData()));
								}

							}


						} else {
							globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, response.body().getMessage());

						}
					} catch (Exception e) {
						globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, getResources().getString(R.string.txt_error_msg));
					}
				}

				@Override
				public void onFailure(Call<SalesHistoryMainResponse> call, Throwable t) {
					// Log error here since request failed
					Log.e("update failureDetails", "" + t);
					globalClass.hideDialog();
					// The request failed without a reply; current connectivity decides between the
					// generic snackbar and the no-internet snackbar.
					if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
						GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
					} else {
						GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
					}

				}
			});


		}
		else if (type.contains("employeeData"))
		{
			ll_table_view.setVisibility(View.GONE);
			ll_table_view_deposit.setVisibility(View.VISIBLE);

			// Starts as null. Both branches below assign it, because this block is reached only
			// when type contains employeeData.
			Call<DepositHistoryMainResponse> call = null ;
			if (first.equalsIgnoreCase("Firsttime"))
			{
				if (type.contains("employeeData"))
				{
					call = service.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
				}

			} else
				{
					if (type.contains("employeeData"))
					{
						call = service.onPloadHistoryApi(preferences.getString("check_api_token", ""), fromDate, toDate);
					}
			}

			call.enqueue(new Callback<DepositHistoryMainResponse>()
			{

				@Override
				public void onResponse(Call<DepositHistoryMainResponse> call, final Response<DepositHistoryMainResponse> response)
				{
					globalClass.hideDialog();
					try
					{
						if (response.body().getCode() == 101) {
							globalClass.hideDialog();
							globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, response.body().getMessage());
						} else if (response.body().getCode() == 109) {

							globalClass.hideDialog();
							showAlertMessageUnAuthorize(response.body().getMessage());

						}
						else if (response.body().getCode() == 100)
						{
							DecimalFormat decimal = new DecimalFormat("0.00");

							// The deposit total is the server's grand total string, parsed and
							// formatted to two decimals, not a sum of the rows.
							tv_label_grand_total_amount_deposit.setText("P " + decimal.format(Double.parseDouble(response.body().getData().getGrantTotal())));


							// An empty deposits list hides the table and shows the no-data label;
							// otherwise the list goes to the adapter.
							if (response.body().getData().getDeposits().size() == 0) {
								ll_table_view_deposit.setVisibility(View.GONE);
								tv_no_data_found.setVisibility(View.VISIBLE);
							} else
							{
								ll_table_view_deposit.setVisibility(View.VISIBLE);
								tv_no_data_found.setVisibility(View.GONE);

								list_deposit.setAdapter(new DepositHistoryAdapter(SalesReportAndHistoryActivity.this, response.body().getData().getDeposits()));
							}


						} else {
							globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, response.body().getMessage());

						}
					} catch (Exception e) {
						globalClass.showAlertMessage(SalesReportAndHistoryActivity.this, getResources().getString(R.string.txt_error_msg));
					}
				}

				@Override
				public void onFailure(Call<DepositHistoryMainResponse> call, Throwable t) {
					// Log error here since request failed
					Log.e("update failureDetails", "" + t);
					globalClass.hideDialog();
					if (Checkconnectivity.isNetworkOnline(SalesReportAndHistoryActivity.this)) {
						GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.somethingwentwrong));
					} else {
						GlobalClass.setSnackBar(constraintlayout, getResources().getString(R.string.noInternet));
					}

				}
			});

		}else
			{

				// No endpoint matches this type, so both tables stay hidden. The caller's dialog
				// is closed here because no callback will close it.
				ll_table_view_deposit.setVisibility(View.GONE);
				ll_table_view.setVisibility(View.GONE);
				tv_no_data_found.setVisibility(View.VISIBLE);
				globalClass.hideDialog();
			}

	}


	/**
	 * The dialog cannot be cancelled, so OK is the only way out. OK blanks check_api_token with a
	 * synchronous commit before it opens MainActivity and finishes this screen.
	 */
	public void showAlertMessageUnAuthorize(String msg) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final LayoutInflater factory = getLayoutInflater();
		final View alertDialogView = factory.inflate(R.layout.customalertdialog, null);
		alert.setView(alertDialogView);
		final AlertDialog dialog = alert.create();
		// A transparent window lets the custom layout draw its own background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView tv_ok = alertDialogView.findViewById(R.id.tv_ok);
		TextView tv_message = alertDialogView.findViewById(R.id.tv_message);
		tv_message.setText(msg);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editor.putString("check_api_token", "");
				editor.commit();
				Intent intent = new Intent(SalesReportAndHistoryActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}


	/**
	 * Picker listener and calendar shared by both date fields; myCalendar keeps the last date that
	 * was picked or parsed.
	 */
	DatePickerDialog.OnDateSetListener date;
	Calendar myCalendar = Calendar.getInstance();

	public void onDatePickerDialog() {

		// Opens on myCalendar's date. Calendar.MONTH is zero-based, which matches the month index
		// DatePickerDialog expects.
		new DatePickerDialog(SalesReportAndHistoryActivity.this, date, myCalendar
				.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Adding zero months leaves today's date. The method writes it to tv_to and toDate and also
	 * returns it.
	 */
	private String currentDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 0);
		Date resultdate = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String formattedDate = sdf.format(resultdate);
		tv_to.setText(formattedDate);
		toDate = formattedDate;
		return formattedDate;
	}

	/**
	 * Goes three months back from today and writes the result to tv_from and fromDate, as well as
	 * returning it.
	 */
	private String threeMonthsOlderDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -3);
		Date resultdate = new Date(c.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String formattedDate = sdf.format(resultdate);
		tv_from.setText(formattedDate);
		fromDate = formattedDate;
		return formattedDate;
	}


	/**
	 * Today in yyyy-MM-dd. Locale.US keeps the digits ASCII whatever the device locale.
	 */
	private String LatestcurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * Seven days before today. Adding to DAY_OF_YEAR rolls back into the previous month or year,
	 * e.g. the 5th after a 31-day month gives the 29th.
	 */
	private String oneWeekOlderDate() {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -7);
		Date resultdate = new Date(calendar.getTime().getTime());
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(resultdate);

	}

	/**
	 * Fourteen days before today, with the same rollover across months and years.
	 */
	private String twoWeeksOlderDate() {

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -14);
		Date resultdate = new Date(calendar.getTime().getTime());
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(resultdate);

	}

	/**
	 * One calendar month back. Calendar.add clamps the day, so the 31st after a 30-day month gives
	 * the 30th.
	 */
	private String PreviousMonthDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		Date previousDate = calendar.getTime();
		return sdf.format(previousDate);

	}

	/**
	 * Any value other than "from" updates tv_to.
	 */
	private void updateLabel(String field) {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		if (field.trim().equalsIgnoreCase("from")) {
			tv_from.setText(sdf.format(myCalendar.getTime()));

		} else {
			tv_to.setText(sdf.format(myCalendar.getTime()));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. The callback stores the notch flag and applies the header inset
		// again.
		NotchScreenManager.getInstance().setDisplayInNotch(this);
		NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
			@Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
				SalesReportAndHistoryActivity.hasNotch = notchScreenInfo.hasNotch;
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
		// With a notch, ln_notch_support gets a 24dp top margin converted to pixels for the screen
		// density, e.g. 72 px at density 3.
		if (hasNotch) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics());
			layoutParams.setMargins(0, margin, 0, 0);
			findViewById(R.id.ln_notch_support).setLayoutParams(layoutParams);
		}
	}
}
