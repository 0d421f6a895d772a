package com.pay.pro.TransactionSuccessful.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.SharedPrefrance;
import com.pay.pro.Utility.WebServiceApi;
import com.zj.btsdk.BluetoothService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receipt screen for a transaction. Also holds the printer commands that the print flow sends.
 * Opened with the notification_id and type extras (and read_status from the notification list);
 * it shows what transaction-notifications-detail returns for them and prints its receipt text.
 */
public class TransactionSuccessfulActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ESC a 1: centre the following printed lines.
     */
    public static final byte[] ESC_ALIGN_CENTER = new byte[]{0x1b, 'a', 0x01};

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int PERMISSION_REQUEST_CODE = 200;

    TextView tv_transaction_id, tv_service_name, tv_reference, tv_amount, tv_fee, tv_total, tv_time, tv_status;
    Button btn_print, btn_dashboard;
    LinearLayout ll_receipt;
    SharedPrefrance sharedPrefrance;
    SharedPreferences preferences;
    GlobalClass globalClass;
    /**
     * The receipt text from the server; empty until the details have loaded.
     */
    String printmessage = "";
    BluetoothService mService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_successful);
        init();
    }

    private void init() {
        sharedPrefrance = new SharedPrefrance(this);
        preferences = getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        globalClass = (GlobalClass) getApplicationContext();
        ll_receipt = findViewById(R.id.ll_receipt);
        tv_transaction_id = findViewById(R.id.tv_transaction_id);
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_reference = findViewById(R.id.tv_reference);
        tv_amount = findViewById(R.id.tv_amount);
        tv_fee = findViewById(R.id.tv_fee);
        tv_total = findViewById(R.id.tv_total);
        tv_time = findViewById(R.id.tv_time);
        tv_status = findViewById(R.id.tv_status);
        btn_print = findViewById(R.id.btn_print);
        btn_dashboard = findViewById(R.id.btn_dashboard);
        btn_print.setOnClickListener(this);
        btn_dashboard.setOnClickListener(this);

        mService = new BluetoothService(this, mHandler);

        if (Checkconnectivity.isNetworkOnline(this)) {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            onNotificationDetailApi();
        } else {
            globalClass.showAlertMessage(this, getResources().getString(R.string.noInternet));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_print:
                onPrintData();
                break;
            case R.id.btn_dashboard:
                onBackPressed();
                break;
        }
    }

    /**
     * read_status is sent only when the caller gave it; a null field is left out of the request.
     */
    public void onNotificationDetailApi() {
        Intent intent = getIntent();
        Call<PayModel> call = ServiceGenerator.createService(WebServiceApi.class).notificationdetail(
                preferences.getString("check_api_token", ""), intent.getStringExtra("notification_id"),
                intent.getStringExtra("type"), intent.getStringExtra("read_status"));
        call.enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                globalClass.hideDialog();
                try {
                    if (response.body().code == 109) {
                        showAlertMessageUnAuthorize(response.body().message);
                    } else if (response.body().code == 100) {
                        PayModel.TransactionSummary summary = response.body().data.transaction_summary;
                        tv_transaction_id.setText(summary.transaction_id);
                        tv_service_name.setText(summary.name);
                        tv_reference.setText(summary.reference);
                        tv_amount.setText(summary.amount);
                        tv_fee.setText(summary.fee);
                        tv_total.setText(summary.total_amount);
                        tv_time.setText(summary.pay_date);
                        tv_status.setText(summary.status);
                        printmessage = summary.print;
                    } else {
                        globalClass.showAlertMessage(TransactionSuccessfulActivity.this, response.body().message);
                    }
                } catch (Exception e) {
                    globalClass.showAlertMessage(TransactionSuccessfulActivity.this, getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                Log.e("detail failureDetails", "" + t);
                globalClass.hideDialog();
                if (Checkconnectivity.isNetworkOnline(TransactionSuccessfulActivity.this)) {
                    GlobalClass.setSnackBar(ll_receipt, getResources().getString(R.string.somethingwentwrong));
                } else {
                    GlobalClass.setSnackBar(ll_receipt, getResources().getString(R.string.noInternet));
                }
            }
        });
    }

    /**
     * Code 109 ends the session: stored data and the token are cleared and OK opens MainActivity.
     */
    public void showAlertMessageUnAuthorize(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.customalertdialog, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(msg);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefrance.ClearSharedPrefrance();
                preferences.edit().putString("check_api_token", "").commit();
                startActivity(new Intent(TransactionSuccessfulActivity.this, MainActivity.class));
                finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * As in the history screens: a saved printer is connected directly; otherwise the location
     * permission, Bluetooth and the device picker are asked for first. The outcome arrives in
     * mHandler.
     */
    public void onPrintData() {
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            sharedPrefrance.savePrefString("BleAddress", "");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else if (!mService.isBTopen()) {
            sharedPrefrance.savePrefString("BleAddress", "");
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else if (sharedPrefrance.loadPrefString("BleAddress").equalsIgnoreCase("")) {
            startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
        } else {
            globalClass.showDialog("Please Wait...", getFragmentManager());
            mService.connect(mService.getDevByMac(sharedPrefrance.loadPrefString("BleAddress")));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPrintData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CONNECT_DEVICE) {
            String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            sharedPrefrance.savePrefString("BleAddress", address);
            globalClass.showDialog("Please Wait...", getFragmentManager());
            mService.connect(mService.getDevByMac(address));
        } else if (requestCode == REQUEST_ENABLE_BT) {
            startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
        }
    }

    /**
     * The logo from a bundled drawable, as printer bytes. A missing bitmap is only logged.
     */
    public void printPhoto() {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.printimage);
        if (mBitmap != null) {
            mService.write(decodeBitmap(mBitmap));
        } else {
            Log.e("Print Photo error", "the file isn't exists");
        }
    }

    /**
     * BluetoothService callbacks: 1 with the state in arg1 (3 = connected, then the receipt is
     * printed and the connection closed), 6 when the printer can't be reached.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BluetoothService.MESSAGE_STATE_CHANGE && msg.arg1 == BluetoothService.STATE_CONNECTED) {
                mService.write(ESC_ALIGN_CENTER);
                printPhoto();
                mService.sendMessage("\n", "GBK");
                mService.sendMessage(printmessage, "GBK");
                mService.sendMessage("\n\n", "GBK");
                mService.stop();
                globalClass.hideDialog();
            } else if (msg.what == BluetoothService.MESSAGE_UNABLE_CONNECT) {
                globalClass.hideDialog();
                // Forgetting the address makes the next print open the device picker.
                sharedPrefrance.savePrefString("BleAddress", "");
                Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The payment screens finish as they open this one, so back opens the dashboard again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mService != null)
            mService.stop();
        mService = null;
    }

    /**
     * Turns the bitmap into one ESC/POS raster image command, GS v 0 in normal density: the
     * header 1D 76 30 00, the row width in bytes and the height in dots (each low byte first),
     * then the rows, eight pixels to a byte with the leftmost pixel in the high bit. A pixel
     * prints (bit 1) when it is mostly opaque and darker than mid grey; the last byte of a row
     * is padded with white.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;

        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1d;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (bytesPerRow & 0xff);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xff);
        command[6] = (byte) (height & 0xff);
        command[7] = (byte) ((height >> 8) & 0xff);

        int[] row = new int[width];
        int index = 8;
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && gray < 128) {
                    command[index + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            index += bytesPerRow;
        }
        return command;
    }
}
