/*
 * Builds signed, encoded POST bodies and sends them either asynchronously through a callback or
 * synchronously into a SyncResult. Request maps are flattened into a sorted key=value string and
 * signed with an MD5 over that string plus the platform app key. The map, now holding the sign, is
 * sent as Base64 JSON in a single "data" form field. The synchronous path maps transport and
 * parsing failures onto negative codes, and getExceptionMsg picks a fixed message from the cause
 * of a transport exception.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.text.TextUtils;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.utils.CodecUtils;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.chhttp.HttpUtils;
import com.chhttp.RequestParams;
import com.chhttp.ResponseStream;
import com.chhttp.client.HttpRequest;
import com.chhttp.exception.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();

    /**
     * Keys are sorted, so the signed string is the same for any map order; for example {ts=5,
     * appid=9} becomes "appid=9&ts=5". A null or empty map gives "", and a null value is appended
     * as the text "null".
     */
    private static String convertMapToString(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0, len = keys.length; i < len; i++) {
            if (i != 0) {
                sb.append("&");
            }
            Object key = keys[i];
            sb.append(key).append("=").append(params.get(key));
        }
        return sb.toString();
    }

    /**
     * The sign is computed before it is put into data, so it never covers itself. data is the
     * caller's map and keeps the added "sign" entry afterwards, so a second call on the same map
     * would also sign the earlier sign.
     */
    public static String getBodyParameter(Map<String, String> data) {
        String params = convertMapToString(data);
        LogUtil.debugLog(TAG, "post: params_" + params);
        data.put("sign", signAppKey(params));
        String bodyParameter = new JSONObject(data).toString();
        return CodecUtils.encodeBase64(bodyParameter);
    }

    private static RequestParams getRequestParams(Map<String, String> data) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", getBodyParameter(data));
        return params;
    }

    /**
     * Returns at once. A fresh HttpUtils with this request's timeout is built for each call, and
     * the response is delivered through a JsonCallback wrapping the listener.
     */
    public static void postGetJson(Params params, IRequestListener<JSONObject> listener) {
        HttpUtils mHttpUtils = new HttpUtils(params.getTimeOut());
        RequestParams requestParams = getRequestParams(params.getData());
        mHttpUtils.send(
                HttpRequest.HttpMethod.POST,
                params.getUrl(),
                requestParams,
                new JsonCallback(params, listener));
    }

    /**
     * Blocks the calling thread until the response arrives. code is the server's "code" field when
     * the body parses. Otherwise it is -1 for an IOException, -2 for an HttpException (with msg
     * from getExceptionMsg), -3 for an empty body and -4 when JSON handling throws.
     */
    public static SyncResult<JSONObject> postSyncJson(Params params) {
        LogUtil.debugLog(TAG, "postSyncJson: url_" + params.getUrl());
        HttpUtils mHttpUtils = new HttpUtils(params.getTimeOut());
        RequestParams requestParams = getRequestParams(params.getData());
        SyncResult<JSONObject> result = new SyncResult<JSONObject>();
        String str = null;
        try {
            ResponseStream responseStream = mHttpUtils.sendSync(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams);
            try {
                str = responseStream.readString();
            } finally {
                // Closing in finally releases the stream even when readString throws; that
                // IOException still reaches the outer catch and gives -1.
                responseStream.close();
            }
            if (TextUtils.isEmpty(str)) {
                result.code = -3;
                result.msg = "";
            } else {
                try {
                    JSONObject data = new JSONObject(str);
                    result.code = data.optInt("code");
                    result.msg = data.optString("msg");
                    // obj is only filled when the server reports 200. An empty JSON array becomes
                    // an empty object, while a non-empty array leaves obj null.
                    if (result.code == 200) {
                        Object opt = data.opt("data");
                        if (opt instanceof JSONArray) {
                            if (((JSONArray) opt).length() == 0) {
                                result.obj = new JSONObject();
                            }
                        } else {
                            // A data value that is neither an array nor an object makes this cast
                            // throw, and the catch below, which takes any Exception, turns that
                            // into -4.
                            result.obj = (JSONObject) data.opt("data");
                        }
                    }
                } catch (Exception jsonException) {
                    LogUtil.errorLog(TAG, "postSyncJson: JSONException_" + jsonException.getMessage() + ", result_" + str);
                    result.code = -4;
                    result.msg = "";
                }
            }
        } catch (IOException ioException) {
            result.code = -1;
            result.msg = "";
            LogUtil.errorLog(TAG, "postSync IOException_" + ioException.getMessage());
        } catch (HttpException httpException) {
            result.code = -2;
            result.msg = getExceptionMsg(httpException, null);
            LogUtil.errorLog(TAG, "postSync HttpException_" + httpException.getMessage());
        }
        LogUtil.debugLog(TAG, "postSync: result_" + str + ", msg:" + result.msg);
        return result;
    }

    /**
     * The app key is appended after the parameter string, as in "appid=9&ts=5" followed by the
     * key, and the uppercase MD5 hex of the whole is the sign.
     */
    private static String signAppKey(String params) {
        String key = CHPlatform.getInstance().getChannelInfo().getAppKey();
        return CodecUtils.digestHex(params + key).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Given an exception, the message depends only on the type of its cause; a missing cause or
     * any other cause type leaves "". Without an exception, a non-empty errorMsg is logged and
     * checked against framework words.
     */
    public static String getExceptionMsg(HttpException httpException, String errorMsg) {
        String msg = "";
        if (httpException != null) {
            LogUtil.errorLog(TAG, "Request Exception:" + httpException.getMessage());
            Throwable cause = httpException.getCause();
            if (cause != null) {
                if (cause instanceof UnknownHostException) {
                    msg = "\u60a8\u7684\u7f51\u7edc\u53ef\u80fd\u6709\u95ee\u9898,\u8bf7\u786e\u8ba4\u8fde\u63a5\u4e0a\u6709\u6548\u7f51\u7edc\u540e\u91cd\u8bd5(101)";
                } else if (cause instanceof ConnectTimeoutException) {
                    msg = "\u8fde\u63a5\u8d85\u65f6,\u60a8\u7684\u7f51\u7edc\u53ef\u80fd\u6709\u95ee\u9898,\u8bf7\u786e\u8ba4\u8fde\u63a5\u4e0a\u6709\u6548\u7f51\u7edc\u540e\u91cd\u8bd5(102)";
                } else if (cause instanceof SocketTimeoutException) {
                    msg = "\u8bf7\u6c42\u8d85\u65f6,\u60a8\u7684\u7f51\u7edc\u53ef\u80fd\u6709\u95ee\u9898,\u8bf7\u786e\u8ba4\u8fde\u63a5\u4e0a\u6709\u6548\u7f51\u7edc\u540e\u91cd\u8bd5(103)";
                } else if (cause instanceof NoHttpResponseException) {
                    msg = "";
                }
            }
        } else if (!TextUtils.isEmpty(errorMsg)) {
            LogUtil.errorLog(TAG, "Request Exception errorMsg: " + errorMsg);
            errorMsg = errorMsg.toLowerCase(Locale.ENGLISH);
            if (errorMsg.contains("java")
                    || errorMsg.contains("exception")
                    || errorMsg.contains(".net")
                    || errorMsg.contains("java")) {
                msg = "";
            }
        }
        return msg;
    }
}
