/*
 * Holds the platform's own app settings and channel identity, read once from SDKParams by create
 * and then exposed read-only.
 */
package com.ixdevel.mwsdk;

import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SDKParams;

public class ChannelInfo {
    private int appId;
    private String appKey;
    /**
     * Stays at this default only when create gets null params; otherwise CH_VERSION replaces it.
     */
    private String version = "1000000";
    private String authUrl;
    private String sdkVersion;
    private int channelId;
    private String channelName;

    private ChannelInfo() {
    }

    /**
     * With null params the app and channel ids stay 0 and the strings, apart from version, stay
     * null; otherwise each field is read from its CH_ key.
     */
    public static ChannelInfo create(SDKParams params) {
        ChannelInfo cfg = null;
        if (params == null) {
            cfg = new ChannelInfo();
        } else {
            cfg = new ChannelInfo();
            cfg.appId = params.getInt("CH_APPID");
            cfg.appKey = params.getString("CH_APPKEY");
            cfg.authUrl = params.getString("CH_AUTH_URL");
            cfg.version = params.getString("CH_VERSION");
            cfg.sdkVersion = params.getString("CH_SDK_LOGIC_VERSION_CODE");
            cfg.channelId = params.getInt("CH_CHANNEL_ID");
            cfg.channelName = params.getString("CH_CHANNEL_NAME");
        }
        return cfg;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when an auth URL is configured and non-empty.
     */
    public boolean isAutch() {
        return TextUtils.isEmpty(authUrl) ? false : true;
    }

    @Override
    public String toString() {
        return String.format("中间键信息_appId:%s, appKey:%s, version:%s;  渠道sdk信息_channelName:%s, channelId:%s, sdkVersion:%s",
                appId, appKey, version, channelName, channelId, sdkVersion);
    }
}
