/*
 * A Robolectric test of a cold start as a device performs it. It checks that the application is
 * MyApplication and that the channel info matches the test settings. After background tasks run,
 * the newest device-activation report must carry the device number. The launcher intent then opens
 * SplashActivity, 2.5 seconds of looper time pass, and the test expects Main to be started and the
 * splash to be finishing. Finally Main is set up and must log its ChannelInfo line with the app
 * id.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.SplashActivity;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.zzzhg.baidu.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as a device starts it: MyApplication starts the SDK, the launcher SplashActivity fades
 * its image and starts Main, and Main initialises the SDK. Run alone, with the log on stdout, it
 * is the app's start: mvn test -Dtest=AppStartTest -Drobolectric.logging=stdout
 */
public class AppStartTest extends TestApp {

    @Test
    public void launcherStartsSdkSplashThenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        ChannelInfo channelInfo = CHPlatform.getInstance().getChannelInfo();
        assertEquals(Integer.parseInt(settings.getProperty("CH_APPID")), channelInfo.getAppId());
        assertEquals(settings.getProperty("CH_AUTH_URL"), channelInfo.getAuthUrl());
        // Background tasks run first so the activation request has been sent before the received
        // reports are read.
        drainTasks();
        List<Map<String, String>> actives = received("stat/deviceActive");
        // Uses the newest report, so an activation sent earlier does not decide the check.
        assertEquals(InternalConfig.getInstance().getDeviceNo(), actives.get(actives.size() - 1).get("did"));

        install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        ImageView image = splash.get().findViewById(R.id.ch_splash_img);
        assertTrue(image.getDrawable() != null);
        // Advances virtual time by 2500 ms so the splash's delayed work runs without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Main is built from the intent the splash sent, so it starts the same way it would after
        // a real splash.
        Robolectric.buildActivity(Main.class, next).setup();
        // Idling lets the work posted to the main thread run before the log is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ch_demo_activity").stream().anyMatch(
                log -> log.msg.startsWith("ChannelInfo:") && log.msg.contains("appId:" + channelInfo.getAppId())));
    }
}
