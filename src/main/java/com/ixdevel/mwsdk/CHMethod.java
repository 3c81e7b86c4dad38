/*
 * The account calls a user plugin may support; CHPlatform.isSupportMethod asks the plugin about
 * one of them before the game uses it.
 */
package com.ixdevel.mwsdk;

public enum CHMethod {
    Login,
    SwitchLogin,
    Logout,
    SetRoleInfo,
    Exit
}
