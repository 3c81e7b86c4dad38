/*
 * Holds the result of a synchronous request: a status code where 200 means success, a message and
 * an optional payload.
 */
package com.ixdevel.mwsdk.internal.biz.http;

public class SyncResult<Result> {
    public int code;
    public String msg;
    public Result obj;

    public boolean isSuccess() {
        return this.code == 200;
    }

    @Override
    public String toString() {
        return " RequestSyncResult: code_" + code + ", msg_" + msg + ", obj_" + obj;
    }
}
