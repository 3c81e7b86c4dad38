/*
 * Stand-in for com.chhttp's synchronous answer: the body of an open connection.
 */
package com.chhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

    private final HttpURLConnection conn;

    ResponseStream(HttpURLConnection conn) {
        this.conn = conn;
    }

    public String readString() throws IOException {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public void close() throws IOException {
        conn.disconnect();
    }
}
