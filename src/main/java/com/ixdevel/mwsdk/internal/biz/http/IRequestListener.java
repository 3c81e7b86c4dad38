/*
 * Gets an async request's result: the parsed T data, or an error code and message.
 */
package com.ixdevel.mwsdk.internal.biz.http;

/**
 * 异步请求的结果监听：成功时得到解析后的数据，失败时得到错误码和信息。
 */
public interface IRequestListener<T> {

    void success(T response);

    void failed(int code, String error);
}
