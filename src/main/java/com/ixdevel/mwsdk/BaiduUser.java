/*
 * The Baidu user plugin (type 1 in the plugin settings). Creating it starts the Baidu init, and
 * login and exit go to BaiduSdk; those two are the account calls it supports.
 */
package com.ixdevel.mwsdk;

import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.utils.Arrays;

public class BaiduUser extends UserAdapter {

    private CHMethod[] supportedMethods = new CHMethod[] {
            CHMethod.Login,
            CHMethod.Exit
    };

    public BaiduUser() {
        BaiduSdk.getInstance().initSDK();
    }

    @Override
    public void exit() {
        BaiduSdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(CHMethod method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login() {
        BaiduSdk.getInstance().login();
    }
}
