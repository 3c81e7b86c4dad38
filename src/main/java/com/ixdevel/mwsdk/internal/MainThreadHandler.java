/*
 * Posts work onto the main looper, for events raised on other threads.
 */
package com.ixdevel.mwsdk.internal;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
