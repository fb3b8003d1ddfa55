// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): a
// small HTTP server on a free loopback port. A request is GET <path>?t=<seconds>&o=<hex>, o being
// the caller's "key=value&..." text encrypted by StringUtils.AESencryption; the reply is
// {"errNo":..,"msg":..,"result":{"t":..,"o":..}}, o being the payload JSON encrypted the same way
// (the error log comes as a plain query, and getPayUser's result is the plain payload).
// Routes go by path alone (the SDK's hosts differ from file to file); a path with no route gets a
// plain failure with HTTP 404. Start it and point the SDK at it with
// System.setProperty("xysdk.baseUrl", server.baseUrl()).
package com.xy.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.util.AesCipher;
import com.xy.common.xysdk.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /**
     * Answers one request from its decrypted parameters and the store.
     */
    public interface Route {
        Reply handle(Map<String, String> params, BackendStore store) throws Exception;
    }

    /**
     * errNo "0" is success; the payload is encrypted into result.
     */
    public static class Reply {
        public final String errNo;
        public final String msg;
        public final JsonObject payload;
        /** False for a route whose callers read result as the payload itself. */
        public boolean encrypted = true;

        public Reply(String errNo, String msg, JsonObject payload) {
            this.errNo = errNo;
            this.msg = msg;
            this.payload = payload;
        }

        public static Reply ok(JsonObject payload) {
            return new Reply("0", "ok", payload);
        }

        public static Reply plain(JsonObject payload) {
            Reply reply = ok(payload);
            reply.encrypted = false;
            return reply;
        }

        public static Reply fail(String errNo, String msg) {
            return new Reply(errNo, msg, new JsonObject());
        }
    }

    public final BackendStore store = new BackendStore();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final HttpServer server;

    public BackendServer() throws IOException {
        InitRoutes.addTo(routes);
        AccountRoutes.addTo(routes);
        SecurityRoutes.addTo(routes);
        ServiceRoutes.addTo(routes);
        ReportRoutes.addTo(routes);
        PayRoutes.addTo(routes);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        ServiceRoutes.addFilesTo(server, store);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = split(exchange.getRequestURI().getRawQuery());
        Route route = routes.get(path);
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String plain = path.equals(ReportRoutes.ERROR_LOG) ? exchange.getRequestURI().getQuery()
                    : route == null || query.get("o") == null ? null : AesCipher.decryptAes(query.get("o"), StringUtils.AES_KEY, query.get("t"));
            if (route == null || plain == null) {
                status = route == null ? 404 : 400;
                reply.addProperty("errNo", String.valueOf(status));
                reply.addProperty("msg", route == null ? "no such path: " + path : "request not readable");
            } else {
                Reply result = route.handle(split(plain), store);
                String t = String.valueOf(System.currentTimeMillis() / 1000);
                JsonObject encrypted = new JsonObject();
                encrypted.addProperty("t", t);
                encrypted.addProperty("o", AesCipher.encryptAes(result.payload.toString(), StringUtils.AES_KEY, t));
                reply.addProperty("errNo", result.errNo);
                reply.addProperty("msg", result.msg);
                reply.add("result", result.encrypted ? encrypted : result.payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply.addProperty("errNo", "500");
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] bytes = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * "a=1&b=2" to a map, each value as sent. The SDK URL-encodes only a few values itself
     * (password always), so a route that reads one of those decodes it.
     */
    static Map<String, String> split(String text) {
        Map<String, String> params = new HashMap<String, String>();
        if (text == null) {
            return params;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            params.put(pair.substring(0, equals), pair.substring(equals + 1));
        }
        return params;
    }
}
