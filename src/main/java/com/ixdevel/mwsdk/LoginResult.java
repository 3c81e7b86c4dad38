/*
 * Carries a login or switch-account outcome, where code 200 means success and any other code means
 * failure.
 */
package com.ixdevel.mwsdk;

public class LoginResult {
    private int code;
    private String errorMsg;

    /**
     * sdk 用户唯一标识
     */
    public String sdkUserId;

    /**
     * sdk 用户名称
     */
    public String sdkUserName;

    /**
     * sdk 用户 token
     */
    public String sdkToken;


    /**
     * 扩展字段
     */
    public String extensionJson;

    private LoginResult() {
    }

    /**
     * Passing errorCode 200 would give a result that isSuccess() treats as success.
     */
    public static LoginResult createFaileResult(int errorCode, String errorMsg) {
        LoginResult result = new LoginResult();
        result.code = errorCode;
        result.errorMsg = errorMsg;
        return result;
    }

    /**
     * The public user fields start null, and callers fill them in.
     */
    public static LoginResult createSuccessResult() {
        LoginResult result = new LoginResult();
        result.code = 200;
        return result;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return String.format("[sdkUserId:%s, sdkUserName:%s, sdkToken:%s, extensionJson:%s, code:%s, msg:%s]",
                sdkUserId, sdkUserName, sdkToken, extensionJson, code, errorMsg);
    }
}
