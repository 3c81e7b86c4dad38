/*
 * The game's listener for SDK results, set through CHPlatform.setSDKListener. SdkEventManager
 * calls it on the main thread.
 */
package com.ixdevel.mwsdk;

public interface ISdkEventListener {

    void onExit();

    void onInitResult(InitResult result);

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(PayResult result);

    /**
     * Generic result: code 1 init, 8 session invalid, 31 create role, 32 enter game, 101 exit;
     * state 1 success, 0 failure.
     */
    void onResult(int code, int state, String msg);

    void onSwitchLogin(LoginResult result);
}
