/*
 * Stand-in for com.chhttp's request type: only the method names.
 */
package com.chhttp.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
