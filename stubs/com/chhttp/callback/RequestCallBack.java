/*
 * Stand-in for com.chhttp's asynchronous callback, called on the main thread.
 */
package com.chhttp.callback;

import com.chhttp.ResponseInfo;
import com.chhttp.exception.HttpException;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
