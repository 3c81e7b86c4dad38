/*
 * A pay plugin, loaded by PayManager from PluginRegistry as type 2.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.PayParams;

public interface IPay {

    void pay(PayParams params);
}
