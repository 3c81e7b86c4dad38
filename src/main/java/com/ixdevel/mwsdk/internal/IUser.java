/*
 * A user (account) plugin, loaded by UserManager from PluginRegistry as type 1.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;

public interface IUser {

    void exit();

    boolean isSupportMethod(CHMethod method);

    void login();

    void loginCustom(String extra);

    void logout();

    void queryAntiAddiction();

    void realNameRegister();

    void setRoleInfo(UserExtraData info);

    boolean showAccountCenter();

    void switchLogin();
}
