/*
 * Confirms an SDK login with the server. A failed LoginResult goes to failed at once; otherwise it
 * is stored in InternalConfig, pfuid and ext are posted, and a loading dialog is shown. The
 * request's success and failure both close the dialog and pass the same LoginResult to the
 * listener.
 */
package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ISdkEventListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * 登陆后，提交服务器验证。
 */
public class LoginAction implements Action, IRequestListener {
    private LoginResult loginResult;
    private ISdkEventListener listener;

    public LoginAction(LoginResult loginResult, ISdkEventListener listener) {
        this.loginResult = loginResult;
        this.listener = listener;
    }

    @Override
    public void execute() {
        if (!loginResult.isSuccess()) {
            // The request is never sent in this case; LoadingDialog.stop runs although no dialog
            // was started here.
            failed(loginResult.getErrorCode(), loginResult.getErrorMsg());
            return;
        }
        // Stored before the request, so later pay and role requests get the user id even if the
        // server check fails.
        InternalConfig.getInstance().setLoginResult(loginResult);

        Params params = new Params();
        params.setUrl("login/userLogin");
        params.setKV("pfuid", loginResult.sdkUserId);
        params.setKV("ext", loginResult.extensionJson);

        HttpClient.postGetJson(params, this);

        // Started after the post is queued; success and failed both stop it.
        LoadingDialog.start(CHPlatform.getInstance().getContext());
    }

    public void handleLoginResponse(JSONObject json) {
        LoadingDialog.stop();
        // The response body is not read; the listener gets the LoginResult as the SDK returned it.
        listener.onLoginResult(loginResult);
    }

    @Override
    public void failed(int code, String error) {
        LoadingDialog.stop();
        LogUtil.errorLog("LoginAction", "failed:code " + code + ", error " + error);
        // A server error still passes the original, successful LoginResult to the listener.
        listener.onLoginResult(loginResult);
    }

    @Override
    public void success(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        handleLoginResponse(jsonObject);
    }
}
