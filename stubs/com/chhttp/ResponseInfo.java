/*
 * Stand-in for com.chhttp's answer to an asynchronous request.
 */
package com.chhttp;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
