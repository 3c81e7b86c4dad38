/*
 * Stand-in for com.chhttp's request parameters: the form fields of a POST body.
 */
package com.chhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> body = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    String toFormBody() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
