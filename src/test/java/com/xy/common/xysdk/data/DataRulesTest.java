/*
 * Checks Gson parsing of XYCommonResp. errNo 0 counts as success and fills the typed result, while
 * errNo given as the strings "222" or "204" counts as failure. The output of toString() can be
 * parsed back to the same msg.
 */
package com.xy.common.xysdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.bean.TokenOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void replySucceedsOnlyOnErrNoZeroAndPrintsBackAsItsJson() {
        // The anonymous subclass keeps the generic argument, so Gson builds a TokenOrderBean for
        // result.
        TypeToken<XYCommonResp<TokenOrderBean>> type = new TypeToken<XYCommonResp<TokenOrderBean>>() {
        };
        XYCommonResp<TokenOrderBean> ok = new Gson().fromJson(
                "{\"errNo\":0,\"msg\":\"ok\",\"result\":{\"o\":\"cipher\",\"t\":\"1700000000\"}}", type.getType());
        assertTrue(ok.isSuccess());
        // The JSON keys "o" and "t" land in orderNo and token, as these two assertions show.
        assertEquals("cipher", ok.result.orderNo);
        assertEquals("1700000000", ok.result.token);

        // errNo arrives here as a string, and the reply has no result object at all.
        XYCommonResp<TokenOrderBean> risk = new Gson().fromJson("{\"errNo\":\"222\",\"msg\":\"need verify\"}", type.getType());
        assertFalse(risk.isSuccess());
        // Parsed as the raw class with errNo as its only field, the reply still reports failure.
        assertFalse(new Gson().fromJson("{\"errNo\":\"204\"}", XYCommonResp.class).isSuccess());
        // XYJsonCallback.onError parses body().toString() back to show its msg.
        assertEquals("need verify", new Gson().fromJson(risk.toString(), XYCommonResp.class).msg);
    }
}
