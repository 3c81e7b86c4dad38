/*
 * Hosts the Cocos2d-x game activity and gives Lua a set of static bridge methods. onCreate
 * registers the activity with the application, hands it to SDKHelper and starts the channel SDK,
 * and only then stores it in s_instance, which the static bridge methods read. Each lifecycle
 * override calls the superclass first and then forwards the event to the CHPlatform singleton;
 * pause and resume also report to TalkingData. The bridge methods that take a Lua function ID
 * answer with a single string and then release that ID, so each ID is used once.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.zzzhg.baidu.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends Cocos2dxActivity {
    /**
     * Assigned only in onCreate's initialized branch; the static bridge methods dereference it, so
     * they expect that branch to have run.
     */
    public static Main s_instance = null;
    /**
     * Created by updateApk; getApkSize and getProgress read it, so Lua must start a download
     * before it asks for size or progress.
     */
    private static UpdateManager updateManager;
    
    static {
        // Loads the native game library once, when the class is initialized, before any activity
        // instance exists.
        System.loadLibrary("game");
    }
    
    /**
     * 获取安装包大小
     * @param luaFuncID
     */
    
    public static void getApkSize(final int luaFuncID) {
        // The bridge carries only strings, so the size is sent as decimal text.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, String.valueOf(updateManager.getApkSize()));
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
    }
    
    /**
     * 返回当前版本信息
     * @param luaFuncID
     */
    public static void getPackageInfo(final int luaFuncID) {
        String pkgName = "";
        int versionCode = 0;
        try {
            // Flag 0 asks for no optional package data; only versionCode is read.
            PackageInfo info = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0);
            versionCode = info.versionCode;
            pkgName = s_instance.getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the reply still goes out, with an empty name and version 0.
            e.printStackTrace();
        }
        // Reply is "name|code", so package "a.b" at version 12 gives "a.b|12", and a failed lookup
        // gives "|0".
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, pkgName + "|" + versionCode);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
    }
    
    /**
     * 获取进度
     * @param luaFuncID
     */
    public static void getProgress(final int luaFuncID) {
        
        int progress = updateManager.getProgress();
        System.out.println("APK!!!getProgress:" + progress);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, String.valueOf(progress));
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
    }
    
    /**
     * 获取设备UUID
     * @param luaFuncID
     */
    
    public static void getUUID(final int luaFuncID) {
        
        TelephonyManager tm = (TelephonyManager) s_instance.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null result into the text "null", so the hashCode calls below
        // always have a string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(s_instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // High 64 bits come from the Android ID hash, sign-extended to a long. Low 64 bits put the
        // device hash in the upper 32 bits and OR in the serial hash as a sign-extended int. The
        // same three inputs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uuid = deviceUuid.toString();
        
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, uuid);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
    }
    
    /**
     * 获取消息通知
     * @param url
     */
    public static void showNotice(final String url) {
        // Dialogs must be built on the UI thread, and bridge calls can arrive from the game's GL
        // thread.
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new MyDialog(s_instance, R.style.MyDialog, url);
                dialog.setContentView(R.layout.mydialog);
                dialog.show();
            }
        });
    }
    
    /**
     * 从服务器下载最新的APK安装包
     * @param url
     */
    
    public static void updateApk(String url) {
        System.out.println("APK!!!CALL:" + url);
        // Each call replaces the previous manager, so size and progress then describe the latest
        // download.
        updateManager = new UpdateManager(s_instance);
        updateManager.downloadApk(url);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the channel SDK receives results from screens it started.
        CHPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CHPlatform.getInstance().onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        
        // The context must be set before initSDK, which passes it to CHPlatform.
        SDKHelper.setContext(this);
        System.out.println("Tank onIsSDKInited===" + SDKHelper.isSDKInited);
        SDKHelper.initSDK();
        
        // If the flag is still false after init, the game relaunches through restartGame, which
        // ends this process, and the rest of setup is skipped.
        if (!SDKHelper.isSDKInited) {
            SDKHelper.restartGame(this);
        } else {
            System.out.println("Tank onCreate");
            s_instance = this;
            
            TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "chJhNew_client");
            
            // Keeps the display awake while the game activity is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AndroidBug5497Workaround.assistActivity(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag that onCreate checks, so the next creation sees it reset until
        // initSDK sets it again.
        SDKHelper.isSDKInited = false;
        System.out.println("Main onDestroy");
        CHPlatform.getInstance().onDestroy(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as consumed, so the default back handling does not
        // run.
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            System.out.println("Main on key down");
            // Uses the channel's own exit flow when it offers one; otherwise the game's confirm
            // dialog is shown.
            if (CHPlatform.getInstance().isSupportMethod(CHMethod.Exit)) {
                CHPlatform.getInstance().exit(true);
            } else {
                Dialog dialog = new ConfirmDialog(this.getContext(), R.style.ConfirmDialog);
                dialog.setContentView(R.layout.confirmdialog);
                dialog.show();
            }
            break;
        default:
            // Every other key keeps the activity's default handling and result.
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CHPlatform.getInstance().onNewIntent(intent);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Main onPause");
        TalkingDataGA.onPause(this);
        CHPlatform.getInstance().onPause(this);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("Main onRestart");
        CHPlatform.getInstance().onRestart(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("Main onResume");
        TalkingDataGA.onResume(this);
        CHPlatform.getInstance().onResume(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("Main onStart");
        CHPlatform.getInstance().onStart(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("Main onStop");
        CHPlatform.getInstance().onStop(this);
    }
    
}
