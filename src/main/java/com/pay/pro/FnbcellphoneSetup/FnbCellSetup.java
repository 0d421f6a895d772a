/*
 * Shows setup instructions as formatted text, with the stored vendor number placed into an HTML
 * string resource, and a menu control that returns to the dashboard. init reads the "logincheck"
 * preferences and the "FnbCellSetup" intent extra. On each resume, NotchScreenManager reports
 * whether the display has a notch, and the answer goes into the static hasNotch. setInsetHeader
 * then reads that field and moves the header down when a notch is present.
 */
package com.pay.pro.FnbcellphoneSetup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.notchlib.INotchScreen;
import com.pay.pro.notchlib.NotchScreenManager;

public class FnbCellSetup extends AppCompatActivity implements View.OnClickListener {

    LinearLayout iv_menu,ln_notch_support;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    String fnbCellSetup = "";
    TextView tv_infos;
    /**
     * Static, so the latest notch result is shared by every instance of this activity and outlives
     * it; setInsetHeader reads it right after the callback writes it.
     */
    public static boolean hasNotch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnb_cell_setup);

        init();
        onClickEvents();
    }

    private void onClickEvents() {
        iv_menu.setOnClickListener(this);
    }

    private void init() {
        preferences = getSharedPreferences("logincheck",MODE_PRIVATE);
        editor = preferences.edit();
        iv_menu = findViewById(R.id.iv_menu);
        tv_infos = findViewById(R.id.tv_informations);
        ln_notch_support = findViewById(R.id.ln_notch_support);
        // This extra is only converted and logged; the text shown on screen comes from the string
        // resource instead.
        fnbCellSetup = getIntent().getStringExtra("FnbCellSetup");
        Spanned strFnbCell = stripHtml(fnbCellSetup);
        Log.e("FnbCellSetup",strFnbCell.toString());

        // Both this log and the replacement below read Vendor_number with an empty default, so
        // with no stored number the placeholder is removed rather than left in place.
        Log.e("Vendor_number",preferences.getString("Vendor_number",""));
        // The placeholder number in the HTML resource is swapped for the stored vendor number
        tv_infos.setText(Html.fromHtml(String.format(Html.toHtml(new SpannedString(getResources().getText(R.string.html_string))))
                .replace("75258417",preferences.getString("Vendor_number",""))));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_menu) {
            startActivity(new Intent(this, DashBoardActivity.class));
            finish();
        }
    }

    /**
     * Gives null for null or empty input. Otherwise it parses with FROM_HTML_MODE_COMPACT on API
     * 24 (N) and later, and with the one-argument fromHtml on older releases.
     */
    public static Spanned stripHtml(String html) {
        if (TextUtils.isEmpty(html))
            return null;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(html);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {

                // The result is stored first because setInsetHeader takes no argument and decides
                // from hasNotch.
                FnbCellSetup.hasNotch = notchScreenInfo.hasNotch;

                setInsetHeader();

                Log.i("hasNotch", "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i("hasNotch", "notch screen Rect = " + " " + rect.toShortString());
                    }
                }

            }
        });
    }

    private void setInsetHeader()
    {
        Log.e("Notch_Support","Notch_Support");
        if(hasNotch)
        {



            // Converts 24 dp to pixels for this screen's density, for example 72 px at density
            // 3.0.
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());


            // The new WRAP_CONTENT params replace the ones from the layout file. Each resume sets
            // the same 24 dp top margin again, so the margin never builds up.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // Push the header below the notch
            layoutParams.setMargins(0, pixel, 0, 0);

            ln_notch_support.setLayoutParams(layoutParams);
        }
    }
}
