/*
 * Robolectric tests of the channel plugins as the game drives them: init ordering, back-key exit,
 * account switching, session expiry, lifecycle forwarding, and the fallback dialogs used when no
 * user plugin is configured. The checks read log lines under the BDGameSDK tag and the call
 * strings recorded in Cocos2dxLuaJavaBridge.CALLS. Work that finishes on other threads is waited
 * for with await or by idling the main looper before the assertions run.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The channel plugins from the plugin settings: the Baidu channel, and FakeUser without a user plugin. */
public class ChannelTest extends TestApp {

    /**
     * True once any BDGameSDK line starts with the call name, so "login" also matches a longer
     * name beginning with it; this proves the call happened, not how often.
     */
    static boolean baiduDid(String call) {
        return ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(log -> log.msg.startsWith(call));
    }

    /**
     * Counts exact matches only, so the same call with different arguments is not counted; used
     * where the number of calls matters.
     */
    static long luaCount(String call) {
        return Cocos2dxLuaJavaBridge.CALLS.stream().filter(call::equals).count();
    }

    /**
     * Clicks a button on the newest alert dialog, then idles the main looper so results posted by
     * the click arrive before the next assertion.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReachesTheListenerAndALoginAskedBeforeItEndsRunsAfterIt() throws Exception {
        install();
        Robolectric.buildActivity(Main.class).create();
        // Login is requested right after create; the two asserts that follow show that neither the
        // init result nor a Baidu login has happened yet, so the login must be held back until
        // init ends.
        SDKHelper.login(3);
        assertFalse(gameHeard("SdkListener_onInitResult"));
        assertFalse(baiduDid("login"));

        // The Lua login callback can only come from the held login, which runs once init has
        // completed.
        await(() -> luaHas("doSdkLoginCallback"));
        assertTrue(gameHeard("SdkListener_onInitResult:[success:true, msg:BaiduSdk init success]"));
        assertTrue(gameHeard("ChannelInfo:中间键信息_appId:" + settings.getProperty("CH_APPID") + ", appKey:"
                + settings.getProperty("CH_APPKEY") + ", version:" + settings.getProperty("CH_VERSION") + ";  渠道sdk信息_channelName:"
                + settings.getProperty("CH_CHANNEL_NAME") + ", channelId:" + settings.getProperty("CH_CHANNEL_ID")));
        // Baidu init receives the app ID and key from the test settings, the RELEASE domain and
        // landscape orientation.
        assertTrue(logged("BDGameSDK", "init appID=" + settings.getProperty("BD_AppID") + ", appKey="
                + settings.getProperty("BD_AppKey") + ", domain=RELEASE, orientation=LANDSCAPE"));
    }

    @Test
    public void backKeyExitsThroughBaiduAndExitFalseReleasesInstead() throws Exception {
        Main main = startMain();
        SdkReportsTest.login();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The idle lets the exit callbacks posted by the back key reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameHeard("SdkListener_onResult: code_1, msg_exit success"));
        assertTrue(gameHeard("SdkListener_onExit"));
        assertTrue(main.isFinishing());
        // A successful exit finishes Main and kills the process, which Robolectric records instead
        // of actually doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // After exit(false) the stored login result is null; a session expiry then appears only in
        // DefaultSdkEventListener's log, as code 8 with state 0, and returnLogin is never sent to
        // Lua.
        CHPlatform.getInstance().exit(false);
        assertNull(InternalConfig.getInstance().getLoginResult());
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        assertTrue(logged("DefaultSdkEventListener", "onResult: code_8, state_0"));
        assertFalse(luaHas("returnLogin"));
    }

    @Test
    public void accountSwitchAndSessionExpiryReachLua() throws Exception {
        startMain();
        SDKHelper.switchAccount();
        // A switch requested before any login reaches Lua as exactly one returnLogin with an empty
        // string.
        assertEquals(1, luaCount("callLuaGlobalFunctionWithString(returnLogin, )"));

        SdkReportsTest.login();
        BDGameSDK.login(null, (code, desc, extra) -> { });
        // Code 0 from the change-account listener counts as a switch and sends the Baidu session
        // id to Lua's login callback.
        BDGameSDK.changeAccountListener.onResponse(0, "switched", null);
        assertTrue(luaCalled("callLuaGlobalFunctionWithString(doSdkLoginCallback, " + SdkReportsTest.baiduSid() + ")"));
        BDGameSDK.changeAccountListener.onResponse(-20, "cancel", null);
        // Codes -20 and -21 are reported as LOGIN_CANCEL and LOGIN_FAIL, with null user fields.
        assertTrue(gameHeard("SdkListener_onSwitchAccount:[sdkUserId:null, sdkUserName:null, sdkToken:null, extensionJson:null, code:-20, msg:LOGIN_CANCEL]"));
        BDGameSDK.changeAccountListener.onResponse(-21, "fail", null);
        assertTrue(gameHeard("code:-21, msg:LOGIN_FAIL"));
        // Exactly two login callbacks in total, so the cancelled and failed switches must not add
        // one.
        assertEquals(2, Cocos2dxLuaJavaBridge.CALLS.stream().filter(call -> call.contains("doSdkLoginCallback")).count());

        // A session expiry after login reports code 0 with the Baidu message and a logout, and it
        // sends a second returnLogin in addition to the one from the early switch.
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        assertTrue(gameHeard("SdkListener_onResult: code_0, msg_BaiduSdk session invalid"));
        assertTrue(gameHeard("SdkListener_onLogout"));
        assertEquals(2, luaCount("callLuaGlobalFunctionWithString(returnLogin, )"));
    }

    @Test
    public void mainsLifecycleReachesBaidu() {
        install();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // setup runs create, start and resume, so the announcement fetch and onResume are logged
        // at once, while onPause appears only after main.pause().
        assertTrue(baiduDid("getAnnouncementInfo"));
        assertTrue(baiduDid("onResume"));
        assertFalse(baiduDid("onPause"));
        main.pause();
        assertTrue(baiduDid("onPause"));
    }

    @Test
    public void fakeUserDialogsWhenNoUserPluginIsConfigured() throws Exception {
        Main main = startMain();
        // With the type 1 entry cleared, init runs again without a user plugin, and init, login
        // and exit each show a dialog where positive means success and negative means failure.
        setPlugin(1, null);
        CHPlatform.getInstance().init(main);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(gameHeard("SdkListener_onResult: code_1, msg_init success"));
        assertTrue(gameHeard("SdkListener_onInitResult:[success:true, msg:success]"));
        CHPlatform.getInstance().init(main);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(gameHeard("SdkListener_onResult: code_0, msg_init failed"));

        CHPlatform.getInstance().login(main);
        click(DialogInterface.BUTTON_NEGATIVE);
        // A cancelled fake login is reported with code 1.
        assertTrue(gameHeard("code:1, msg:login failed"));
        CHPlatform.getInstance().login(main);
        click(DialogInterface.BUTTON_POSITIVE);
        // An accepted fake login sends the id, name and token joined by double underscores to Lua;
        // await covers the part done off the main thread.
        await(() -> luaHas("callLuaGlobalFunctionWithString(doSdkLoginCallback, 12345__fakeUserName__testToken)"));

        CHPlatform.getInstance().exit(true);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gameHeard("SdkListener_onResult: code_0, msg_exit failed"));
        // A declined exit leaves the process alive; only the accepted exit that follows kills it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        CHPlatform.getInstance().exit(true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(gameHeard("SdkListener_onResult: code_1, msg_exit success"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
