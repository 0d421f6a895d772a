/*
 * Wraps the private PayPro SharedPreferences file: strings are saved and read by key, a missing
 * key reads as an empty string, and clearing removes every key.
 */
package com.pay.pro.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefrance {

    private Context context;
    SharedPreferences pref;

    public SharedPrefrance(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("PayPro", Context.MODE_PRIVATE);
    }

    public void savePrefString(String key, String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is already stored when the method returns.
        editor.commit();
    }

    public String loadPrefString(String key) {
        return pref.getString(key, "");
    }

    public void ClearSharedPrefrance(){
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }


}
