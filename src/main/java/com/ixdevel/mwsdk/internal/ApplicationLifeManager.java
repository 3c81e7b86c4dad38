/*
 * Connects a host Application's lifecycle to listeners named in the AndroidManifest meta-data, and
 * to CHPlatform. attachBaseContext forwards to CHPlatform first, then builds listeners by
 * reflection from their class names (the comma-separated SDK list, then one game listener), then
 * notifies each of them. onCreate and onConfigurationChanged only reach listeners that were
 * registered there, so attachBaseContext must run before them. The listener list stays null until
 * a listener loads, which is why each dispatch checks for null.
 */
package com.ixdevel.mwsdk.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.IApplicationListener;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Application 生命周期管理工具。主要职责：
 * 1.加载各个sdk配置的Application代理监听器。
 * 2.加载游戏配置的Application代理监听器。
 * 3.在Application生命周期方法中，调用所有加载的监听器回调方法，并调用CHPlatform的生命周期方法。
 */
public class ApplicationLifeManager {

    private static final String TAG = "ApplicationLifeManager";
    /**
     * Kept only so attachBaseContext can pass it to CHPlatform along with the base context.
     */
    private Application application;
    /**
     * Holds SDK listeners in manifest order, then the game listener, so callbacks run in that
     * order.
     */
    private List<IApplicationListener> listeners;

    public ApplicationLifeManager(Application baseApplication) {
        this.application = baseApplication;
        // The process lookup queries ActivityManager, so it only runs when debug logging is on.
        if (LogUtil.isDebugEnable()) {
            logProcessInfo(baseApplication);
        }
    }

    /**
     * 通过配置的类全路径，加载对应的代理监听对象。
     *
     * @param cls 代理监听对象类全路径。
     * @return 对应的代理监听对象实例。
     */
    private IApplicationListener loadListener(String cls) {
        IApplicationListener listener = null;
        // A null or blank name yields null, and registerListeners then skips it.
        if (cls != null && !AssetUtils.isBlank(cls)) {
            // A leading dot marks a name relative to the SDK package, e.g. ".a.B" becomes
            // "com.ixdevel.mwsdk.a.B".
            if (cls.startsWith(".")) {
                cls = "com.ixdevel.mwsdk" + cls;
            }
            try {
                Class<?> loadClass = Class.forName(cls);
                // The class needs an accessible no-arg constructor and must implement
                // IApplicationListener; the three caught exceptions are only printed, and null is
                // returned.
                listener = (IApplicationListener) loadClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return listener;
    }


    private void addListener(IApplicationListener listener) {
        if (listeners == null) {
            // Created on first use, so a manager with no loadable listener keeps listeners null.
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }

    /**
     * 在AndroidManifest中，加载配置的sdk的和游戏配置的监听器。
     *
     * @param context 上下文对象。
     */
    private void registerListeners(Context context) {
        Bundle metaData = getMetaData(context);
        // Example: the value "x.A,,.y.B" splits into "x.A", "" and ".y.B"; the empty entry is
        // skipped, and ".y.B" is expanded in loadListener.
        if (metaData.containsKey("CH_SDK_PROXY_APPLICATION_NAME")) {
            String listenerNames = metaData.getString("CH_SDK_PROXY_APPLICATION_NAME");
            String[] names = listenerNames.split(",");
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    LogUtil.debugLog(TAG, "add a new sdk application listener:" + name);
                    IApplicationListener listener = loadListener(name);
                    if (listener != null) {
                        addListener(listener);
                    }
                }
            }
        }

        // Added after all SDK listeners, so the game listener is always called last.
        if (metaData.containsKey("CH_GAME_PROXY_APPLICATION_NAME")) {
            String gameName = metaData.getString("CH_GAME_PROXY_APPLICATION_NAME");
            IApplicationListener listener = loadListener(gameName);
            if (listener != null) {
                LogUtil.debugLog(TAG, "add a game application listener:" + gameName);
                addListener(listener);
            }
        }
    }

    /**
     * 通知各个监听器，attachBaseContext生命周期方法被调用。
     *
     * @param baseContext 当前的上下文。
     */
    private void notifyAttachBaseContext(Context baseContext) {
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyAttachBaseContext(baseContext);
            }
        }
    }

    /**
     * Returns an empty Bundle when the package is not found or has no meta-data, so
     * registerListeners never sees null.
     */
    private Bundle getMetaData(Context baseContext) {
        try {
            PackageManager packageManager = baseContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(baseContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        return new Bundle();
    }

    private void logProcessInfo(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // processName stays null if no running process has the current pid.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        LogUtil.debugLog(TAG, "Process Info:" + pid + ", " + processName);
    }

    /**
     * Application 生命周期方法：onCreate()
     */
    public void onCreate() {
        LogUtil.debugLog(TAG, "onCreate");
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyCreate();
            }
        }
    }

    /**
     * Application 生命周期方法：attachBaseContext()
     */
    public void attachBaseContext(Context base) {
        LogUtil.debugLog(TAG, "attachBaseContext");
        // CHPlatform receives the contexts before any listener is loaded or notified.
        CHPlatform.getInstance().onAppAttachBaseContext(application, base);
        // addListener does not check for duplicates, so a second call here would register and
        // notify every listener again.
        registerListeners(base);
        notifyAttachBaseContext(base);
    }

    /**
     * Application 生命周期方法：onConfigurationChanged()
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.debugLog(TAG, "onConfigurationChanged");
        if (listeners != null) {
            for (IApplicationListener listener : listeners) {
                listener.onProxyConfigurationChanged(newConfig);
            }
        }
    }
}
