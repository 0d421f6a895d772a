/*
 * Shows a welcome header for about two seconds, then opens the next screen based on whether a
 * stored API token exists and which notification extras started the activity. A background thread
 * does both the pause and the routing, reading the extras and the "logincheck" preferences that
 * onCreate loads before starting it. A local broadcast receiver is built in onCreate, registered
 * in onResume for the registration and push actions, and unregistered in onPause. onResume also
 * clears posted notifications and asks for notch information.
 */
package com.pay.pro.Spalsh;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

public class SplashActivity extends Activity {

    private ImageView imageViewHeader;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    private SharedPreferences preferences;
    Bundle extras;
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Stays false until the notch callback in onResume reports, then holds the latest result;
     * being static, it is shared by every instance of this activity.
     */
    public static boolean hasNotch = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imageViewHeader = findViewById(R.id.imageViewSplashHeader);
        Glide.with(this).load(R.drawable.welcome_header).into(imageViewHeader);

        // Null when the launch intent has no extras; the routing below treats that the same as a
        // missing type.
        extras = getIntent().getExtras();
        if ( extras != null) {
            Log.i("type" ,"Extra:" + extras.getString("type")+" id  "+extras.getString("id"));
        }

        preferences = getSharedPreferences("logincheck",MODE_PRIVATE);
        // Must run here, before onResume, because onResume registers
        // mRegistrationBroadcastReceiver and would otherwise be handed null.
        getNotification();


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Sleeping on this thread keeps the header on screen without blocking the UI;
                    // if the sleep is interrupted, the trace is printed and the routing in finally
                    // still runs, only sooner.
                    Thread.sleep(2000);

                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Nothing opens once the user has left the splash during the pause.
                    if (isFinishing())
                        return;
                    // An empty or missing check_api_token means no signed-in session, so the
                    // sign-up flow opens; any non-empty token leads to the dashboard or to a
                    // notification target.
                    if(preferences.getString("check_api_token","").equalsIgnoreCase(""))
                    {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        if (extras != null) {
                            if(extras.getString("type")!= null) {
                                // With a token: a type of "topup" in any case, e.g. "TopUp", opens
                                // the dashboard; any other non-null type, e.g. "payment", opens
                                // the transaction screen with the type and the "id" extra passed
                                // on as notification_id; a null type or no extras at all opens the
                                // dashboard.
                                if(extras.getString("type").equalsIgnoreCase("topup")){
                                    Intent intent = new Intent(SplashActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(SplashActivity.this, TransactionSuccessfulActivity.class);
                                    intent.putExtra("type", extras.getString("type"));
                                    intent.putExtra("notification_id", extras.getString("id"));
                                    startActivity(intent);
                                    finish();
                                }

                            }else {
                                Intent intent = new Intent(SplashActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }else {
                            Intent intent = new Intent(SplashActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }
            }
        });
        t.start();

    }

    public void getNotification() {

        // Handles the two actions registered in onResume: a completed registration logs the stored
        // reg id, and a push shows its "message" extra in a long toast; any other action does
        // nothing.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                }
            }
        };
    }//getNotification

    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // Null when no regId has been saved in the "ah_firebase" preferences; the value is only
        // logged.
        String regId = pref.getString("regId", null);
        Log.e("token", "Firebase reg id: " + regId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered once per action; the single unregisterReceiver call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        clearNotifications(getApplicationContext());

        // Lets the window draw into the cutout area, then asks for the cutout geometry; the
        // callback stores hasNotch and logs each cutout rectangle.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    public static void clearNotifications(Context context) {
        // cancelAll removes every notification this app has posted, so opening the app clears the
        // notification area.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    protected void onPause() {
        // Pairs with the registrations in onResume so no local broadcast reaches the activity
        // while it is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    private void setInsetHeader() {
        Log.e("Notch_Support","Notch_Support");
    }
}
