/*
 * Carries a payment outcome, where code 200 means success and any other code means failure.
 */
package com.ixdevel.mwsdk;

/**
 * The constructor is private, so instances come only from the two factories; only cpOrder can
 * change afterwards, and sdkOrder and extension stay null for every result built here.
 */
public class PayResult {
    private int code;
    private String errorMsg;
    private String cpOrder;
    private String sdkOrder;
    private String extension;

    private PayResult() {
    }

    /**
     * The code is stored as given, so passing 200 here yields a result that isSuccess reports as a
     * success despite carrying an error message.
     */
    public static PayResult createFaileResult(int errorCode, String errorMsg) {
        PayResult result = new PayResult();
        result.code = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    public static PayResult createSuccessResult() {
        PayResult result = new PayResult();
        result.code = 200;
        return result;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtension() {
        return extension;
    }

    public String getSdkOrder() {
        return sdkOrder;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    @Override
    public String toString() {
        // Unset fields print as null; a fresh success result shows cpOrder:null, sdkOrder:null,
        // extension:null, code:200, msg:null.
        return String.format("[cpOrder:%s, sdkOrder:%s, extension:%s, code:%s, msg:%s]",
                cpOrder, sdkOrder, extension, code, errorMsg);
    }
}
