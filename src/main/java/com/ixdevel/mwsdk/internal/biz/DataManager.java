/*
 * Entry point for the SDK's reporting calls: login check, order requests, role reports and device
 * activation. attachBaseContext must run first; it stores the context, loads plugin parameters
 * into InternalConfig, installs the default listener and starts activation. Each business call
 * then builds a new action that captures the listener current at that moment.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.ixdevel.mwsdk.DefaultSdkEventListener;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.PluginRegistry;
import com.ixdevel.mwsdk.internal.SDKParams;

/**
 * 管理sdk中与上报相关的逻辑。比如渠道统计，用户信息，游戏信息上报等。
 */
public class DataManager {

    private static final String TAG = "DataManager";
    //第一次激活行为。
    private Action activeAction;

    /**
     * Actions copy this reference when built, so replacing it does not affect requests already
     * sent.
     */
    private ISdkEventListener sdkEventListener;

    //上下文对象。
    private Context context;

    /**
     * A single DeviceActiveAction is reused, so its 30 s throttle timestamp persists across init
     * calls.
     */
    private void deviceActive() {
        if (activeAction == null) {
            activeAction = new DeviceActiveAction(context);
        }
        activeAction.execute();
    }

    private void loadPluginInfo() {
        // The registry is initialised before its SDK parameters are read.
        PluginRegistry.getInstance().init(context);
        SDKParams params = PluginRegistry.getInstance().getSdkParams(context);
        // This also builds the ChannelInfo that InternalConfig.getAppId reads during activation.
        InternalConfig.getInstance().setDevelopInfo(params);
    }

    private void setDafaultListener() {
        sdkEventListener = new DefaultSdkEventListener();
    }

    /**
     * 添加监听器。为null时使用默认监听器。
     */
    public void addListener(ISdkEventListener listener) {
        if (listener != null) {
            sdkEventListener = listener;
        } else {
            setDafaultListener();
        }
    }

    /**
     * 调用SDK Application代理中的attachBaseContext的回调方法。
     */
    public void attachBaseContext(Context base) {
        context = base;
        loadPluginInfo();

        // Resets to the default, replacing any listener that was added earlier.
        setDafaultListener();
        deviceActive();
    }

    /**
     * 清除一些数据：重置监听器，清除登录、订单及角色信息。
     */
    public void clear() {
        setDafaultListener();
        // Only per-user data is cleared; the device number and SDK parameters stay.
        InternalConfig.clearConfig();
    }

    public ISdkEventListener getEventListener() {
        return sdkEventListener;
    }

    /**
     * 获取计费订单号。
     */
    public void getOrder(PayParams payParams) {
        new PayAction(payParams, sdkEventListener).execute();
    }

    /**
     * 初始化操作：
     * 1. 清除配置数据
     * 2. 设备激活
     */
    public void init() {
        // If a device number is already stored, activation only copies it into InternalConfig.
        InternalConfig.clearConfig();
        deviceActive();
    }

    public void login(LoginResult result) {
        new LoginAction(result, sdkEventListener).execute();
    }

    public void setRoleInfo(UserExtraData data) {
        new RoleInfoAction(data, sdkEventListener).execute();
    }


}
