/*
 * Receives the game activity's lifecycle calls, forwarded by SdkEventManager.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Mirrors the Activity lifecycle; most calls carry the forwarded activity, while onBackPressed,
 * onConfigurationChanged and onNewIntent get only the event itself.
 */
public interface IActivityCallback {

    /**
     * Gets the raw request and result codes along with the returned intent, which Android may pass
     * as null.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
