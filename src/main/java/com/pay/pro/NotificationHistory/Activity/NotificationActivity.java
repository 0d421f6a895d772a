/*
 * Lists the user's notifications fetched from the server and opens a detail screen when one is
 * tapped. onCreate binds the views and listeners; each onStart checks connectivity, shows a
 * progress dialog and requests the list with the stored check_api_token. The callback then fills
 * the list through CustomListNotificationAdapter or shows the empty-state text. The fetched
 * NotificationMainModel is kept so that a tapped row can pass its notification id and type to
 * TransactionSuccessfulActivity. Back navigation goes to the dashboard when this is the only
 * activity in its task, and onResume records in a static flag whether the screen has a notch.
 */
package com.pay.pro.NotificationHistory.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Model.PayementData.PayModel;
import com.pay.pro.NotificationHistory.Adapter.CustomListNotificationAdapter;
import com.pay.pro.NotificationHistory.Model.NotificationMainModel;
import com.pay.pro.R;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.Checkconnectivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ProgressDialogFragment;
import com.pay.pro.Utility.ServiceGenerator;
import com.pay.pro.Utility.WebServiceApi;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are filled by init and by the Retrofit callbacks, which on Android are
 * delivered on the main thread, so the callbacks can touch views directly.
 */
public class NotificationActivity  extends Activity implements View.OnClickListener {
    ImageView iv_back;
    ConstraintLayout constraintlayout;
    Checkconnectivity checkconnectivity;
    /**
     * Set only when the list call returns a non-empty list; row taps read notification ids and
     * types from it.
     */
    NotificationMainModel notificationMainModel;
    GlobalClass globalClass;
    /**
     * Holds the most recent progress dialog; each showDialog replaces the reference, and
     * hideDialog dismisses whichever one it holds.
     */
    ProgressDialogFragment progressDialogFragment;
    SharedPreferences preferences;
    ListView list_notifications;
    TextView tv_no_notification;
    /**
     * Static, so the last notch result outlives this instance; it stays false until the notch
     * callback first reports.
     */
    public static boolean hasNotch = false;
    RelativeLayout ln_notch_support ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
        onClickEvents();
    }

    private void init() {
        iv_back =findViewById(R.id.iv_back);
        list_notifications = findViewById(R.id.list_notifications);
        preferences = getSharedPreferences("logincheck", MODE_PRIVATE);
        constraintlayout = findViewById(R.id.constraintlayout);
        globalClass = (GlobalClass) getApplicationContext();
        tv_no_notification = findViewById(R.id.tv_no_notification);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch sits in onStart rather than onCreate, so the list reloads every time the
        // screen returns to the foreground, e.g. after coming back from the detail screen.
        if (Checkconnectivity.isNetworkOnline(NotificationActivity.this)) {
            showDialog("Please Wait");
            onListNotificaitonApi();

        }else {
            // Offline, only a snackbar appears; no request is made and no progress dialog is
            // shown.
            GlobalClass.setSnackBar(constraintlayout,getResources().getString(R.string.noInternet));
        }

    }

    private void onClickEvents() {
       // Both the back row and the system back key go through onBackPressed, so the dashboard
       // redirect applies to each.
       findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onBackPressed();
           }
       });


        list_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's rows come from the same data list that is saved in
                // notificationMainModel, so the tapped position indexes that list directly.
                openTransactionSuccessfulScreen(position);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.iv_back:
                onBackPressed();
        }

    }

    /**
     * Reads notificationMainModel, so it can only run after a non-empty list has loaded;
     * read_status is sent as the string "false".
     */
    public void openTransactionSuccessfulScreen(int  position){
        Intent intent = new Intent(this, TransactionSuccessfulActivity.class);
        intent.putExtra("notification_id", notificationMainModel.data.get(position).notification_id);
        intent.putExtra("type", notificationMainModel.data.get(position).type);
        intent.putExtra("read_status", "false");
        startActivity(intent);
    }

    /**
     * Sends the notificationdetail request with the token, the id, the type and the string "true"
     * as its fourth argument, and expects a PayModel reply.
     */
    public  void onDeleteNotificationApi(String notification_id,String type ){
        ServiceGenerator.createService(WebServiceApi.class).notificationdetail(preferences.getString("check_api_token", ""),notification_id,type,"true").enqueue(new Callback<PayModel>() {
            @Override
            public void onResponse(Call<PayModel> call, Response<PayModel> response) {
                // On code 101 the server message is shown, and its OK button finishes this screen.
                // A non-2xx reply has no body and shows the error message.
                if (response.body() == null) {
                    hideDialog();
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                } else if (response.body().code ==101){
                    hideDialog();
                    showAlertMessage(response.body().message);
                }
                else
                    {
                        hideDialog();
                        // On success the screen restarts itself, finishing and then starting its
                        // own intent with transitions disabled, so the new instance's onStart
                        // fetches a fresh list.
                        try {
                            Log.e("transfersummary", "" + String.valueOf(response.body()));
                            finish();
                            overridePendingTransition(0, 0);
                            Intent i = getIntent();
                            overridePendingTransition(0, 0);
                            startActivity(i);

                        } catch (Exception e) {
                            hideDialog();
                            showAlertMessage(getResources().getString(R.string.txt_error_msg));

                        }

                }

            }
            @Override
            public void onFailure(Call<PayModel> call, Throwable t) {
                // Retrofit calls onFailure for transport errors or when the reply cannot be
                // converted, and both cases show the no-internet text.
                hideDialog();
                showAlertMessage(getResources().getString(R.string.noInternet));
            }
        });
    }






    /**
     * Callers show the progress dialog first; the success, error and failure paths of the callback
     * each dismiss it.
     */
    public  void onListNotificaitonApi(){
        ServiceGenerator.createService(WebServiceApi.class).listNotification(preferences.getString("check_api_token", "") ).enqueue(new Callback<NotificationMainModel>() {
            @Override
            public void onResponse(Call<NotificationMainModel> call, Response<NotificationMainModel> response) {
                // A null body from a non-2xx reply, or null data, throws inside this try, and the
                // catch turns that into the generic error alert.
                try {
                    hideDialog();
                    Log.e("notificationlist",""+response.body().message);
                    // Here the code is a string compared case-insensitively with "101". After the
                    // alert, execution continues to the size check below.
                    if (response.body().code.equalsIgnoreCase("101")){
                        hideDialog();
                        showAlertMessage(response.body().message);
                    }

                    // Only a non-empty list is stored and bound. An empty list shows the
                    // no-notification text and leaves notificationMainModel as it was, e.g. zero
                    // rows means notificationMainModel stays null on a first load.
                    if (response.body().data.size()!=0) {
                        notificationMainModel =response.body();
                        list_notifications.setAdapter(new CustomListNotificationAdapter(NotificationActivity.this, response.body().data));
                        tv_no_notification.setVisibility(View.GONE);
                        list_notifications.setVisibility(View.VISIBLE);



                    }else {
                        tv_no_notification.setVisibility(View.VISIBLE);
                        list_notifications.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                    hideDialog();
                    showAlertMessage(getResources().getString(R.string.somethingwentwrong));
                }
            }

            @Override
            public void onFailure(Call<NotificationMainModel> call, Throwable t) {
                // Covers transport errors and replies that cannot be converted; the exception is
                // logged before the generic alert is shown.
                Log.e("notificationlistFailure",""+t);
                hideDialog();
                showAlertMessage(getResources().getString(R.string.somethingwentwrong));
            }
        });



    }


    /**
     * A non-cancelable custom alert. Every press of OK dismisses it and finishes the activity, so
     * each error alert also closes this screen. When the message equals the update_text string, OK
     * first opens the URI held in the appshare string resource.
     */
    public void showAlertMessage(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        TextView tvOk   =  dialogView.findViewById(R.id.tv_ok);
        TextView tvMessage   =  dialogView.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.equalsIgnoreCase(getString(R.string.update_text))){

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }else{
                    dialog.dismiss();
                    finish();
                }

            }
        });
        dialog.setCancelable(false);
        // A transparent window background lets only the custom layout's own shape show around the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Uses the same layout as showAlertMessage but has no update branch and no transparent
     * background; OK dismisses the dialog and finishes the activity.
     */
    public void showAlertMessageDelete(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();

        TextView tvOk   =  dialogView.findViewById(R.id.tv_ok);
        TextView tvMessage   =  dialogView.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                finish();

            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Builds a new fragment on every call and makes it non-cancelable, so the back key cannot
     * dismiss it while a request is running.
     */
    public void showDialog(String message) {
        progressDialogFragment = new ProgressDialogFragment(message);
        progressDialogFragment.show(this.getFragmentManager(), "");
        progressDialogFragment.setCancelable(false);
    }

    public void hideDialog() {
        // The null check and catch let callbacks call this even when no dialog was shown, as in
        // the delete request; any dismiss exception is only logged.
        try {
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {
            Log.e("Error", "" + e);
        }
    }

    @Override
    public void onBackPressed() {

        // getRunningTasks returns up to ten tasks, most recent first, and the first entry is
        // treated as this activity's task. On recent Android versions it reports only the caller's
        // own tasks.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        // When this activity is alone in its task and on top, pressing back would leave the app,
        // so the dashboard is started before finishing.
        if(taskInfo.get(0).numActivities==1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName()))
        {
            Intent intent = new Intent(this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set the application to display in screen notch area.
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        // callback for obtaining screen notch information.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // Every resume requests the notch information again, and each result overwrites
                // the static hasNotch.
                hasNotch = notchScreenInfo.hasNotch;
                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });

    }
}
