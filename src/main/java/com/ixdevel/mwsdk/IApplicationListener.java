/*
 * A proxy Application listener, named in the manifest's meta-data and called by
 * ApplicationLifeManager from the Application's lifecycle.
 */
package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);
}
