/*
 * Application subclass that installs MultiDex at startup and also holds app-wide state and
 * helpers. Static fields keep server URLs derived from base_url and flags shared across screens.
 * Instance methods show a blocking progress dialog that showDialog opens and hideDialog closes,
 * show an HTML alert with one OK button, and reformat server date strings for display, returning
 * null when parsing fails.
 */
package com.pay.pro.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.google.android.material.snackbar.Snackbar;
import com.pay.pro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class GlobalClass extends Application {

    /**
     * Static fields live for the whole process and are shared by every screen; they return to
     * these defaults only when the process restarts.
     */
    public static int topup_id;
    public static String which_activity = "";
    public static String top_up_fnb_service = "";
    public static boolean topup_check_Vendor;
    /**
     * As an instance field, this is set when the Application is constructed, after all statics, so
     * base_url is already initialised here.
     */
    public String image_url = base_url + "files/";
    /**
     * Must stay above the static URLs below, which are built in textual order, and must end with a
     * slash. The system property paypro.base_url, when set, points the app at another server.
     */
    public static String base_url = System.getProperty("paypro.base_url", "https://www.payservice.example/");
    /**
     * These URLs are fixed when the class loads, so changing base_url afterwards does not update
     * them.
     */
    public static String stores_base_url = base_url + "demoapi/files/stores/";
    public static String product_base_url = base_url + "demoapi/files/products/";
    public static String privacy_policy_url = base_url + "policy-paypro";
    public static String faq_url = base_url + "faq-paypro";
    public static String payment_option_url = base_url + "paymentoption-paypro";
    public static JSONArray array = new JSONArray();
    public String folderpath = Environment.getExternalStorageDirectory().getPath() + "/PayPro/";
    /**
     * Only the most recent dialog from showDialog is kept here, and hideDialog dismisses just that
     * one.
     */
    ProgressDialogFragment progressDialogFragment;
    public boolean bottomsheet = false;
    public String enlarge = "";


    public GlobalClass() {
    }

    /**
     * Shows a short snackbar on the view, then centres its message by finding the Material
     * library's snackbar_text view inside it.
     */
    public static void setSnackBar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Opens a non-cancelable progress dialog with the message and stores it for hideDialog, which
     * must be called on this same instance to close it.
     */
    public void showDialog(String msg, FragmentManager manager) {
        progressDialogFragment = new ProgressDialogFragment(msg);
        progressDialogFragment.show(manager, "");
        progressDialogFragment.setCancelable(false);
    }

    /**
     * Dismisses the stored dialog if there is one. Any exception from dismiss is logged and
     * swallowed, so the caller never sees it.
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
     * Shows a non-cancelable dialog built from customalertdialog, with the message rendered as
     * HTML. Its OK view only dismisses, unless the message equals the update_text string ignoring
     * case; then it first opens the appshare resource link with ACTION_VIEW. Callers reach that
     * branch only by passing that exact resource text.
     */
    public void showAlertMessage(Activity activity, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.customalertdialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_message.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_message.setText(Html.fromHtml(message));
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equalsIgnoreCase(activity.getString(R.string.update_text))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.appshare)));
                    activity.startActivity(intent);
                    alertDialog.dismiss();

                } else {
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }

    /**
     * Turns yyyy-MM-dd HH:mm:ss into day, short month name, year and 12-hour time, so a time of
     * 14:05:00 prints as 2:05 PM. Returns null on parse failure.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";
        // Both formats use the default locale and time zone, so month names follow the device
        // language and the clock time is not shifted.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Turns a dd-MM-yyyy day into the same day with a short month name, and returns null on parse
     * failure.
     */
    public String parseDateToddMMyyyyForSales(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the same input as parseDateToddMMyyyy but keeps only the day, month and year, and
     * returns null on parse failure.
     */
    public String parseDateToddMMyyyyForDeposit(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * MultiDex.install runs right after super, so classes in secondary dex files can load before
     * onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
