/*
 * The listener DataManager uses until the game sets its own, and again after a clear: every
 * event is only logged.
 */
package com.ixdevel.mwsdk;

import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * Gives each ISdkEventListener callback one debug line under its own tag, so events that arrive
 * when the game has no listener of its own still leave a trace in the log.
 */
public class DefaultSdkEventListener implements ISdkEventListener {

    /**
     * A separate tag from LogUtil's MWSDK default, so these fallback lines can be filtered on
     * their own.
     */
    private static final String TAG = "DefaultSdkEventListener";

    @Override
    public void onExit() {
        LogUtil.debugLog(TAG, "onExit");
    }

    @Override
    public void onInitResult(InitResult result) {
        LogUtil.debugLog(TAG, "onInitResult:" + result);
    }

    @Override
    public void onLoginResult(LoginResult result) {
        LogUtil.debugLog(TAG, "onLoginResult:" + result);
    }

    @Override
    public void onLogout() {
        LogUtil.debugLog(TAG, "onLogout");
    }

    @Override
    public void onPayResult(PayResult result) {
        LogUtil.debugLog(TAG, "onPayResult:" + result);
    }

    @Override
    public void onResult(int code, int state, String msg) {
        // The code_, state_ and msg_ pieces are matched as text; ChannelTest looks for "onResult:
        // code_8, state_0" under this tag, so changing this format breaks that check.
        LogUtil.debugLog(TAG, "onResult: code_" + code + ", state_" + state + ", msg_" + msg);
    }

    @Override
    public void onSwitchLogin(LoginResult result) {
        LogUtil.debugLog(TAG, "onSwitchLogin:" + result);
    }
}
