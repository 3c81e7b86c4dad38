/*
 * Robolectric tests that call Main, SDKHelper, LoadingDialog and TKGame the way the engine's Lua
 * side does. Each test checks what comes back: the recorded Lua bridge calls, started activities,
 * shown dialogs and the recorded analytics calls. TestApp launches Main, waits on the main looper,
 * and clears the bridge's call list and the SDK singletons after every test, so each test sees
 * only what it caused. The numbers passed in are the Lua function handles that reappear as the
 * first argument of the recorded calls.
 */
package com.telderia.tank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.utils.ResourceHelper;
import com.ixdevel.zzzhg.baidu.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The game's own Java side, as the engine's Lua calls it. */
public class GameTest extends TestApp {

    /** A user plugin without Exit, named in the plugin settings by the exit-dialog test. */
    public static class NoExitUser extends UserAdapter {
        @Override
        public boolean isSupportMethod(CHMethod method) {
            // Answering false for every method, Exit included, is what leads the back-key test
            // below to Main's own confirm dialog.
            return false;
        }
    }

    @Test
    public void luaAsksForPackageInfoUuidAndType() {
        startMain();
        Main.getPackageInfo(1);
        Main.getUUID(2);
        SDKHelper.getType(3);
        // The package info answer is the package name and 1 joined by a bar.
        assertTrue(luaCalled("callLuaFunctionWithString(1, com.ixdevel.zzzhg.baidu|1)"));
        assertTrue(luaHas("callLuaFunctionWithString(2, "));
        assertTrue(luaCalled("callLuaFunctionWithString(3, chJhNew_client)"));
        // The UUID is random, so its call is found by handle 2 and checked only by shape:
        // 8-4-4-4-12 lowercase hex digits.
        String uuid = org.cocos2dx.lib.Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.contains("(2, ")).findFirst().get();
        assertTrue(uuid.matches(".*\\(2, [0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\)"));
        // Every handle that was answered must also be released, here all three.
        for (int id = 1; id <= 3; id++) {
            assertTrue(luaCalled("releaseLuaFunction(" + id + ")"));
        }
    }

    @Test
    public void updateApkDownloadsWithProgressThenStartsTheInstall() throws Exception {
        Main main = startMain();
        // A known, non-zero content lets the file handed to the installer be compared byte for
        // byte.
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        // serve answers every path with the same bytes and returns a base URL ending in a slash,
        // so any file name can be appended.
        Main.updateApk(serve(apk) + "game.apk");
        // The download runs off the main thread, and the install activity being started marks its
        // end, so progress and size are read only after that.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Main.getProgress(4);
        Main.getApkSize(5);
        // Once finished, progress reads 100 and size reads the byte count, 300000.
        assertTrue(luaCalled("callLuaFunctionWithString(4, 100)"));
        assertTrue(luaCalled("callLuaFunctionWithString(5, " + apk.length + ")"));

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI holds a file path; reading it back shows the whole download was
        // written.
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void showNoticeOpensThePageInMyDialog() {
        startMain();
        Main.showNotice("http://localhost/notice.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notice opens in the app's MyDialog, whose WebView loads the exact URL given.
        assertTrue(dialog instanceof MyDialog && dialog.isShowing());
        WebView web = dialog.findViewById(R.id.notice_web);
        assertEquals("http://localhost/notice.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backKeyWithoutExitSupportAsksWithConfirmDialog() throws Exception {
        Main main = startMain();
        setPlugin(1, NoExitUser.class.getName());
        // init comes after setPlugin so that the platform is built with the class just named.
        CHPlatform.getInstance().init(main);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        // Cancel closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A second back press opens a new dialog; confirming it finishes Main and kills this
        // process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loadingDialogShowsOneSpinnerUntilStopped() {
        Main main = startMain();
        // Counting first keeps dialogs shown while Main started out of the comparison.
        int shown = ShadowDialog.getShownDialogs().size();
        LoadingDialog.start(main);
        LoadingDialog.start(main);
        // The second start, made while one is showing, must not add a dialog, so the count grows
        // by exactly one.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        // The name string resolves to the same id as the generated R constant, and the dialog's
        // theme must be that style.
        int style = ResourceHelper.getResource(main, "R.style.ch_mw_no_bg_style");
        assertEquals(com.ixdevel.mwsdk.R.style.ch_mw_no_bg_style, style);
        assertEquals(style, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        // The spinner is the first child of the content view and has a rotating indeterminate
        // drawable.
        ProgressBar bar = (ProgressBar) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(bar.getIndeterminateDrawable() instanceof RotateDrawable);

        // stop takes no activity; it closes the single dialog that start opened.
        LoadingDialog.stop();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tkGameCallsReachAnalyticsWithTheirValues() throws Exception {
        // Each TKGame method takes one JSON string from Lua and forwards its fields to analytics
        // calls, recorded in order as Class.method[args].
        TKGame.onBegin("{\"stage\":\"s1\"}");
        TKGame.onCompleted("{\"stage\":\"s1\"}");
        TKGame.onFailed("{\"stage\":\"s2\",\"failInfo\":\"boss\"}");
        // Amounts sent as strings come out as doubles: "6" becomes 6.0 and "60" becomes 60.0.
        TKGame.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"i1\",\"currencyAmount\":\"6\",\"currencyType\":\"CNY\","
                + "\"virtualCurrencyAmount\":\"60\",\"paymentType\":\"bd\"}");
        TKGame.onChargeSuccess("{\"orderId\":\"o1\"}");
        TKGame.onReward("{\"amount\":5,\"origin\":\"gift\"}");
        TKGame.onPurchase("{\"item\":\"sword\",\"count\":2,\"price\":9.5}");
        TKGame.onUse("{\"item\":\"sword\",\"count\":1}");
        // map is a JSON string inside the JSON and arrives as the map {btn=start}; the next call,
        // without map, gives an empty map.
        TKGame.onEvent("{\"event\":\"click\",\"map\":\"{\\\"btn\\\":\\\"start\\\"}\"}");
        TKGame.onEvent("{\"event\":\"open\"}");
        // Only this call names the account, yet setAccountName and setLevel are recorded with a1
        // too, so the account id is kept between calls; the area goes out through setGameServer.
        TKGame.setAccount("{\"account\":\"a1\",\"area\":\"z3\"}");
        TKGame.setAccountName("{\"accountName\":\"n1\"}");
        TKGame.setLevel("{\"level\":7}");
        assertEquals(Arrays.asList("TDGAMission.onBegin[s1]", "TDGAMission.onCompleted[s1]", "TDGAMission.onFailed[s2, boss]",
                "TDGAVirtualCurrency.onChargeRequest[o1, i1, 6.0, CNY, 60.0, bd]", "TDGAVirtualCurrency.onChargeSuccess[o1]",
                "TDGAVirtualCurrency.onReward[5.0, gift]", "TDGAItem.onPurchase[sword, 2, 9.5]", "TDGAItem.onUse[sword, 1]",
                "TalkingDataGA.onEvent[click, {btn=start}]", "TalkingDataGA.onEvent[open, {}]", "TDGAAccount.setAccount[a1]",
                "TDGAAccount.setGameServer[a1, z3]", "TDGAAccount.setAccountName[a1, n1]", "TDGAAccount.setLevel[a1, 7]"),
                TalkingDataGA.CALLS);
    }
}
