/*
 * Shows a filtered transaction history for either prepaid services or bank bill payments, chosen
 * by the "type" intent extra. On creation it fills a default three-month date range and loads the
 * list of services or companies from the server; when that succeeds, it goes straight on to the
 * history query. Search and clear send that query again, using filter values held in string fields
 * that the text boxes, picker dialogs and date picker fill. Results go into a ListView that is
 * stretched to fit all of its rows. A separate Bluetooth path handles printing: location
 * permission, Bluetooth enabling and printer choice pass through activity results to a connect
 * call, and the handler prints printmessage when the service reports it is connected.
 */
package com.pay.pro.TransactionHistory.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.pro.DashBoard.Model.DashBoard.AllServicesModel;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionHistory.Adapter.CustomBankHistoryList;
import com.pay.pro.TransactionHistory.Adapter.CustomBankPrepaidAdapter;
import com.pay.pro.TransactionHistory.Adapter.CustomHistoryList;
import com.pay.pro.TransactionHistory.Adapter.CustomStatusAdapter;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankPrepaidMainModel;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;
import com.zj.btsdk.BluetoothService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class  BankPrepaidHistoryActivity extends Activity implements View.OnClickListener {
    ImageView iv_back;TextView tv_service_name,tv_clear;
    SharedPrefrance sharedPrefrance;
    EditText et_smart_account_number,et_transaction_id,et_voucher_number;
    TextView tv_status,tv_header_label,tv_from,tv_to,tv_no_data_found;
    Button btn_search;String android_id;
    String dateField;ProgressDialogFragment progressDialogFragment;
    Checkconnectivity checkconnectivity;
    ListView list;String type;
    SharedPreferences preferences, pref;SharedPreferences.Editor editor;
    GlobalClass globalClass;ArrayList<ServicesModel> dataServices;
    /**
     * Shared by both date fields: it is seeded from the field's text before a picker opens, and
     * onDateSet writes the picked date back into it.
     */
    Calendar           myCalendar    = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    /**
     * Filters sent by onTransactionApi, where an empty string means unset; from_date and to_date
     * are yyyy-MM-dd strings that init sets to three months ago and today.
     */
    String service_id = "",from_date = "",to_date = "",transaction_id = "",smartcard_number = "",voucher_number = "",status = "";
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell which step of
     * the printer flow has returned.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Labels offered in the status dialog; the chosen label text itself becomes the status filter
     * sent to the server.
     */
    String[] arr_status = {"Credited","Cancelled","Not Credited"};
    /**
     * searched is a "true"/"false" string that only controls whether the clear link is visible;
     * BleAddress holds the saved printer MAC read from preferences.
     */
    String searched = "false",BleAddress = "",day,month,year;
    /**
     * Receipt text that mHandler sends after the logo once the printer connects, so it must be set
     * before the connect finishes.
     */
    public String printmessage;
    /**
     * Milliseconds the print progress dialog stays up after the print commands are queued.
     */
    private static int PRINT_DELAY = 4000;
    /**
     * Written by the notch callback in onResume and read by setInsetHeader.
     */
    public static boolean hasNotch;
    /**
     * Created in init with mHandler as its message target; stopped and set to null in onDestroy.
     */
    BluetoothService mService = null;
    BluetoothDevice con_dev = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_prepaid_services_history);
       // init must run first because onClickEvent attaches listeners to the views init looks up.
       init();
       onClickEvent();
    }
    private void init() {
        sharedPrefrance   = new SharedPrefrance(this);
        iv_back           = findViewById(R.id.iv_back);
        tv_header_label   = findViewById(R.id.tv_header_label);
        tv_service_name   = findViewById(R.id.tv_service_name);
        et_smart_account_number = findViewById(R.id.et_smart_account_number);
        tv_status         = findViewById(R.id.tv_status);
        tv_from           = findViewById(R.id.tv_from);
        tv_no_data_found  = findViewById(R.id.tv_no_data_found);
        tv_to             = findViewById(R.id.tv_to);
        tv_clear          = findViewById(R.id.tv_clear);
        et_transaction_id = findViewById(R.id.et_transaction_id);
        et_voucher_number = findViewById(R.id.et_voucher_number);
        btn_search        = findViewById(R.id.btn_search);
        list = findViewById(R.id.list);

        // "logincheck" holds the API token passed to every request; "ah_firebase" holds the regId
        // sent with the service list call.
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        pref        = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE); // 0 - for private mode
        editor      = preferences.edit();
        // Device identifier sent as the last argument of listServiceBank.
        android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        globalClass = (GlobalClass) getApplicationContext();
        dataServices = new ArrayList<>();

        // onDateSet reads dateField, which onClick assigns only after the picker is shown. That works
        // because the listener fires later, when the user picks a date. It also writes into the
        // shared myCalendar, so the next picker opens on this date unless the field text resets
        // it.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(dateField);
            }
        };
        // Fills both date labels and fields, so the first history query is limited to the last
        // three months.
        currentDate();
        threeMonthsOlderDate();

        // The extra must be present. Only "bank" changes the layout here, while the request
        // methods branch on "prepaid", so every other value queries the bank endpoints.
        type = getIntent().getStringExtra("type");
        if(type.equalsIgnoreCase("bank")){
            tv_service_name.setHint(getResources().getString(R.string.txt_company_name));
            et_voucher_number.setVisibility(View.GONE);
            et_smart_account_number.setVisibility(View.GONE);
            tv_header_label.setText(getResources().getString(R.string.txt_paybill));
        }

        // The global progress dialog shown here stays up while the service list succeeds and the
        // history query runs; whichever callback ends that chain hides it.
        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...",getFragmentManager());
            onListServiceBank();
        }else{
            globalClass.showAlertMessage(this, getResources().getString(R.string.noInternet));
        }
        // BluetoothService reports state changes through mHandler; if no adapter is available,
        // only a toast is shown and the history screen still works.
        mService     = new BluetoothService(this, mHandler);
        if (mService.isAvailable() == false) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Measures every row through the adapter and sets the list height to the sum of the rows plus
     * the dividers, so all rows show at once. For example, three rows of 100px with a 2px divider
     * give 300 + 2 × 2 = 304px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Uses the list's current width with UNSPECIFIED mode, so rows are not held to an exact
        // width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as convertView, so an adapter that recycles views
            // measures one view again and again.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first returned view gets explicit params; later rows keep them only if
                // the adapter hands back the same view.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
            Log.e("height",""+view.getMeasuredHeight());
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Callers reach this only with at least one row, so count - 1 is never negative here.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void onClickEvent() {
        iv_back.setOnClickListener(this);
        tv_from.setOnClickListener(this);
        tv_to.setOnClickListener(this);
        tv_service_name.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_search:
                // Only the three text fields are read here; service_id, the dates and status were
                // already stored by the dialogs and the date picker.
                voucher_number = et_voucher_number.getText().toString().trim();
                transaction_id =  et_transaction_id.getText().toString().trim();
                smartcard_number = et_smart_account_number.getText().toString().trim();
                // searched becomes true as soon as any filter is non-empty and otherwise keeps its
                // value. Because the dates are filled at startup, the first search always shows
                // clear; after a clear, a search with nothing entered leaves it hidden.
                if(service_id.equalsIgnoreCase("") && voucher_number.equalsIgnoreCase("") && transaction_id.equalsIgnoreCase("") && smartcard_number.equalsIgnoreCase("") && from_date.equalsIgnoreCase("") &&
                        to_date.equalsIgnoreCase("") && status.equalsIgnoreCase("") && voucher_number.equalsIgnoreCase("")){

                }else{
                    searched = "true";
                }

                if(searched.equalsIgnoreCase("true")) {
                    tv_clear.setVisibility(View.VISIBLE);
                }

                // The query runs even when no filter is set.
                if (Checkconnectivity.isNetworkOnline(this)) {
                    globalClass.showDialog("Please Wait...",getFragmentManager());
                    onTransactionApi();
                }else{
                    globalClass.showAlertMessage(this, getResources().getString(R.string.noInternet));
                }
                break;

            // Clear empties the dates as well, so the query that follows sends empty from and to
            // values rather than the three-month default used at startup.
            case R.id.tv_clear:
                et_voucher_number.setText("");
                et_transaction_id.setText("");
                et_smart_account_number.setText("");
                tv_from.setText("");
                tv_to.setText("");
                from_date = "";
                to_date = "";
                status = "";
                searched = "false";
                tv_clear.setVisibility(View.GONE);
                tv_status.setText("Status");
                service_id = "";
                if(type.equalsIgnoreCase("bank")){
                    tv_service_name.setText("Company Name");
                }else{
                    tv_service_name.setText("Service Name");
                }
                // Read back after clearing, so these three become empty strings before the query.
                voucher_number = et_voucher_number.getText().toString().trim();
                transaction_id =  et_transaction_id.getText().toString().trim();
                smartcard_number = et_smart_account_number.getText().toString().trim();
                if (Checkconnectivity.isNetworkOnline(this)) {
                    globalClass.showDialog("Please Wait...",getFragmentManager());
                    onTransactionApi();
                }else{
                    globalClass.showAlertMessage(this, getResources().getString(R.string.noInternet));
                }
                break;

            case R.id.tv_from:
                // The label holds yyyy-MM-dd text, which gives year, month and day parts; the
                // month is reduced by one because Calendar months start at zero.
                String[] parts=tv_from.getText().toString().split("-");
                // the field is empty after a clear
                if (parts.length == 3) {
                    day = parts[2];
                    month = parts[1];
                    year  = parts[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH,  Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(day));
                }
                onDatePickerDialog();
                dateField = "from";
                break;

            case R.id.tv_to:
                // Same parsing as the from field, feeding the same shared calendar.
                String[]     parts1=tv_to.getText().toString().split("-");
                // the field is empty after a clear
                if (parts1.length == 3) {
                    day = parts1[2];
                    month = parts1[1];
                    year = parts1[0];
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(year));
                    myCalendar.set(Calendar.MONTH,  Integer.parseInt(month) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH,  Integer.parseInt(day));
                }
                onDatePickerDialog();
                dateField = "to";
                break;

            case R.id.tv_service_name:
                showCustomDialog();
                break;

            case R.id.tv_status:
                showCustomStatusDialog();
                break;
        }
    }
    /**
     * Only fine location is checked; onPrintData requires it before any Bluetooth step.
     */
    private boolean checkLocationPermission() {
        // Check if location permission has been granted
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Yes opens the system location settings; nothing comes back from that screen to continue the
     * print flow.
     */
    public void buildAlertMessageNoGps(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Decodes the logo drawable, turns it into printer bytes with
     * TransactionSuccessfulActivity.decodeBitmap and writes them to the connected service.
     * mHandler calls it only after the connection is reported. Failures are logged and printing
     * goes on with the text.
     */
    public void printPhoto() {
        try {
            Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.printimage);
            if (mBitmap != null) {
                byte[] command = TransactionSuccessfulActivity.decodeBitmap(mBitmap);
                mService.write(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }

    }

    /**
     * The list comes from dataServices, which onListServiceBank fills; until that call succeeds
     * the dialog shows no rows.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        // inflate the custom dialog layout
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.customlistview, null);

        // make a ListView
        ListView listView = view.findViewById(R.id.list);
        listView.setAdapter(new CustomBankPrepaidAdapter(this,dataServices));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The visible name goes to the label and the id goes to service_id, which the next
                // search sends.
                tv_service_name.setText(dataServices.get(i).name);
                dialog.dismiss();
                service_id = dataServices.get(i).id;
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * On Android M and later this only shows the rationale dialog, whose OK button asks for the
     * permission; the flow then continues in onRequestPermissionsResult. On older versions it goes
     * directly to enabling Bluetooth or choosing a device.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showLocationAlertMessage("You need to allow access to Location permissions to print the reciept");
        } else {
            if (!mService.isBTopen()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            }else {
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        }
    }

    /**
     * Custom-view dialog whose OK asks for fine location with PERMISSION_REQUEST_CODE, so the
     * answer arrives in onRequestPermissionsResult.
     */
    public void showLocationAlertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final  View view = factory.inflate(R.layout.customalertdialogdelete, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Entry point for printing, checked in this order: permission, then Bluetooth on, then a saved
     * printer address, then connect. Clearing BleAddress on the first two paths means the device
     * list is shown again after Bluetooth is enabled. The connect result arrives in mHandler.
     */
    public void onPrintData() {
        if(checkLocationPermission()) {
            BleAddress = sharedPrefrance.loadPrefString("BleAddress");
            if (mService.isBTopen() == false) {
                sharedPrefrance.savePrefString("BleAddress","");
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            }else if(BleAddress.equalsIgnoreCase("")) {
                sharedPrefrance.savePrefString("BleAddress","");
                Intent serverIntent = new Intent(this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }else{
                // This local progress dialog is separate from the global one used for network
                // calls; mHandler hides it.
                showDialog("Please Wait...");
                con_dev = mService.getDevByMac(BleAddress);
                mService.connect(con_dev);
            }

        }else{
            sharedPrefrance.savePrefString("BleAddress","");
            requestPermission();
        }
    }
    /**
     * The dialog cannot be cancelled, so only hideDialog removes it.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Any exception from dismiss is logged and ignored, so a late hide after a delay cannot crash
     * the screen.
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
     * Created while the activity is constructed, so its messages run on the main thread and can
     * touch views and dialogs.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE:// 蓝牙连接状态
                    int state = msg.arg1;
                    switch (state) {
                        // Idle, listening and connecting states are only logged.
                        case BluetoothService.STATE_NONE:
                        case BluetoothService.STATE_LISTEN:
                            Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd.....");
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd.....");
                            break;
                        // Sends two line feeds, the logo, printmessage and two more line feeds as
                        // GBK text, then the centre-align command, then stops the service so the
                        // connection is dropped; the progress dialog is hidden after PRINT_DELAY.
                        case BluetoothService.STATE_CONNECTED:
                            // connected: print the receipt
                            mService.sendMessage("\n","GBK");

                            mService.sendMessage("\n","GBK");
                            printPhoto();

                            byte[] cmd = new byte[3];
                            cmd[0] =  0x1B;
                            cmd[1] = 0x21;
                            cmd[2] &= 0xEF;
                            mService.sendMessage(printmessage,"GBK");
                            mService.sendMessage("\n","GBK");

                            mService.sendMessage("\n","GBK");
                            mService.write(TransactionSuccessfulActivity.ESC_ALIGN_CENTER);
                            mService.stop();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            }, PRINT_DELAY);
                            break;

                    }
                    break;

                // Clearing the saved address makes the next onPrintData open the device list
                // instead of retrying the same printer.
                case BluetoothService.MESSAGE_UNABLE_CONNECT:     // 无法连接设备
                    hideDialog();
                    sharedPrefrance.savePrefString("BleAddress","");
                    Toast.makeText(getApplicationContext(),"Unable to connect device",Toast.LENGTH_SHORT).show();
                    break;

                case 5:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    }, PRINT_DELAY);

                    break;
            }
        }
    };
    /**
     * The chosen label is stored as status and sent as is with the next search.
     */
    public void showCustomStatusDialog() {
        final Dialog dialog = new Dialog(this);
        // inflate the custom dialog layout
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.customlistview, null);

        // make a ListView
        ListView listView = view.findViewById(R.id.list);
        listView.setAdapter(new CustomStatusAdapter(this, arr_status));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_status.setText(arr_status[i]);
                dialog.dismiss();
               status = arr_status[i];
                }
        });

        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Opens on whatever date myCalendar holds; dateField decides which field the result goes to.
     */
    public void onDatePickerDialog() {

        new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar
                .get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Any value other than "from" writes the to field. Locale.US keeps the digits ASCII whatever
     * the device locale is, so the onClick parser can read the label back.
     */
    private void updateLabel(String from) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if(from.trim().equalsIgnoreCase("from")){
            from_date =  sdf.format(myCalendar.getTime());
            tv_from.setText(sdf.format(myCalendar.getTime()));
        }else {
            to_date =  sdf.format(myCalendar.getTime());
            tv_to.setText(sdf.format(myCalendar.getTime()));
        }
    }
    /**
     * Adding zero months leaves today unchanged; both the label and to_date get the same string.
     */
    private String currentDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c.getTime());
        tv_to.setText(formattedDate);
        to_date = formattedDate;
        return formattedDate;
    }
    /**
     * Calendar clamps the day when the target month is shorter, so the 31st of a month moves to
     * the 30th when the month three back has 30 days.
     */
    private String threeMonthsOlderDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c.getTime());
        tv_from.setText(formattedDate);
        from_date = formattedDate;
        return formattedDate;
    }
    /**
     * Sends the API token, the stored regId and the device id; on success it goes straight on to
     * onTransactionApi with the progress dialog still showing.
     */
    public void onListServiceBank() {
        Call<AllServicesModel> call    = ServiceGenerator.createService(WebServiceApi.class).listServiceBank(preferences.getString("check_api_token",""),pref.getString("regId", ""),android_id);
        call.enqueue(new Callback<AllServicesModel>() {
            @Override
            public void onResponse(Call<AllServicesModel> call, Response<AllServicesModel> response) {
                // A non-2xx reply has no body and ends as a failed call.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else if (response.body().code.trim().equalsIgnoreCase("109")) {
                    globalClass.hideDialog();
                    showAlertMessageUnAuthorize(response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("101")) {
                    globalClass.hideDialog();
                    globalClass.showAlertMessage(BankPrepaidHistoryActivity.this, response.body().message);
                } else if (response.body().code.trim().equalsIgnoreCase("100")) {
                    // Cleared first so that loading again does not add duplicate entries.
                    dataServices.clear();
                    if (type.equalsIgnoreCase("prepaid")) {
                        dataServices.addAll(response.body().data.prepaid_services);
                    } else {


                            // For non-prepaid types the list is african_banks followed by
                            // bostwana_banks, and positions chosen in the dialog index into this
                            // combined order.
                            dataServices.addAll(response.body().data.african_banks);

                            dataServices.addAll(response.body().data.bostwana_banks);
                            Log.e("dataServices",""+dataServices.size());
                    }
                    onTransactionApi();
                } else {

                    globalClass.hideDialog();
                    Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<AllServicesModel> call, Throwable t) {
                Log.e("signup failureDetails", "" + t);
                globalClass.hideDialog();
                Toast.makeText(BankPrepaidHistoryActivity.this, getResources().getText(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK clears stored preferences and
     * the token, opens MainActivity and finishes this screen.
     */
    public void showAlertMessageUnAuthorize(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater     = getLayoutInflater();
        View view = inflater.inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_message = view.findViewById(R.id.tv_message);

        tv_message.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefrance.ClearSharedPrefrance();
                editor.putString("check_api_token","");
                editor.commit();
                Intent to_main = new Intent(BankPrepaidHistoryActivity.this, MainActivity.class);
                startActivity(to_main);
                finish();
                dialog.dismiss();

            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The prepaid endpoint gets every filter; every other type calls the bank endpoint with only
     * the service, dates, transaction id and status, so the smart card and voucher values are not
     * sent.
     */
    public void onTransactionApi() {
        WebServiceApi webInterface      = ServiceGenerator.createService(WebServiceApi.class);
        Call<BankPrepaidMainModel> call = type.equalsIgnoreCase("prepaid") ? webInterface.onPrepaidHistory(preferences.getString("check_api_token",""),service_id,from_date,to_date,transaction_id,smartcard_number,voucher_number,status) :
        webInterface.onBankHistory(preferences.getString("check_api_token",""),service_id,from_date,to_date,transaction_id,status);
        call.enqueue(new Callback<BankPrepaidMainModel>() {
            @Override
            public void onResponse(Call<BankPrepaidMainModel> call, Response<BankPrepaidMainModel> response) {
                // Codes are compared as ints here but as trimmed strings in onListServiceBank,
                // matching each response model. A non-2xx reply has no body and ends as a failed
                // call.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else if (response.body().code == 109) {
                    globalClass.hideDialog();
                    showAlertMessageUnAuthorize(response.body().message);
                } else if(response.body().code==101) {
                    globalClass.hideDialog();
                    globalClass.showAlertMessage(BankPrepaidHistoryActivity.this, response.body().message);

                }else if(response.body().code==100) {
                    // An empty result shows the no-data label and hides the list; otherwise a new
                    // adapter is set and the list is resized to fit all its rows.
                    if(type.equalsIgnoreCase("prepaid")) {
                        if(response.body().data.service_tansactions.size()==0){
                            tv_no_data_found.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }else {
                            CustomHistoryList customHistoryList = new CustomHistoryList(BankPrepaidHistoryActivity.this, response.body().data.service_tansactions, type, BankPrepaidHistoryActivity.this);
                            list.setAdapter(customHistoryList);
                            setListViewHeightBasedOnChildren(list);
                            tv_no_data_found.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if( response.body().data.bank_tansactions.size()==0){
                            tv_no_data_found.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }else {
                            CustomBankHistoryList customHistoryList = new CustomBankHistoryList(BankPrepaidHistoryActivity.this, response.body().data.bank_tansactions, type , BankPrepaidHistoryActivity.this);
                            list.setAdapter(customHistoryList);
                            setListViewHeightBasedOnChildren(list);
                            tv_no_data_found.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        }
                    }
                    globalClass.hideDialog();

                } else {
                    globalClass.hideDialog();
                    globalClass.showAlertMessage(BankPrepaidHistoryActivity.this, response.body().message);
                }
            }
            @Override
            public void onFailure(Call<BankPrepaidMainModel> call, Throwable t) {
                // Only logs and hides the dialog, so the previously shown results stay on screen.
                Log.e("signup failureDetails",""+t);
                globalClass.hideDialog();
            }
        });
    }
    /**
     * When permission is granted, the flow continues to enabling Bluetooth or to the device list;
     * when it is denied, nothing happens. An empty result array, which Android gives when the
     * request is interrupted, shows the rationale again if the system allows it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if(grantResults.length>0){
                    final boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        if (mService.isBTopen() == false) {
                            Intent enableIntent = new Intent(
                                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                        } else {
                            Intent serverIntent = new Intent(this, DeviceListActivity.class);
                            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                        }
                    }
                }else{
                    Log.e("locationNotAccepted", "locationNotAccepted");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showLocationAlertMessage("You need to allow access to Location permissions to print the reciept");
                        }
                    }
                }
            }
        }
    }

    /**
     * A chosen printer's address is saved so later onPrintData calls connect directly, and the
     * connect result goes to mHandler. Enabling Bluetooth leads on to the device list. Both steps
     * assume a RESULT_OK result comes with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:   // printer picked from the device list
                if (resultCode == Activity.RESULT_OK) {
                    showDialog("Please Wait...");
                    String address = data.getExtras().getString(
                            DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    sharedPrefrance.savePrefString("BleAddress",address);
                    con_dev     = mService.getDevByMac(address);
                    mService.connect(con_dev);
                }
                break;

            case REQUEST_ENABLE_BT:         // 请求打开蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    Intent serverIntent = new Intent(this,
                            DeviceListActivity.class);
                    startActivityForResult(serverIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;

        }
    }
    /**
     * Stopping the service drops any open printer connection before the activity goes away.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mService != null)
            mService.stop();
        mService = null;
    }

    /**
     * The notch check runs on every resume; its callback sets hasNotch and applies the header
     * inset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                setInsetHeader();
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Object rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + ((Rect) rect).toShortString());
                    }
                }
            }
        });
    }

    /**
     * Gives the header a 24dp top margin converted to pixels, which is 72px at a density of 3.0,
     * and only when a notch is reported; otherwise the layout is left as it is.
     */
    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
       if (hasNotch) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
           int margin_top =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
           params.setMargins(0,margin_top,0,0);
           findViewById(R.id.ln_notch_support).setLayoutParams(params);
        }
        }
}
