/*
 * Acts as the game-facing entry point: a singleton that owns one DataManager and one
 * SdkEventManager built on it. Activity lifecycle calls go to the event manager. Login, logout,
 * switch and role info go to UserManager, and payment goes to DataManager. onAppAttachBaseContext
 * and init(Activity) must run first, because channel adapters read the stored Application,
 * Activity and event manager through getInstance().
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ixdevel.mwsdk.plugin.PayManager;
import com.ixdevel.mwsdk.plugin.UserManager;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

public class CHPlatform {

    private static final String TAG = "CHPlatform";

    private Activity context;
    private Application application;
    private DataManager dataMgr;
    private SdkEventManager sdkEventManager;

    private static CHPlatform instance;

    /**
     * The event manager is built on the same DataManager that the rest of this class uses, so both
     * see one shared state.
     */
    private CHPlatform() {
        dataMgr = new DataManager();
        sdkEventManager = new SdkEventManager(dataMgr);

    }

    public static CHPlatform getInstance() {
        if (instance == null) {
            instance = new CHPlatform();
        }
        return instance;
    }

    // Uses the channel's exit flow when requested and supported, otherwise releases resources directly.
    public void exit(boolean isContinueGame) {
        if (isContinueGame && isSupportMethod(CHMethod.Exit)) {
            UserManager.getInstance().exit();
        } else {
            release();
        }
    }

    public Application getApplication() {
        return application;
    }

    public ChannelInfo getChannelInfo() {
        return InternalConfig.getInstance().getChannelInfo();
    }

    /**
     * Returns the Activity given to init, or null before init; channel calls such as Baidu login
     * and pay use it as their context.
     */
    public Activity getContext() {
        return context;
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    /**
     * Stores the activity and initialises data before the user and pay plugins load, so plugins
     * that read getContext() during loading see it.
     */
    public void init(Activity context) {
        this.context = context;
        dataMgr.init();

        UserManager.getInstance().loadPlugin();
        PayManager.getInstance().loadPlugin();
    }

    public boolean isSupportMethod(CHMethod method) {
        return UserManager.getInstance().isSupportMethod(method);
    }

    /**
     * The activity argument is not used; UserManager's login takes no arguments.
     */
    public void login(Activity activity) {
        UserManager.getInstance().login();
    }

    public void logout() {
        UserManager.getInstance().logout();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkEventManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Must run before Baidu login, which passes getApplication() to the authentication query.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        dataMgr.attachBaseContext(base);
    }

    public boolean onBackPressed() {
        return sdkEventManager.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdkEventManager.onConfigurationChanged(newConfig);
    }

    public void onCreate(Activity activity) {
        sdkEventManager.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        sdkEventManager.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        sdkEventManager.onNewIntent(intent);
    }

    public void onPause(Activity activity) {
        sdkEventManager.onPause(activity);
    }

    public void onRestart(Activity activity) {
        sdkEventManager.onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdkEventManager.onResume(activity);
    }

    public void onStart(Activity activity) {
        sdkEventManager.onStart(activity);
    }

    public void onStop(Activity activity) {
        sdkEventManager.onStop(activity);
    }

    /**
     * Payment goes to DataManager.getOrder and not straight to a channel SDK.
     */
    public void pay(PayParams payParams) {
        dataMgr.getOrder(payParams);
    }

    /**
     * Clears data first and then the event manager; exit(false), and exit(true) when Exit is
     * unsupported, end here.
     */
    public void release() {
        dataMgr.clear();
        sdkEventManager.clear();
    }

    /**
     * Role data goes both to DataManager and to the user plugin.
     */
    public void setRoleInfo(UserExtraData data) {
        dataMgr.setRoleInfo(data);
        UserManager.getInstance().setRoleInfo(data);
    }

    /**
     * Listeners are stored in DataManager through addListener, not in the event manager.
     */
    public void setSDKListener(ISdkEventListener listener) {
        dataMgr.addListener(listener);
    }

    public void switchLogin() {
        UserManager.getInstance().switchLogin();
    }

}
