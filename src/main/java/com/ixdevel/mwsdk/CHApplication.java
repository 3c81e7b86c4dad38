/*
 * Forwards application-level callbacks to an ApplicationLifeManager, which is created in
 * attachBaseContext because Android calls that before onConfigurationChanged and onCreate.
 */
package com.ixdevel.mwsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ixdevel.mwsdk.internal.ApplicationLifeManager;

public class CHApplication extends Application {

    private ApplicationLifeManager lifeMgr;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The manager must exist before either override below runs, or they would hit a null
        // field.
        lifeMgr = new ApplicationLifeManager(this);
        lifeMgr.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifeMgr.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lifeMgr.onCreate();
    }
}
