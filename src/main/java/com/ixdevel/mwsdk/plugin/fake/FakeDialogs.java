/*
 * Builds the simulated init, login and exit dialogs used by FakeUser. Each dialog is
 * non-cancelable, so one of its two buttons must be pressed, and each button reports its outcome
 * through CHPlatform's SdkEventManager. Init and exit outcomes go out as generic onResult codes,
 * with init success and exit confirm also firing their dedicated events. Login outcomes travel
 * only as LoginResult objects.
 */
package com.ixdevel.mwsdk.plugin.fake;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.utils.LogUtil;

public class FakeDialogs {

    public static void showExitDialog() {
        // exit dialog
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟退出")
                .setMessage("是否退出游戏")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("exit cancel");
                        // Cancelling exit sends only code 101 with result 0; no onExit follows, so
                        // the game keeps running.
                        notifyResult(101, 0, "exit failed");
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("exit！！！");
                        // The generic result is sent before onExit, so listeners see code 101 with
                        // result 1 ahead of the exit event.
                        notifyResult(101, 1, "exit success");
                        CHPlatform.getInstance().getSdkEventManager().onExit();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public static void showInitDialog() {
        // init dialog
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟初始化")
                .setMessage("正在进行初始化")
                .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("init failed");
                        // A failed init reports only the generic result; onInitResult is never
                        // sent for failure here.
                        notifyResult(1, 0, "init failed");
                    }
                })
                .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("init success");
                        notifyResult(1, 1, "init success");

                        // The dedicated init event follows the generic code 1 result and carries
                        // success true.
                        InitResult initResult = new InitResult();
                        initResult.success = true;
                        initResult.msg = "success";
                        CHPlatform.getInstance().getSdkEventManager().onInitResult(initResult);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public static void showLoginDialog() {
        // login dialog
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
                .setTitle("模拟登录")
                .setMessage("正在进行登录")
                .setNegativeButton("失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("login failed");
                        // The failure LoginResult carries code 1 and goes to the event manager,
                        // which hands it to DataManager.login rather than to the listener
                        // directly.
                        LoginResult loginResult = LoginResult.createFaileResult(1, "login failed");
                        CHPlatform.getInstance().getSdkEventManager().onLoginResult(loginResult);
                    }
                })
                .setPositiveButton("成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.debugLog("login success");
                        LoginResult loginResult = LoginResult.createSuccessResult();
                        // Fixed values fill the token, user id and user name, so login handling
                        // receives non-null fields.
                        loginResult.sdkToken = "testToken";
                        loginResult.sdkUserId = "12345";
                        loginResult.sdkUserName = "fakeUserName";
                        CHPlatform.getInstance().getSdkEventManager().onLoginResult(loginResult);
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    // code: 1 初始化, 101 退出; result: 0 失败, 1 成功
    static void notifyResult(int code, int result, String msg) {
        // The event manager runs this inline when already on the main thread and queues it there
        // otherwise.
        CHPlatform.getInstance().getSdkEventManager().onResult(code, result, msg);
    }
}
