/*
 * Stand-in for the Baidu game SDK, a sign-in and billing service that is not rebuilt here: only
 * the members BaiduSdk calls. Init answers 0; login answers 0 with a user it makes; pay answers
 * unpaid (-31); gameExit calls its listener. Answers come on the main thread, as the SDK's own
 * dialogs would give them. The account-switch and session-expiry listeners are kept in public
 * fields so that they can be fired; the rest only log.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    private static final String TAG = "BDGameSDK";

    /** The code login answers with. */
    public static int loginResultCode = 0;
    /** The code pay answers with: unpaid. */
    public static int payResultCode = -31;

    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;

    private static int userCount;
    private static String loginUid;
    private static String loginToken;
    private static User loginUser;

    /** The signed-in user. */
    public static class User {
        private final String displayName;

        User(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private static <T> void answer(final IResponse<T> response, final int code, final String desc, final T extra) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, desc, extra);
            }
        });
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.d(TAG, "init " + setting);
        answer(response, 0, "init success", null);
    }

    public static void login(Activity activity, IResponse<Void> response) {
        Log.d(TAG, "login");
        if (loginResultCode == 0) {
            userCount++;
            loginUid = String.valueOf(100000 + userCount);
            loginUser = new User("bd_user_" + userCount);
            loginToken = UUID.randomUUID().toString();
        }
        answer(response, loginResultCode, "login " + loginResultCode, null);
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
        Log.d(TAG, "queryLoginUserAuthenticateState");
        response.onResponse(0, "authenticated", 1);
    }

    public static void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static User getLoginUser(Context context) {
        return loginUser;
    }

    public static String getLoginAccessToken() {
        return loginToken;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + order);
        answer(response, payResultCode, "pay " + payResultCode, order);
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        Log.d(TAG, "setSuspendWindowChangeAccountListener");
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        Log.d(TAG, "setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.d(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.d(TAG, "getAnnouncementInfo " + activity);
    }
}
