/*
 * Reports through ConnectivityManager whether an active network is available.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Starts as false, which is also the result for a null context, a missing service, no
        // active network or any exception.
        boolean ret = false;
        if (context == null) {
            return ret;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return ret;
            }
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isAvailable()) {
                ret = true;
            }
        } catch (Exception e) {

        }
        return ret;
    }

}
