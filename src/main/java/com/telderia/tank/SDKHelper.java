/*
 * Connects Lua game code with the CHPlatform channel SDK and TalkingData analytics through static
 * state and bridge entry points. setContext must run first, because almost every method posts its
 * work through the stored activity's UI or GL thread. Lua starts login, payment, role reports and
 * account switching here. The SDK answers through the nested SdkListener, which hands a login
 * string to Lua's global doSdkLoginCallback or calls returnLogin. Role JSON parsed by setUserInfo
 * or userLevelUp stays in userObj, and createExtraData reuses it to build each role report.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.UserExtraData;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    // log filter
    private static final String TAG = "ch_demo_activity";
    
    /**
     * Activity set by setContext; all the UI- and GL-thread hops in this class go through it.
     */
    static Cocos2dxActivity context;
    
    /**
     * Channel label returned to Lua by getType; it has the same text as the channel passed to
     * TalkingData in Main.onCreate.
     */
    static final String type = "chJhNew_client";
    
    /**
     * Latest login string, "userId__userName__token", written by onLoginResult and onSwitchLogin
     * and read when the GL-thread runnable runs.
     */
    static String SID;
    
    /**
     * Order ID of the most recent pay call; each call overwrites it.
     */
    private static String orderId = null;
    
    /**
     * Last role JSON from Lua; createExtraData reads it, so role reports need setUserInfo or
     * userLevelUp to have parsed data first.
     */
    private static JSONObject userObj;
    
    public static Integer luaFunctionId_login;
    
    public static Integer luaFunctionId_pay;
    
    /**
     * Starts true, is set true by initSDK and set false by Main.onDestroy; Main.onCreate reads it
     * after calling initSDK.
     */
    public static boolean isSDKInited = true;
    
    public static void callbackOnGL(final int luaFuncID, final String val) {
        // Lua is called on the GL thread, where the Lua state runs, and the function is released
        // after this one call.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, val);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
            }
        });
    }
    
    public static void callbackOnGL_login(final int luaFuncID, final String val) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, val);
                // The retain and release together leave the reference count unchanged, so unlike
                // callbackOnGL this ID stays usable after the call.
                Cocos2dxLuaJavaBridge.retainLuaFunction(luaFuncID);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
            }
        });
    }
    
    /**
     * Builds a role report from userObj, with fixed placeholder text for fields the game does not
     * supply. If a key is missing, the exception is caught after the earlier setters ran, so the
     * object comes back partly filled. With a null userObj only the data type is set.
     */
    private static UserExtraData createExtraData(int scene) {
        UserExtraData extraData = new UserExtraData();
        
        try {
            extraData.setDataType(scene);
            // The integer fields are read as ints and stored as strings, because these setters
            // take text.
            extraData.setServerID(String.valueOf(userObj.getInt("zoneId")));
            extraData.setServerName(userObj.getString("zoneName"));
            extraData.setRoleID(userObj.getString("roleId"));
            extraData.setRoleName(userObj.getString("roleName"));
            extraData.setRoleLevel(String.valueOf(userObj.getInt("roleLevel")));
            extraData.setGameBalance(String.valueOf(userObj.getInt("coin")));
            extraData.setVipLevel(String.valueOf(userObj.getInt("vip")));
            extraData.setPartyName("无");
            extraData.setRoleCreateTime(String.valueOf(userObj.getInt("roleCTime")));
            extraData.setPartyId("无");
            extraData.setGameRoleGender("男");
            extraData.setGameRolePower(String.valueOf(userObj.getInt("power")));
            extraData.setPartyRoleId("无");
            extraData.setPartyRoleName("无");
            extraData.setProfessionId("无");
            extraData.setProfession("无");
            extraData.setFriendlist("无");
        } catch (Exception e) {
            // The partly filled report is still returned below, and callers send it to the SDK.
            Log.e(TAG, "createExtraData: role data incomplete", e);
        }
        return extraData;
    }
    
    public static void getType(final int luaFuncID) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, type);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
    }
    
    public static void initSDK() {
        // The listener is set before init, so callbacks raised during init reach SdkListener.
        CHPlatform.getInstance().setSDKListener(new SdkListener());
        CHPlatform.getInstance().init(context);
        // init and then onCreate receive the same activity, in this order, before the flag is set.
        CHPlatform.getInstance().onCreate(context);
        Log.d(TAG, "SDK init!!!");
        isSDKInited = true;
    }
    
    public static void login(final int luaFunctionId) {
        // The login answer reaches Lua through doSdkLoginCallback, so the passed function is released.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
        // Login runs on the UI thread; the result comes back through SdkListener.onLoginResult,
        // not through the released function.
        context.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "SDK login!!!");
                CHPlatform.getInstance().login(context);
            }
        });
    }
    
    public static void pay(String info, final int luaFuncID) {
        
        // Parsing and the SDK call both run on the UI thread. luaFuncID is never called or
        // released here.
        context.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                
                JSONObject obj;
                String uid = "";
                String serverid = "";
                String serverName = "";
                String rechargeId = "";
                String notifyUrl = "";
                String amount = "";
                String coin = "";
                String iapId = "";
                String currencyType = "";
                String paymentType = "";
                String productName = "";
                String goodsCount = "";
                String productId = "";
                String oddCoin = "";
                String nickName = "";
                String ulevel = "";
                String vip = "";
                // All seventeen keys are required; if any one is missing, the JSONException return
                // skips both the payment and the analytics report.
                try {
                    obj = new JSONObject(info);
                    uid = obj.getString("uid");
                    serverid = obj.getString("serverid");
                    serverName = obj.getString("serverName");
                    rechargeId = obj.getString("rechargeId");
                    notifyUrl = obj.getString("notifyUrl");
                    amount = obj.getString("amount");
                    coin = obj.getString("coin");
                    iapId = obj.getString("iapId");
                    currencyType = obj.getString("currencyType");
                    paymentType = obj.getString("paymentType");
                    productName = obj.getString("productName");
                    goodsCount = obj.getString("goodsCount");
                    productId = obj.getString("productId");
                    oddCoin = obj.getString("oddCoin");
                    nickName = obj.getString("nickName");
                    ulevel = obj.getString("ulevel");
                    vip = obj.getString("vip");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                
                // Millisecond timestamp that keeps order IDs distinct when the same role buys the
                // same item again.
                String ts = Long.toString(new Date().getTime());
                
                // For example, serverid "3", uid "1001", ts "123456" and rechargeId "7" give
                // "3_1001_123456_7".
                orderId = serverid + "_" + uid + "_" + ts + "_" + rechargeId;
                
                // amount, oddCoin and ulevel must be decimal integers that fit an int; parseInt
                // throws otherwise, before the SDK is called.
                int price = Integer.parseInt(amount);
                
                // 充值兑换比例
                int ratio = 10;
                // Each order is for exactly one item.
                int buyNum = 1;
                int coinNum = Integer.parseInt(oddCoin);
                int roleLevel = Integer.parseInt(ulevel);
                
                PayParams payParams = new PayParams();
                payParams.setProductId(rechargeId);
                // Joins the two strings with no separator, so coin "60" and productName "gold"
                // give "60gold".
                payParams.setProductName(coin + productName);
                payParams.setProductDesc(iapId);
                payParams.setBuyNum(buyNum);
                payParams.setCoinNum(coinNum);
                // The same order ID is sent both as the extension and, below, as the order ID.
                payParams.setExtension(orderId);
                payParams.setPrice(price);
                payParams.setRatio(ratio);
                payParams.setServerId(serverid);
                payParams.setServerName(serverName);
                payParams.setRoleId(uid);
                payParams.setRoleName(nickName);
                payParams.setRoleLevel(roleLevel);
                payParams.setVip(vip);
                payParams.setOrderID(orderId);
                
                // The analytics request below is sent right after the order goes to the SDK,
                // before any payment result arrives.
                CHPlatform.getInstance().pay(payParams);
                
                try {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("orderId", orderId);
                    jsonobj.put("iapId", iapId);
                    jsonobj.put("currencyAmount", amount);
                    jsonobj.put("currencyType", currencyType);
                    jsonobj.put("virtualCurrencyAmount", coin);
                    jsonobj.put("paymentType", paymentType);
                    // TKGame.onChargeRequest parses amount and coin as doubles, so they are passed
                    // on as the original strings.
                    TKGame.onChargeRequest(jsonobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        });
        
    }
    
    public static void restartGame(Activity gameActivity) {
        // Gets this package's launch intent; CLEAR_TOP reuses an existing instance of the launch
        // activity in the task instead of stacking a new one.
        Intent i = gameActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(gameActivity.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The relaunch is started before the application exits and the process ends, so the new
        // launch gets a fresh process.
        gameActivity.startActivity(i);
        MyApplication.getInstance().AppExit();
        Cocos2dxHelper.terminateProcess();
    }
    
    public static void setContext(Cocos2dxActivity c) {
        context = c;
    }
    
    public static void setUserInfo(final String info) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // userObj is replaced before the keys are checked; if parsing itself fails,
                    // the old value stays.
                    userObj = new JSONObject(info);
                    // These reads check that every role key exists with the right type; a missing
                    // key throws and skips both reports.
                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    int zoneId = userObj.getInt("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    int vip = userObj.getInt("vip");
                    int coin = userObj.getInt("coin");
                    
                    // 2: 进入游戏, 1: 创建角色
                    CHPlatform.getInstance().setRoleInfo(createExtraData(UserExtraData.TYPE_ENTER_GAME));
                    // A level-1 role also gets a create-role report, sent after the enter-game
                    // report.
                    if (roleLevel == 1) {
                        CHPlatform.getInstance().setRoleInfo(createExtraData(UserExtraData.TYPE_CREATE_ROLE));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "setUserInfo: role not reported", e);
                }
                
            }
        });
        
    }
    
    public static void switchAccount() {
        context.runOnUiThread(new Runnable() {
            public void run() {
                // Fallback order: the SDK's switch flow, then the SDK's logout, and only then
                // Lua's own return to login.
                if (CHPlatform.getInstance().isSupportMethod(CHMethod.SwitchLogin)) {
                    // 调用切换账号接口
                    CHPlatform.getInstance().switchLogin();
                } else if (CHPlatform.getInstance().isSupportMethod(CHMethod.Logout)) {
                    // 调用注销接口
                    CHPlatform.getInstance().logout();
                } else {
                    // 调用游戏的重新登录或者返回选服界面
                    context.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Lua globals are called on the GL thread, like the function
                            // callbacks.
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogin", "");
                        }
                    });
                }
                
            }
        });
        
    }
    
    public static void userLevelUp(final String info) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // As in setUserInfo, userObj is replaced first, and a missing key skips the
                    // report.
                    userObj = new JSONObject(info);
                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    int zoneId = userObj.getInt("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    int vip = userObj.getInt("vip");
                    int coin = userObj.getInt("coin");
                    
                    // 3: 角色升级
                    CHPlatform.getInstance().setRoleInfo(createExtraData(UserExtraData.TYPE_LEVEL_UPDATE));
                } catch (Exception e) {
                    Log.e(TAG, "userLevelUp: level-up not reported", e);
                }
                
            }
        });
    }
    
    /**
     * Receives the channel SDK's callbacks; those that reach Lua post to the GL thread first.
     */
    static class SdkListener implements ISdkEventListener {
        
        /**
         * 游戏退出时回调<br>
         */
        @Override
        public void onExit() {
            Log.d(TAG, "MainActivity SdkListener_onExit");
            // An SDK-confirmed exit closes the app through the application object.
            MyApplication.getInstance().AppExit();
        }
        
        @Override
        public void onInitResult(InitResult result) {
            Log.d(TAG, "MainActivity SdkListener_onInitResult:" + result);
            Log.d(TAG, "ChannelInfo:" + CHPlatform.getInstance().getChannelInfo());
        }
        
        @Override
        public void onLoginResult(LoginResult result) {
            Log.d(TAG, "MainActivity SdkListener_onLoginResult:" + result);
            // 登录成功
            if (result.isSuccess()) {
                // 判断是否支持游戏调用SDK 上报角色信息
                CHPlatform.getInstance().isSupportMethod(CHMethod.SetRoleInfo);
                
                final String sdkUserId = result.sdkUserId;
                String sdkToken = result.sdkToken;
                String sdkUserName = result.sdkUserName;
                
                // For example, user "u1", name "tom" and token "t9" give "u1__tom__t9".
                SID = sdkUserId + "__" + sdkUserName + "__" + sdkToken;
                
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads SID when it runs, on the GL thread.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback", SID);
                    }
                });
            }
        }
        
        @Override
        public void onLogout() {
            Log.d(TAG, "MainActivity SdkListener_onLogout");
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // A logout sends the game back to its login flow.
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogin", "");
                }
            });
        }
        
        @Override
        public void onPayResult(PayResult result) {
            // Only the result is logged; nothing is sent back to Lua or to analytics here.
            Log.d(TAG, "MainActivity SdkListener_onPayResult:" + result);
            if (result.isSuccess()) {
                
                String cpOrder = result.getCpOrder();
                String sdkOrder = result.getSdkOrder();
                String extension = result.getExtension();
            } else {
                String errorMsg = result.getErrorMsg();
            }
            
        }
        
        @Override
        public void onResult(int resultCode, int code, String msg) {
            // General SDK results are only logged.
            Log.d(TAG, "MainActivity SdkListener_onResult: code_" + code + ", msg_" + msg);
        }
        
        @Override
        public void onSwitchLogin(LoginResult result) {
            // 切换登录结果.
            Log.d(TAG, "MainActivity SdkListener_onSwitchAccount:" + result);
            // A cancelled or failed switch sends the game no login.
            if (!result.isSuccess()) {
                return;
            }
            final String sdkUserId = result.sdkUserId;
            String sdkToken = result.sdkToken;
            String sdkUserName = result.sdkUserName;
            
            // Uses the same SID format as onLoginResult, so Lua handles a switch as a fresh login.
            SID = sdkUserId + "__" + sdkUserName + "__" + sdkToken;
            
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback", SID);
                    
                }
            });
        }
    }
}
