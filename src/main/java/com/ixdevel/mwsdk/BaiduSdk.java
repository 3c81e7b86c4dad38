/*
 * Adapts the Baidu game SDK to the platform's common event flow. initSDK hooks activity lifecycle
 * callbacks and starts an asynchronous init. When init succeeds, the class registers the
 * account-switch and session-expiry listeners and replays any login asked for earlier. login, pay,
 * exit and the two listeners turn Baidu result codes into LoginResult, PayResult or plain result
 * calls on the shared SdkEventManager. The uid field is set on login and on account switch, and
 * every later order carries it.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixdevel.mwsdk.internal.ActivityCallbackAdapter;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

public class BaiduSdk {

    /**
     * Set when login() is called before init has finished, so the init success callback can run
     * the login then.
     */
    private boolean mIsTriggerLogin;
    /**
     * Becomes true only in the init success callback and is never cleared, so a second init() only
     * logs.
     */
    private boolean mIsInitFinished;
    /**
     * Baidu login uid, refreshed on login and on account switch; buildOrderInfo sends it as the
     * order's cp uid, so it is null until a login completes.
     */
    private String uid;
    private int screenOrientation;
    private SdkEventManager manager;
    private SDKParams sdkParams;

    private static BaiduSdk instance;

    /**
     * Both collaborators are read from their singletons, so CHPlatform and InternalConfig must be
     * usable before the first getInstance() call here.
     */
    private BaiduSdk() {
        this.manager = CHPlatform.getInstance().getSdkEventManager();
        this.sdkParams = InternalConfig.getInstance().getSDKParams();
    }


    public static BaiduSdk getInstance() {
        if (instance == null) {
            instance = new BaiduSdk();
        }
        return instance;
    }

    public void initSDK() {
        // Resume and pause go to Baidu, and activity creation asks Baidu for its announcement
        // info; these callbacks are installed before init starts.
        manager.setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume(Activity activity) {
                BDGameSDK.onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                BDGameSDK.onPause(activity);
            }

            @Override
            public void onCreate(Activity activity) {
                BDGameSDK.getAnnouncementInfo(activity);
            }
        });
        init(sdkParams);
    }

    private void init(SDKParams params) {
        if (mIsInitFinished) {
            LogUtil.debugLog("BD_initSDK***************start******mIsInitFinished***********");
        } else {
            LogUtil.debugLog("BD_initSDK***************start*****************");
            BDGameSDKSetting setting = new BDGameSDKSetting();
            int appId = params.getInt("BD_AppID");
            String appKey = params.getString("BD_AppKey");
            // A value of 1 selects portrait below; any other value, including 0, selects
            // landscape.
            screenOrientation = params.getInt("screenOrientation");
            LogUtil.debugLog("BaiduSdk init appId: " + appId + " appKey: " + appKey + ",screenOrientation :" + screenOrientation);
            setting.setAppID(appId);
            setting.setAppKey(appKey);
            setting.setDomain(BDGameSDKSetting.Domain.RELEASE);

            if (screenOrientation == 1) {//竖屏
                setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
            } else {
                setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
            }

            // The callback runs later, so login() calls that arrive before it are deferred through
            // mIsTriggerLogin.
            BDGameSDK.init(CHPlatform.getInstance().getContext(), setting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    switch (resultCode) {
                        case 0:    //初始化成功
                            InitResult result = new InitResult();
                            result.success = true;
                            result.msg = "BaiduSdk init success";
                            // Listeners hear about init success before the switch-account and
                            // session listeners are registered and before a deferred login starts.
                            manager.onInitResult(result);
                            setCenterSwicthAccountListener();
                            setSessionInvalid();
                            // The flag is set before the deferred login() so that login() goes
                            // straight to baiduLogin instead of deferring again.
                            mIsInitFinished = true;
                            if (mIsTriggerLogin) {
                                login();
                            }
                            break;
                        default:
                            // On failure the flag stays false, so a later login() only records the
                            // request and no login starts.
                            InitResult initResult = new InitResult();
                            initResult.success = false;
                            initResult.msg = "BaiduSdk init failure";
                            manager.onInitResult(initResult);
                            LogUtil.debugLog("BaiduSdk init failure");
                    }
                }
            });
        }
    }

    public void login() {
        LogUtil.debugLog("login****************start************");
        if (!mIsInitFinished) {
            mIsTriggerLogin = true;
            LogUtil.debugLog("login", "Is Not Init******");
            return;
        }
        baiduLogin();
    }

    private void baiduLogin() {
        BDGameSDK.login(CHPlatform.getInstance().getContext(), new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                LogUtil.debugLog("login", "this resultCode is " + resultCode);
                LoginResult lFaileResult;
                switch (resultCode) {
                    case 0:    //登录成功
                        // The auth-state query reports success whatever its own result code is;
                        // that code and extraData are only logged before the success result is
                        // built.
                        BDGameSDK.queryLoginUserAuthenticateState(CHPlatform.getInstance().getApplication(), new IResponse<Integer>() {
                            @Override
                            public void onResponse(int resultCode, String resultDesc, Integer extraData) {//extraData 实名认证
                                BDGameSDK.showFloatView(CHPlatform.getInstance().getContext());
                                LogUtil.debugLog("BaiduSdk queryLoginUserAuthenticateState  resultCode" + resultCode + " == " + extraData);
                                // The uid is stored before the result is sent, so an order placed
                                // from inside onLoginResult already carries it.
                                uid = BDGameSDK.getLoginUid();
                                LoginResult result = LoginResult.createSuccessResult();
                                result.sdkUserName = BDGameSDK.getLoginUser(CHPlatform.getInstance().getContext()).getDisplayName();
                                result.sdkToken = BDGameSDK.getLoginAccessToken();
                                result.sdkUserId = uid;
                                manager.onLoginResult(result);
                            }
                        });
                        break;
                    // Cancel (-20) is reported with its own message; every other nonzero code is
                    // reported as a generic failure with the raw code.
                    case -20:    //取消登录
                        lFaileResult = LoginResult.createFaileResult(resultCode, "BaiduSdk login cancel");
                        manager.onLoginResult(lFaileResult);
                        break;
                    default:
                        lFaileResult = LoginResult.createFaileResult(resultCode, "BaiduSdk login failure");
                        manager.onLoginResult(lFaileResult);
                }
            }
        });
    }

    public void pay(final PayParams data) {
        // The payment UI opens only when an order object is built; the Baidu result code is passed
        // through in every failure result.
        final PayOrderInfo payOrderInfo = buildOrderInfo(data);
        if (payOrderInfo != null) {
            BDGameSDK.pay(CHPlatform.getInstance().getContext(), payOrderInfo, null, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    PayResult lFaileResult;
                    switch (resultCode) {

                        case 0:        //支付成功
                            PayResult result = PayResult.createSuccessResult();
                            manager.onPayResult(result);
                            break;

                        case -31:            //支付失败
                            lFaileResult = PayResult.createFaileResult(resultCode, "BaiduSdk pay fail");
                            manager.onPayResult(lFaileResult);
                            break;

                        case -30:        //取消支付
                            lFaileResult = PayResult.createFaileResult(resultCode, "BaiduSdk pay cancel");
                            manager.onPayResult(lFaileResult);
                            break;

                        // The order may already have been submitted, with the outcome unknown,
                        // both for -32 and for any unlisted code; both are reported as failures
                        // with the raw code.
                        case -32:
                            lFaileResult = PayResult.createFaileResult(resultCode, "订单已经提交，支付结果未知（比如：已经请求了，但是查询超时）");
                            manager.onPayResult(lFaileResult);
                            break;

                        default:
                            lFaileResult = PayResult.createFaileResult(resultCode, "订单已经提交，支付结果未知(查询超时)");
                            manager.onPayResult(lFaileResult);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 构建应用支付所需要的信息。
     */
    private PayOrderInfo buildOrderInfo(PayParams data) {

        String cpOrderId = data.getOrderID();
        String goodsName = data.getProductName();
        // The price is scaled by 100 so that setTotalPriceCent below receives cents.
        String totalAmount = String.valueOf(data.getPrice() * 100);
        String extInfo = data.getProductDesc();

        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }

        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);
        payOrderInfo.setProductName(goodsName);
        long priceCent = Long.parseLong(totalAmount);//订单总金额, 以分为单位
        payOrderInfo.setTotalPriceCent(priceCent);
        // The ratio and description are passed through unchanged, and the description becomes the
        // order's ext info.
        payOrderInfo.setRatio(data.getRatio());
        payOrderInfo.setExtInfo(extInfo);
        // Carries the uid from the last login or account switch.
        payOrderInfo.setCpUid(uid);
        return payOrderInfo;
    }

    /**
     * 切换帐号
     */
    private void setCenterSwicthAccountListener() {

        // The floating window's change-account action reports here; it is registered once, from
        // the init success callback.
        BDGameSDK.setSuspendWindowChangeAccountListener(CHPlatform.getInstance().getContext(), new IResponse<Void>() {
            private LoginResult mFaileResult;

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:    //登录成功
                        // As on the login path, the uid is stored before the result is sent, so an
                        // order placed from inside onSwitchAccount already carries the new uid.
                        uid = BDGameSDK.getLoginUid();
                        LoginResult lSuccessResult = LoginResult.createSuccessResult();
                        lSuccessResult.sdkUserName = BDGameSDK.getLoginUser(CHPlatform.getInstance().getContext()).getDisplayName();
                        lSuccessResult.sdkToken = BDGameSDK.getLoginAccessToken();
                        lSuccessResult.sdkUserId = uid;
                        manager.onSwitchAccount(lSuccessResult);
                        break;
                    case -20:    //取消登录
                        mFaileResult = LoginResult.createFaileResult(resultCode, "LOGIN_CANCEL");
                        manager.onSwitchAccount(mFaileResult);
                        break;
                    case -21:        //登录失败
                        mFaileResult = LoginResult.createFaileResult(resultCode, "LOGIN_FAIL");
                        manager.onSwitchAccount(mFaileResult);
                        break;
                    // Codes other than 0, -20 and -21 are ignored, and no switch result is sent.
                    default:
                        break;
                }
            }
        });
    }

    public void exit() {
        BDGameSDK.gameExit(CHPlatform.getInstance().getContext(), new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // Runs only if Baidu invokes the exit callback; the generic result is sent before
                // onExit.
                manager.onResult(101, 1, "exit success");
                manager.onExit();
            }
        });
    }

    public void setSessionInvalid() {//注册session 过期通知
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 counts as expiry; listeners get the generic result and then
                // onLogout.
                if (resultCode == 0) {
                    manager.onResult(8, 0, "BaiduSdk session invalid, need login ");
                    manager.onLogout();
                }
            }
        });
    }


}
