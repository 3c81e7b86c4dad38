/*
 * Adapts the HTTP library's string callback to an IRequestListener. Transport failures become code
 * -1, a null response -2 and an empty body -3, while a non-empty body is handed on as the success
 * value. Fields are protected so subclasses can reuse them and override notifySuccess.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.text.TextUtils;

import com.ixdevel.mwsdk.utils.LogUtil;
import com.chhttp.ResponseInfo;
import com.chhttp.callback.RequestCallBack;
import com.chhttp.exception.HttpException;

class ListenerCallback<T> extends RequestCallBack<String> {

    private static final String TAG = ListenerCallback.class.getSimpleName();
    protected Params params;
    protected IRequestListener<T> listener;

    public ListenerCallback(Params params, IRequestListener<T> listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * A null listener is tolerated here, so failures are then dropped after logging.
     */
    protected void notifyFailure(int code, String msg) {
        LogUtil.debugLog(TAG, "onFailure: code:" + code + ", errorMsg:" + msg);
        if (listener != null) {
            listener.failed(code, msg);
        }
    }

    protected void notifySuccess(String result) {
        // The cast to T is unchecked, so the body string itself reaches the listener unless a
        // subclass overrides this.
        listener.success((T) result);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        notifyFailure(-1, HttpClient.getExceptionMsg(e, s));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (responseInfo == null) {
            LogUtil.debugLog(TAG, "onSuccess: responseInfo null");
            notifyFailure(-2, "");
            return;
        }
        String result = responseInfo.result;
        if (!TextUtils.isEmpty(result)) {
            LogUtil.debugLog(TAG, "onSuccess:" + result.replace("\n", ""));
            notifySuccess(result);
        } else {
            LogUtil.debugLog(TAG, "onSuccess: result null");
            notifyFailure(-3, "");
        }
    }
}
