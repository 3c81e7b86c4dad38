/*
 * The default activity callback: every call does nothing, so a channel overrides only the ones
 * it needs.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Every IActivityCallback method has an empty body, so a subclass can override any subset and the
 * remaining lifecycle calls are silently ignored.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    /**
     * Request code, result code and data are all dropped here, so a channel that starts its own
     * activities for results must override this method.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * No channel setup runs at create unless a subclass adds it.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
