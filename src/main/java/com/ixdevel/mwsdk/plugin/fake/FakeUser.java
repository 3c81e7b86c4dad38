/*
 * Stands in for a real account plugin. Login and exit open simulated dialogs from FakeDialogs,
 * whose buttons push results into the SDK event manager; the other operations only write a debug
 * log. Construction itself shows the init dialog, so the object must be created where CHPlatform
 * already holds a context that can show a dialog.
 */
package com.ixdevel.mwsdk.plugin.fake;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.IUser;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

public class FakeUser implements IUser {

    /**
     * Methods outside this list, such as account center or real-name registration, make
     * isSupportMethod return false, although calling them still logs.
     */
    private CHMethod[] supportedMethods = new CHMethod[] {
            CHMethod.Login,
            CHMethod.SwitchLogin,
            CHMethod.Logout,
            CHMethod.SetRoleInfo,
            CHMethod.Exit
    };

    public FakeUser() {
        init();
    }

    private void init() {
        LogUtil.debugLog("CHFakeUser", "init");
        FakeDialogs.showInitDialog();
    }

    @Override
    public void exit() {
        LogUtil.debugLog("CHFakeUser", "exit");
        FakeDialogs.showExitDialog();
    }

    @Override
    public boolean isSupportMethod(CHMethod method) {
        boolean support = Arrays.contain(supportedMethods, method);
        LogUtil.debugLog("CHFakeUser", "isSupportMethod:" + method + ", " + support);
        return support;
    }

    @Override
    public void login() {
        LogUtil.debugLog("CHFakeUser", "login");
        FakeDialogs.showLoginDialog();
    }

    @Override
    public void loginCustom(String loginVersion) {
        LogUtil.debugLog("CHFakeUser", "loginCustom");
    }

    /**
     * Only logs; no logout event reaches the listener from here.
     */
    @Override
    public void logout() {
        LogUtil.debugLog("CHFakeUser", "logout");
    }

    @Override
    public void queryAntiAddiction() {
        LogUtil.debugLog("CHFakeUser", "queryAntiAddiction");
    }

    @Override
    public void realNameRegister() {
        LogUtil.debugLog("CHFakeUser", "realNameRegister");
    }

    @Override
    public void setRoleInfo(UserExtraData extraData) {
        LogUtil.debugLog("CHFakeUser", "setGameRoleInfo");
    }

    @Override
    public boolean showAccountCenter() {
        LogUtil.debugLog("CHFakeUser", "showAccountCenter");
        // Reports that no account center was shown.
        return false;
    }

    @Override
    public void switchLogin() {
        LogUtil.debugLog("CHFakeUser", "switchLogin");
    }

}
