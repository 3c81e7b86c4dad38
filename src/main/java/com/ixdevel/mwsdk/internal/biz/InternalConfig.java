/*
 * Process-wide singleton that holds SDK session state. SDK params and the ChannelInfo built from
 * them are set when the app attaches; the device number comes from activation, the login result
 * from LoginAction, and role data and msdk order and role id from their callers. clearConfig
 * resets only the per-user fields.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.text.TextUtils;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.SDKParams;

/**
 * SDK的内部配置信息，包括：
 * 1.激活的设备唯一机器码
 * 2.玩家角色信息
 * 3.玩家登陆信息。
 * 4.登陆成功回调信息LoginResult。
 * 5.SDK配置信息。
 * 6.渠道信息。
 * 7.msdk订单号。
 * 8.msdk角色ID。
 */
public class InternalConfig {
    /**
     * Created on first getInstance call through double-checked locking.
     */
    private static InternalConfig config;

    private ChannelInfo channelInfo;
    private String deviceNo; //渠道唯一机器码
    private LoginResult loginResult; //登陆信息回调，用来保存uid等其他回调信息，记录用户数据。
    private UserExtraData userData; //上一次设置的角色数据。
    private String msdkRoleId;  //msdk角色ID。
    private SDKParams developInfo; //SDK配置信息。
    private String msdkOrder; //msdk道具订单号。

    private InternalConfig() {
    }

    /**
     * 清除登录信息、道具、以及角色数据。
     */
    public static void clearConfig() {
        // The device number, SDK params and channel info are kept.
        InternalConfig instance = getInstance();
        instance.msdkOrder = null;
        instance.msdkRoleId = null;
        instance.loginResult = null;
        instance.userData = null;
    }

    /**
     * 获取InternalConfig单例对象。
     */
    public static InternalConfig getInstance() {
        if (config == null) {
            synchronized (InternalConfig.class) {
                if (config == null) {
                    config = new InternalConfig();
                }
            }
        }
        return config;
    }

    public int getAppId() {
        // Depends on setDevelopInfo having run; channelInfo is null before that.
        return channelInfo.getAppId();
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public String getMsdkOrder() {
        return msdkOrder;
    }

    public String getMsdkRoleId() {
        return msdkRoleId;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public UserExtraData getUserData() {
        return userData;
    }

    public void setDevelopInfo(SDKParams developInfo) {
        this.developInfo = developInfo;
        // The channel info is rebuilt from every params object passed in, keeping the two fields
        // consistent.
        this.channelInfo = ChannelInfo.create(developInfo);
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setMsdkOrder(String msdkOrder) {
        this.msdkOrder = msdkOrder;
    }

    public void setMsdkRoleId(String msdkRoleId) {
        this.msdkRoleId = msdkRoleId;
    }

    public void setUserData(UserExtraData userData) {
        this.userData = userData;
    }

    public void updateUserData(UserExtraData data) {
        // Example: stored roleID "r1" and new data with an empty roleID gives the new data "r1".
        // The passed object is changed in place.
        if (TextUtils.isEmpty(data.getRoleID()) && userData != null) {
            data.setRoleID(userData.getRoleID());
        }
        userData = data;
    }

    public String getUserId() {
        // Returns "" before login or after clearConfig, so request parameters never get null.
        return loginResult == null ? "" : loginResult.sdkUserId;
    }
}
