/*
 * Makes sure the app has a device number for its app id. On TaskExecutor it reads the stored
 * number; if there is none, it generates one, posts an activation report, and saves the number
 * only when the post succeeds. Unsaved devices retry on later calls, at most once per 30 s per
 * instance.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.TaskExecutor;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.internal.biz.http.SyncResult;
import com.ixdevel.mwsdk.utils.DeviceUtils;
import com.ixdevel.mwsdk.utils.FileUtils;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.NetworkUtils;

/**
 * 设备激活行为。
 */
public class DeviceActiveAction implements Action {

    private Context context;
    /**
     * Starts at 0, so the first report attempt is never throttled.
     */
    private long lastActiveTime;

    public DeviceActiveAction(Context context) {
        this.context = context;
    }

    private void reportActive(String deviceNo) {

        Params params = new Params();
        params.setUrl("stat/deviceActive");

        // A blocking call; activate runs inside TaskExecutor via execute.
        SyncResult result = HttpClient.postSyncJson(params);
        if (result.isSuccess()) {
            //上报成功，保存设备号。
            LogUtil.debugLog("ActiveAcion", "active post success");

            int appId = InternalConfig.getInstance().getAppId();
            FileUtils.saveDeviceNo(context, deviceNo, appId);

            // Reads the number back to confirm the save; either way only a log line results.
            if (isDeviceSaved(appId)) {
                LogUtil.debugLog("ActiveAcion", "active save device success");
            } else {
                LogUtil.errorLog("ActiveAcion", "active save device failed");
            }
        } else {
            LogUtil.errorLog("ActiveAcion", "active post failed:" + result.msg);
        }
    }

    private boolean isDeviceSaved(int appId) {
        String str = FileUtils.readDeviceNo(context, appId);
        return !TextUtils.isEmpty(str);
    }

    final void activate() {
        boolean needActive = false;
        InternalConfig internalConfig = InternalConfig.getInstance();
        String deviceNo = FileUtils.readDeviceNo(context, internalConfig.getAppId());
        if (TextUtils.isEmpty(deviceNo)) {
            needActive = true;
            //设备尚未激活，生成新的设备号
            LogUtil.debugLog("ActiveAcion", "device need active");
            deviceNo = DeviceUtils.getDeviceUuid(context);
        } else {
            LogUtil.debugLog("ActiveAcion", "device already active");
        }
        // Set before any report, so this session uses the new number even when reporting fails or
        // is skipped.
        internalConfig.setDeviceNo(deviceNo);
        if (needActive) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                long current = System.currentTimeMillis();
                // Example: last=10000, current=25000 gives a gap of 15000, which is at most 30000,
                // so it returns. If the clock went back (current < last), the report proceeds.
                if (current >= lastActiveTime && current - lastActiveTime <= 30000L) {
                    LogUtil.errorLog("ActiveAcion", "device active in 30s interval");
                    return;
                }
                // Updated only when a report is actually attempted, not when there is no network.
                lastActiveTime = current;
                reportActive(deviceNo);
            } else {
                LogUtil.errorLog("ActiveAcion", "no network");
            }
        }
    }

    @Override
    public void execute() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        });
    }

}
