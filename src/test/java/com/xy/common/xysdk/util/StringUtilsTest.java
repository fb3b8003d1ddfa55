/*
 * Two tests that start a com.sun HttpServer on loopback and record the query of every request that
 * reaches it. The first signs a URL with AESencryption, passes a failed response for that URL to
 * XYJsonCallback.onError, and checks that the error report sent to the Soul base URL carries that
 * URL's t and o, and that o decrypts with t. The second checks that XYHttpUtils.doGetRequest sends
 * a value containing spaces, "&" and Chinese as one parameter. The server answers on its own
 * threads, so both tests poll for up to five seconds.
 */
package com.xy.common.xysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /**
     * A failed request is reported by XYJsonCallback with the t and o it cuts out of the request's
     * URL; they must be the ones AESencryption put there, and decrypt to the parameters.
     */
    @Test
    public void failedRequestIsReportedWithTheTAndOOfItsUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> reports = new ArrayList<String>();
        // Port 0 lets the system pick a free port; the chosen one is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw query keeps the percent-encoding, so t and o can be compared with the
                // text cut from the URL.
                reports.add(exchange.getRequestURI().getRawQuery());
                // Status 500 with length -1 sends no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.start();
        // Sends the error report to this server; the finally block clears the property so later
        // tests do not inherit it.
        System.setProperty(Soul.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            String url = StringUtils.AESencryption(context, new StringBuilder("&uid=7"), "https://api.gamesdk.example/sdkv3/profile/getUserStatus");
            // t lies between "?t=" and "&o=", and o runs to the end, so the URL must have the form
            // base?t=...&o=... with o last.
            String t = url.substring(url.indexOf("?t=") + 3, url.indexOf("&o="));
            String o = url.substring(url.indexOf("&o=") + 3);
            // t has as many digits as the current Unix time in seconds.
            assertEquals(String.valueOf(System.currentTimeMillis() / 1000).length(), t.length());

            // A response built by hand, carrying the signed URL as its request; no network call is
            // made for it.
            okhttp3.Response raw = new okhttp3.Response.Builder().request(new Request.Builder().url(url).build())
                    .protocol(Protocol.HTTP_1_1).code(502).message("Bad Gateway").build();
            new XYJsonCallback<String>(new TypeToken<String>() {
            }, context).onError(new Response<String>(null, raw));
            // At most 500 passes of 10 ms each, about 5 s. The main looper is idled on each pass
            // in case the report is posted to it.
            for (int i = 0; i < 500 && reports.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            String report = reports.get(0);
            // The "&" on both sides makes each match a whole parameter value, not a prefix.
            assertTrue(report, report.contains("&req_url=https://api.gamesdk.example/sdkv3/profile/getUserStatus&"));
            assertTrue(report, report.contains("&req_t=" + t + "&"));
            assertTrue(report, report.contains("&req_o=" + o + "&"));
            // t is passed as the second argument, so o can only be read together with the t it was
            // sent with.
            String params = StringUtils.AESdecrypt(o, t);
            assertNotNull(params);
            // The parameters begin with appid= and end with the "&uid=7" passed in, so the given
            // builder is appended after the fields AESencryption adds itself.
            assertTrue(params, params.startsWith("appid=") && params.endsWith("&uid=7"));
        } finally {
            System.clearProperty(Soul.BASE_URL_PROPERTY);
            server.stop(0);
        }
    }

    /**
     * XYHttpUtils' GET sends each value whole, whatever spaces, "&" or Chinese it holds.
     */
    @Test
    public void getRequestSendsEachParameterValueWhole() throws Exception {
        final List<String> queries = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // getQuery decodes the query, unlike getRawQuery in the first test, so the assertion
            // compares decoded text.
            queries.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
            params.put("subject", "月卡 & 礼包");
            // EVENT_ALIPAY adds action=alipaymobile ahead of the given parameters.
            new XYHttpUtils<Object>(null, NetWorkAction.EVENT_ALIPAY).doGetRequest("http://127.0.0.1:" + server.getAddress().getPort(), params);
            for (int i = 0; i < 500 && queries.isEmpty(); i++) {
                Thread.sleep(10);
            }
            // The decoded query shows "&" inside the value, so it must have been sent as %26;
            // otherwise the value would have been split into two parameters.
            assertEquals("[action=alipaymobile&subject=月卡 & 礼包]", queries.toString());
        } finally {
            server.stop(0);
        }
    }
}
