/*
 * The SDK's log: debug and error lines through android.util.Log, under the SDK's tag unless a
 * tag is given.
 */
package com.ixdevel.mwsdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "MWSDK";
    private static final boolean debugEnable = true;

    public static void debugLog(String msg) {
        debugLog(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        if (debugEnable) {
            Log.d(tag, msg);
        }
    }

    public static void errorLog(String msg) {
        errorLog(TAG, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
