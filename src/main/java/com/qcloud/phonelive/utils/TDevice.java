/*
 * Converts dp to pixels using the system display density, and reports whether the app's active
 * network is connected.
 */
package com.qcloud.phonelive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qcloud.phonelive.AppContext;

/**
 * Device facts: screen density and the network state.
 */
public class TDevice {

    public static float dpToPixel(float dp) {
        // The result is unrounded; at density 2, 1.5dp gives 3.0.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
