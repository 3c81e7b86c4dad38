/*
 * Stand-in for the platform back end, which does not exist here: a small HTTP server on this
 * machine answering the SDK's five paths. Each request's `data` form field is base64 JSON; its
 * `sign` must be the upper-case MD5 hex of the other keys, sorted and joined as "k=v&k=v",
 * followed by the app key this server is given. Answers are {"code":200,"msg":..,"data":{..}},
 * or another code with a message for bad data, a bad sign, a missing field or an unknown path.
 * What it is told is kept per path in `received`.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    private static final String[] COMMON_FIELDS = {"appid", "did", "ts"};
    private static final Map<String, String[]> PATHS = new TreeMap<String, String[]>();

    static {
        PATHS.put("/stat/deviceActive", new String[0]);
        PATHS.put("/login/userLogin", new String[] {"pfuid"});
        PATHS.put("/pay/orderInfo", new String[] {"pfuid", "cpon", "amt"});
        PATHS.put("/game/createRole", new String[] {"cprid"});
        PATHS.put("/game/enterGame", new String[] {"cprid", "rl"});
    }

    /** The data of each accepted request, by path ("stat/deviceActive", ...). */
    public final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<String, List<Map<String, String>>>();

    private final String appKey;
    private final HttpServer server;
    private final AtomicInteger orderCount = new AtomicInteger();

    public BackendServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = answer(exchange.getRequestURI().getPath(), readBody(exchange.getRequestBody())).toString();
                System.out.println("BackendServer " + exchange.getRequestURI().getPath() + " -> " + answer);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private JSONObject answer(String path, String body) {
        String[] fields = PATHS.get(path);
        if (fields == null) {
            return result(404, "unknown path " + path, null);
        }
        Map<String, String> data = decode(body);
        if (data == null) {
            return result(400, "bad data", null);
        }
        String sign = data.remove("sign");
        if (sign == null || !sign.equals(sign(data))) {
            return result(401, "bad sign", null);
        }
        for (String[] required : new String[][] {COMMON_FIELDS, fields}) {
            for (String field : required) {
                String value = data.get(field);
                if (value == null || value.isEmpty()) {
                    return result(402, "missing field " + field, null);
                }
            }
        }
        String name = path.substring(1);
        received.computeIfAbsent(name, k -> new CopyOnWriteArrayList<Map<String, String>>()).add(data);
        JSONObject out = new JSONObject();
        try {
            if (name.equals("pay/orderInfo")) {
                out.put("msdk_orderno", "MS" + System.currentTimeMillis() + "_" + orderCount.incrementAndGet());
            } else if (!name.equals("stat/deviceActive")) {
                out.put("pfuid", data.get("pfuid"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result(200, "success", out);
    }

    /** The form's `data` field as a map, or null when it is absent or not base64 JSON. */
    private static Map<String, String> decode(String body) {
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("data")) {
                    String json = new String(Base64.getDecoder().decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")), StandardCharsets.UTF_8);
                    JSONObject obj = new JSONObject(json);
                    Map<String, String> data = new TreeMap<String, String>();
                    for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.put(key, obj.getString(key));
                    }
                    return data;
                }
            }
        } catch (Exception e) {
            System.out.println("BackendServer bad data: " + e);
        }
        return null;
    }

    private String sign(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        JSONObject out = new JSONObject();
        try {
            out.put("code", code);
            out.put("msg", msg);
            if (data != null) {
                out.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Arguments: port, app key. */
    public static void main(String[] args) throws IOException {
        new BackendServer(Integer.parseInt(args[0]), args[1]).start();
        System.out.println("BackendServer listening on localhost:" + args[0]);
    }
}
