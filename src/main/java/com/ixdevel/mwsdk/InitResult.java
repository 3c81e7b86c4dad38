/*
 * Carries a channel init outcome to ISdkEventListener.onInitResult.
 */
package com.ixdevel.mwsdk;

public class InitResult {
    public boolean success;
    public String msg;

    @Override
    public String toString() {
        return String.format("[success:%s, msg:%s]", success, msg);
    }
}
