/*
 * Stand-in for the com.chhttp HTTP client, which no registry serves: only the members the SDK
 * calls. POSTs the form parameters with java.net; send runs in the background and calls back on
 * the main thread, sendSync blocks and returns the answer.
 */
package com.chhttp;

import android.os.Handler;
import android.os.Looper;

import com.chhttp.callback.RequestCallBack;
import com.chhttp.client.HttpRequest;
import com.chhttp.exception.HttpException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    ResponseStream stream = sendSync(method, url, params);
                    final String result = stream.readString();
                    stream.close();
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    };
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }).start();
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.toFormBody().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status >= 300) {
                conn.disconnect();
                throw new HttpException(status + " " + conn.getResponseMessage());
            }
            return new ResponseStream(conn);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
