/*
 * Decides whether the device is online by asking the system connectivity service for its active
 * network. Having no active network at all counts as offline, the same as one that is not
 * connected.
 */
package com.pay.pro.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Online means the active network reports itself connected.
 */
public class Checkconnectivity {

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
