/*
 * Sends a real request through Soul to a local BackendServer and records how XYJsonCallback
 * delivers the reply. Before each test, the Soul base-URL system property is pointed at the
 * server; after each test, the property is cleared and the server stopped. request() AES-encrypts
 * the URL, records which callback ran, the response and whether it ran on the main looper, then
 * drives the main looper until a callback arrives. The success case decrypts the settings sent
 * back, and the error case checks the 404 code and the toast shown by the base onError.
 */
package com.xy.common.xysdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.backend.BackendServer;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XYJsonCallbackTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Response<XYCommonResp<TokenOrderBean>>> successes = new ArrayList<Response<XYCommonResp<TokenOrderBean>>>();
    private final List<Response<XYCommonResp<TokenOrderBean>>> errors = new ArrayList<Response<XYCommonResp<TokenOrderBean>>>();
    /**
     * Holds one entry per callback; request() stops waiting once the list is non-empty, and the
     * tests read index 0.
     */
    private final List<Boolean> onMainLooper = new ArrayList<Boolean>();

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        // Redirects Soul to the local server, so the example.com-style endpoints in the tests
        // reach it.
        System.setProperty(Soul.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopBackend() {
        // The property is cleared first so that no later test inherits this server's URL.
        System.clearProperty(Soul.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void encryptedRequestReachesTheBackendAndItsDecryptedReplyReachesOnSuccessOnTheMainLooper() throws Exception {
        // The server's settings reply will carry this value, and the test finds it again after
        // decryption.
        server.store.settings.addProperty("XYTheme", "xy3blue");
        request("https://api.gamesdk.example/sdkv3/sdkinit/sdkSettings");

        assertEquals(1, successes.size());
        assertEquals(0, errors.size());
        assertEquals(true, onMainLooper.get(0));
        XYCommonResp<TokenOrderBean> body = successes.get(0).body();
        assertTrue(body.isSuccess());
        // The reply's payload is the encrypted text in orderNo, and decrypting it with token
        // yields the XY2Settings JSON.
        String json = StringUtils.AESdecrypt(body.result.orderNo, body.result.token);
        assertEquals("xy3blue", new Gson().fromJson(json, XY2Settings.class).XYTheme);
    }

    @Test
    public void errorReplyReachesOnErrorWhichShowsTheServersMsg() throws Exception {
        request("https://api.gamesdk.example/sdkv3/sdkinit/noSuchPath");

        assertEquals(0, successes.size());
        assertEquals(1, errors.size());
        assertEquals(true, onMainLooper.get(0));
        // An unknown path gets HTTP 404 from the server, and that reaches onError rather than
        // onSuccess.
        assertEquals(404, errors.get(0).getRawResponse().code());
        assertEquals("no such path: /sdkv3/sdkinit/noSuchPath", ShadowToast.getTextOfLatestToast());
    }

    private void request(String endpoint) throws InterruptedException {
        // Encrypts the query string together with the endpoint into the URL that Soul requests.
        String url = StringUtils.AESencryption(context, new StringBuilder("&gameid=1001"), endpoint);
        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context) {
            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                onMainLooper.add(Looper.myLooper() == Looper.getMainLooper());
                successes.add(response);
            }

            @Override
            public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                onMainLooper.add(Looper.myLooper() == Looper.getMainLooper());
                errors.add(response);
                // Calling super keeps the base behaviour of showing the server's msg as a toast,
                // which the error test checks.
                super.onError(response);
            }
        });
        // Polls for up to 500 rounds of 10 ms, about 5 s in all, and idles the main looper each
        // round so that callbacks posted to it run. For example, a reply that arrives after 120 ms
        // ends the loop in about the 13th round.
        for (int i = 0; i < 500 && onMainLooper.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
