/*
 * Collects the URL, timeout and key/value fields of one request. The constructor reads the channel
 * info once and seeds the map with app, channel, device, version and timestamp fields. Later setKV
 * calls add to or overwrite those defaults.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.text.TextUtils;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private String url;
    private ChannelInfo channelInfo;
    private Map<String, String> dataMap;
    /**
     * Passed to HttpUtils when setTimeOut is not called.
     */
    private int timeOut = 10000;

    public Params() {
        channelInfo = InternalConfig.getInstance().getChannelInfo();
        dataMap = new HashMap<String, String>();
        setDefault();
    }

    private void setDefault() {
        setKV("appid", channelInfo.getAppId());
        setKV("pfid", channelInfo.getChannelId());
        setKV("did", InternalConfig.getInstance().getDeviceNo());
        setKV("ver", channelInfo.getVersion());
        setKV("sdkver", channelInfo.getSdkVersion());
        // The timestamp is taken at construction, so a Params reused later still carries its old
        // ts.
        setKV("ts", DeviceUtils.getTimestampSeconds());
    }

    public void setData(Map<String, String> data) {
        // Replaces the whole map, dropping the seeded defaults unless the new map holds them
        // again.
        this.dataMap = data;
    }

    public Map<String, String> getData() {
        return dataMap;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }


    public void setUrl(String url) {
        // The path is joined to the channel's auth URL with no separator added; for example
        // "/login" gives the auth URL followed by "/login".
        this.url = channelInfo.getAuthUrl() + url;
    }

    public String getUrl() {
        return url;
    }

    public void setKV(String k, int v) {
        setKV(k, String.valueOf(v));
    }

    public void setKV(String k, String v) {
        // Null or empty values are stored as "", so the key still appears in the signed string.
        if (TextUtils.isEmpty(v)) {
            v = "";
        }
        dataMap.put(k, v);
    }
}
