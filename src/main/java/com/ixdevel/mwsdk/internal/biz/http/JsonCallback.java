package com.ixdevel.mwsdk.internal.biz.http;

import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the answer as postSyncJson does: code 200 hands the data object to the listener, any
 * other code its code and message, and an answer that is not JSON fails with -4.
 */
class JsonCallback extends ListenerCallback<JSONObject> {

    private static final String TAG = JsonCallback.class.getSimpleName();

    public JsonCallback(Params params, IRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected void notifySuccess(String result) {
        JSONObject obj = null;
        int code;
        String msg;
        try {
            JSONObject data = new JSONObject(result);
            code = data.optInt("code");
            msg = data.optString("msg");
            if (code == 200) {
                Object opt = data.opt("data");
                if (opt instanceof JSONArray) {
                    if (((JSONArray) opt).length() == 0) {
                        obj = new JSONObject();
                    }
                } else {
                    obj = (JSONObject) opt;
                }
            }
        } catch (Exception jsonException) {
            LogUtil.errorLog(TAG, "JSONException_" + jsonException.getMessage() + ", result_" + result);
            notifyFailure(-4, "");
            return;
        }
        if (code == 200) {
            listener.success(obj);
        } else {
            notifyFailure(code, msg);
        }
    }
}
