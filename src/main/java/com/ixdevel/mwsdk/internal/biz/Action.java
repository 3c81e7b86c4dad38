/*
 * One reporting step, started through execute, which takes nothing and returns nothing.
 */
package com.ixdevel.mwsdk.internal.biz;

/**
 * 一次上报行为。
 */
public interface Action {

    void execute();
}
