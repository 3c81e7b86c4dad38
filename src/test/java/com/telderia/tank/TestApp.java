package com.telderia.tank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import backend.BackendServer;

import com.baidu.gamesdk.BDGameSDK;
import com.ixdevel.mwsdk.internal.PluginRegistry;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.TaskExecutor;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.sun.net.httpserver.HttpServer;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the app's tests: the back-end stand-in on the port and with the app key of the
 * developer settings, the app started from its manifest, and the SDK's singletons dropped after
 * each test so that the next app start builds them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestApp {
    static Properties settings = new Properties();
    static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            settings.load(new FileInputStream("src/main/assets/developer_config.properties"));
            int port = Integer.parseInt(settings.getProperty("CH_AUTH_URL").replaceAll(".*:(\\d+)/.*", "$1"));
            backend = new BackendServer(port, settings.getProperty("CH_APPKEY"));
            backend.start();
        }
    }

    @After
    public void dropSingletons() throws Exception {
        drainTasks();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[] {"com.ixdevel.mwsdk.CHPlatform.instance", "com.ixdevel.mwsdk.BaiduSdk.instance",
                "com.ixdevel.mwsdk.plugin.UserManager.instance", "com.ixdevel.mwsdk.plugin.PayManager.instance",
                "com.ixdevel.mwsdk.internal.PluginRegistry.instance", "com.ixdevel.mwsdk.internal.biz.InternalConfig.config",
                "com.ixdevel.mwsdk.internal.LoadingDialog.loadingDialog"}) {
            setStatic(name, null);
        }
        BDGameSDK.loginResultCode = 0;
        BDGameSDK.payResultCode = -31;
        Cocos2dxLuaJavaBridge.CALLS.clear();
        TalkingDataGA.CALLS.clear();
    }

    static void setStatic(String classAndField, Object value) throws Exception {
        int dot = classAndField.lastIndexOf('.');
        java.lang.reflect.Field field = Class.forName(classAndField.substring(0, dot)).getDeclaredField(classAndField.substring(dot + 1));
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Grants the manifest's permissions as an install would, with external storage mounted. */
    static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Main started as the launcher would start it. */
    static Main startMain() {
        install();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for the SDK's background tasks queued so far. */
    static void drainTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.execute(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Runs the main looper until the condition holds: background answers post to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<Map<String, String>> received(String path) {
        return backend.received.computeIfAbsent(path, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    static boolean luaCalled(String call) {
        return Cocos2dxLuaJavaBridge.CALLS.contains(call);
    }

    static boolean luaHas(String part) {
        return Cocos2dxLuaJavaBridge.CALLS.stream().anyMatch(call -> call.contains(part));
    }

    static String lastGameLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ch_demo_activity");
        return logs.get(logs.size() - 1).msg;
    }

    static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }

    /** The game's SdkListener logged this. */
    static boolean gameHeard(String part) {
        return logged("ch_demo_activity", part);
    }

    /** A server on this machine answering every request with body; returns its base URL. */
    static String serve(byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Points the SDK's requests at another back end, signed with another app key. */
    static void pointSdkAt(String authUrl, String appKey) {
        SDKParams params = PluginRegistry.getInstance().getSdkParams(RuntimeEnvironment.getApplication());
        params.put("CH_AUTH_URL", authUrl);
        params.put("CH_APPKEY", appKey);
        InternalConfig.getInstance().setDevelopInfo(params);
    }

    /** Names another class as the plugin of a type, as the plugin settings would. */
    @SuppressWarnings("unchecked")
    static void setPlugin(int type, String className) throws Exception {
        java.lang.reflect.Field field = PluginRegistry.class.getDeclaredField("plugins");
        field.setAccessible(true);
        Map<String, String> plugins = (Map<String, String>) field.get(PluginRegistry.getInstance());
        if (className == null) {
            plugins.remove(String.valueOf(type));
        } else {
            plugins.put(String.valueOf(type), className);
        }
    }
}
