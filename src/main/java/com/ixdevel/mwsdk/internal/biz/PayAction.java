/*
 * Gets a server order number before payment. execute posts the user id and the game's PayParams
 * fields and shows a loading dialog. A non-empty "msdk_orderno" replaces the order id in
 * PayParams, which then go to PayManager; otherwise a failed PayResult carrying the order id goes
 * to the listener.
 */
package com.ixdevel.mwsdk.internal.biz;

import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.plugin.PayManager;

import org.json.JSONObject;

/**
 * 向服务器请求订单号行为逻辑。
 */
public class PayAction implements Action, IRequestListener {
    private ISdkEventListener listener;
    private PayParams payParams;

    public PayAction(PayParams params, ISdkEventListener listener) {
        this.payParams = params;
        this.listener = listener;
    }

    @Override
    public void execute() {
        Params params = new Params();
        params.setUrl("pay/orderInfo");

        // Returns "" if no login result is stored.
        params.setKV("pfuid", InternalConfig.getInstance().getUserId());
        params.setKV("cpsid", payParams.getServerId());
        params.setKV("cpsn", payParams.getServerName());
        params.setKV("cprid", payParams.getRoleId());
        params.setKV("rn", payParams.getRoleName());
        params.setKV("rl", payParams.getRoleLevel());
        params.setKV("cpon", payParams.getOrderID());
        params.setKV("amt", payParams.getPrice());

        params.setKV("ext", payParams.getExtension());

        HttpClient.postGetJson(params, this);

        LoadingDialog.start(CHPlatform.getInstance().getContext());
    }

    public void handleOrderResponse(JSONObject json) {
        String msdkOrder = null;
        if (json != null) {
            // optString returns "" for a missing key, so a reply without this field takes the
            // failure branch.
            msdkOrder = json.optString("msdk_orderno");
        }
        if (!TextUtils.isEmpty(msdkOrder)) {
            // Overwrites the game's order id in the same PayParams object passed to PayManager.
            payParams.setOrderID(msdkOrder);
            LoadingDialog.stop();
            //交给sdk内部具体实现去支付。
            PayManager.getInstance().pay(payParams);
        } else {
            // -11 is reported through failed, so the dialog closes and the listener gets a
            // PayResult.
            failed(-11, "未知错误,接收参数失败(120)");
        }
    }

    @Override
    public void failed(int code, String error) {
        LoadingDialog.stop();
        PayResult result = PayResult.createFaileResult(code, error);
        // Here the order id is still the game's one, since it is only overwritten on a successful
        // reply.
        result.setCpOrder(payParams.getOrderID());
        listener.onPayResult(result);
    }

    @Override
    public void success(Object response) {
        JSONObject json = (JSONObject) response;
        handleOrderResponse(json);
    }
}
