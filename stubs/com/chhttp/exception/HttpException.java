/*
 * Stand-in for com.chhttp's request failure; the cause is the I/O error, when there is one.
 */
package com.chhttp.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
