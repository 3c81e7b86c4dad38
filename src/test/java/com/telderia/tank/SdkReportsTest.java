/*
 * Robolectric tests of the SDK's signed posts to the back end that TestApp starts: device
 * activation, the login check, the order number before pay, and the role reports, with the error
 * code each failing request becomes. The back end's received lists live for the whole run, so each
 * test counts a path's entries before acting and compares counts afterwards. Login and pay go
 * through SDKHelper as Lua would, and the tests wait on the main looper until the game's listener
 * logs a result or a Lua call appears. The failure tests use pointSdkAt to aim the SDK at other
 * servers or sign with a wrong key.
 */
package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.baidu.gamesdk.BDGameSDK;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.biz.DeviceActiveAction;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.FileUtils;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SDK's reports to the platform back end: device activation, login check, order number, roles. */
public class SdkReportsTest extends TestApp {

    /**
     * serverid s1, uid u1 and rechargeId r6 build the game order id s1_u1_<number>_r6; amount 6
     * becomes 600 cents, and iapId is sent on as extInfo.
     */
    static final String PAY_JSON = "{\"uid\":\"u1\",\"serverid\":\"s1\",\"serverName\":\"S1\",\"rechargeId\":\"r6\","
            + "\"notifyUrl\":\"\",\"amount\":\"6\",\"coin\":\"60\",\"iapId\":\"iap6\",\"currencyType\":\"CNY\","
            + "\"paymentType\":\"baidu\",\"productName\":\"钻石\",\"goodsCount\":\"1\",\"productId\":\"p6\","
            + "\"oddCoin\":\"0\",\"nickName\":\"nick\",\"ulevel\":\"12\",\"vip\":\"1\"}";
    /**
     * roleLevel 1 is posted as rl and roleId as cprid.
     */
    static final String ROLE_JSON = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":1,\"zoneId\":3,"
            + "\"zoneName\":\"Z3\",\"vip\":0,\"coin\":100,\"roleCTime\":1700000000,\"power\":50}";

    /**
     * Waits for the Lua login callback, which comes only after the back end's login check.
     */
    static void login() throws InterruptedException {
        SDKHelper.login(3);
        await(() -> luaHas("doSdkLoginCallback"));
    }

    /** The login string the game gets for the signed-in Baidu user. */
    static String baiduSid() {
        // Uid, display name and access token of the user made at the last successful login, joined
        // by double underscores.
        return BDGameSDK.getLoginUid() + "__" + BDGameSDK.getLoginUser(null).getDisplayName() + "__" + BDGameSDK.getLoginAccessToken();
    }

    @Test
    public void deviceActivationPostsOnceThenASecondStartReadsTheNumberBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install();
        // Waiting for tasks queued earlier lets their posts land before the count is taken.
        drainTasks();
        // Removing the saved device number forces a new activation post.
        new File(Environment.getExternalStorageDirectory(), "mwsdk/1001_device.dat").delete();
        int posts = received("stat/deviceActive").size();

        TimeZone zone = TimeZone.getDefault();
        // The device's clock shows the noon hour.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            new DeviceActiveAction(app).execute();
            drainTasks();
        } finally {
            // The default zone is restored even if the run fails, so later tests see the real
            // clock.
            TimeZone.setDefault(zone);
        }
        assertEquals(posts + 1, received("stat/deviceActive").size());
        // ts is in seconds since the epoch and must lie within 60 seconds of now.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(received("stat/deviceActive").get(posts).get("ts")), 60);
        String saved = FileUtils.readDeviceNo(app, 1001);
        assertNotNull(saved);
        assertEquals(InternalConfig.getInstance().getDeviceNo(), saved);
        assertEquals(saved, received("stat/deviceActive").get(posts).get("did"));

        // With the number cleared from memory, the second run has to read it back from the saved
        // file; the post count staying at posts + 1 shows that no second post was made.
        InternalConfig.getInstance().setDeviceNo(null);
        new DeviceActiveAction(app).execute();
        drainTasks();
        assertEquals(posts + 1, received("stat/deviceActive").size());
        assertEquals(saved, InternalConfig.getInstance().getDeviceNo());
    }

    @Test
    public void loginIsCheckedByTheBackEndBehindTheLoadingDialogThenReachesLua() throws Exception {
        startMain();
        int checks = received("login/userLogin").size();
        SDKHelper.login(3);
        await(() -> luaHas("doSdkLoginCallback"));

        String uid = BDGameSDK.getLoginUid();
        assertEquals(uid, received("login/userLogin").get(checks).get("pfuid"));
        assertEquals(uid, InternalConfig.getInstance().getLoginResult().sdkUserId);
        assertTrue(luaCalled("callLuaGlobalFunctionWithString(doSdkLoginCallback, " + baiduSid() + ")"));
        // A LoadingDialog was shown during the check and is closed by the time Lua hears the
        // result.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && !d.isShowing()));
    }

    @Test
    public void cancelledOrFailedLoginGoesStraightToTheListener() throws Exception {
        startMain();
        int checks = received("login/userLogin").size();
        // Codes -20 and -21 reach the listener as cancel and failure, with no back-end check and
        // no Lua callback.
        BDGameSDK.loginResultCode = -20;
        SDKHelper.login(3);
        await(() -> gameHeard("code:-20, msg:BaiduSdk login cancel"));
        BDGameSDK.loginResultCode = -21;
        SDKHelper.login(3);
        await(() -> gameHeard("code:-21, msg:BaiduSdk login failure"));
        assertEquals(checks, received("login/userLogin").size());
        assertFalse(luaHas("doSdkLoginCallback"));
    }

    @Test
    public void payGetsTheOrderNumberThenBaiduAnswersUnpaid() throws Exception {
        startMain();
        login();
        int orders = received("pay/orderInfo").size();
        SDKHelper.pay(PAY_JSON, 9);
        await(() -> gameHeard("SdkListener_onPayResult"));

        Map<String, String> order = received("pay/orderInfo").get(orders);
        // cpon is the game's order id: serverid, uid, a number and rechargeId joined by
        // underscores.
        assertTrue(order.get("cpon").matches("s1_u1_\\d+_r6"));
        assertEquals("6", order.get("amt"));
        assertEquals(BDGameSDK.getLoginUid(), order.get("pfuid"));
        // The back end's order number, which starts with MS, goes to Baidu as
        // cooperatorOrderSerial; 60 coins for 6 gives ratio 10.
        assertTrue(logged("BDGameSDK", "[cooperatorOrderSerial=MS"));
        assertTrue(logged("BDGameSDK", "totalPriceCent=600, ratio=10, extInfo=iap6, cpUid=" + BDGameSDK.getLoginUid() + "]"));
        // -31, the default pay result after each test, is reported as pay fail.
        assertTrue(gameHeard("code:-31, msg:BaiduSdk pay fail"));
        assertTrue(TalkingDataGA.CALLS.contains("TDGAVirtualCurrency.onChargeRequest[" + order.get("cpon") + ", iap6, 6.0, CNY, 60.0, baidu]"));

        // Renaming vip to vap leaves a pay JSON without vip; the count is checked right away and
        // must not have grown.
        SDKHelper.pay(PAY_JSON.replace("\"vip\":\"1\"", "\"vap\":\"1\""), 9);
        assertEquals(orders + 1, received("pay/orderInfo").size());
    }

    @Test
    public void orderFailuresGiveTheListenerTheirCodeAndTheGamesOrderId() throws Exception {
        startMain();
        String key = settings.getProperty("CH_APPKEY");
        // The first case gets 402 from the back end's missing-field check, because no login in
        // this test leaves pfuid empty.
        Object[][] cases = {
                {settings.getProperty("CH_AUTH_URL"), 402},   // back end: no user logged in
                {"http://localhost:1/", -1},                  // no server
                {serve("{\"code\":200,\"msg\":\"ok\",\"data\":[]}".getBytes()), -11},  // no order number
                {serve(new byte[0]), -3},                     // empty answer
                {serve("<html>".getBytes()), -4},             // not JSON
        };
        for (Object[] c : cases) {
            pointSdkAt((String) c[0], key);
            SDKHelper.pay(PAY_JSON, 9);
            // The trailing comma keeps code:-1 from matching the code:-11 of a later case.
            await(() -> gameHeard("code:" + c[1] + ","));
            // Even a failed order reports the game's order id to the listener.
            assertTrue(lastGameLog().matches(".*onPayResult:\\[cpOrder:s1_u1_\\d+_r6, .*"));
        }
    }

    @Test
    public void roleReportsPostEnterGameAndCreateRoleButNotLevelUp() throws Exception {
        startMain();
        int enters = received("game/enterGame").size();
        int creates = received("game/createRole").size();
        // One setUserInfo call posts both enterGame and createRole.
        SDKHelper.setUserInfo(ROLE_JSON);
        await(() -> gameHeard("msg_enter game success") && gameHeard("msg_creat role success"));
        assertEquals("1", received("game/enterGame").get(enters).get("rl"));
        assertEquals("r1", received("game/createRole").get(creates).get("cprid"));

        // A level-up sends neither report; the counts are checked at once.
        SDKHelper.userLevelUp(ROLE_JSON.replace("\"roleLevel\":1", "\"roleLevel\":2"));
        assertEquals(enters + 1, received("game/enterGame").size());
        assertEquals(creates + 1, received("game/createRole").size());

        // Signing with a wrong key makes the back end answer 401, so both reports are logged as
        // failed and nothing new is recorded.
        pointSdkAt(settings.getProperty("CH_AUTH_URL"), "wrong-key");
        SDKHelper.setUserInfo(ROLE_JSON);
        await(() -> gameHeard("msg_enter game failed") && gameHeard("msg_creat role failed"));
        assertEquals(enters + 1, received("game/enterGame").size());
    }

    @Test
    public void syncRequestErrorsHaveTheirOwnCodes() throws Exception {
        // A synchronous post gives -2 when no server answers, where an asynchronous one gives -1;
        // a wrong key gives the back end's 401.
        String[][] cases = {{"http://localhost:1/", "-2"}, {serve(new byte[0]), "-3"}, {serve("<html>".getBytes()), "-4"},
                {settings.getProperty("CH_AUTH_URL"), "401"}};
        for (String[] c : cases) {
            pointSdkAt(c[0], "wrong-key");
            Params params = new Params();
            params.setUrl("stat/deviceActive");
            // The URL serves as the assertion message, so a failing case names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), HttpClient.postSyncJson(params).code);
        }
    }
}
