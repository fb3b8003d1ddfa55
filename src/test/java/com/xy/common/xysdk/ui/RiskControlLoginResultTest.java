/*
 * Checks how the unusual-location screens pass their outcome to RiskControlLogin.callback, a
 * static field that each test sets to a RecordingCallback. One test presses
 * XYSetUsuallyLocationActivity's close and skip buttons. The other feeds a successful reply
 * straight into XYAllopatryRiskVerifyCallback, first with RiskControlLogin.commonLocations at "1"
 * and then at "0", and checks which screen starts and what the callback receives.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The unusual-location login hands its result to the callback RiskControlLogin keeps for the
 * login that started it.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskControlLoginResultTest {

    /**
     * Records results in call order. A failure is stored as "fail <code>", so successes and
     * failures can be compared in a single list assertion.
     */
    private static class RecordingCallback implements ResultCallback {
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(String data) {
            results.add(data);
        }

        @Override
        public void onFail(int code, String msg) {
            results.add("fail " + code);
        }
    }

    /**
     * Finds the view by its resource-id name in the app's package, clicks it, then idles the main
     * looper so anything the click posted has run before the asserts.
     */
    private static void click(Activity activity, String idName) {
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skippingTheUsualLocationReportsNoRiskToTheLoginButClosingDoesNot() {
        RecordingCallback login = new RecordingCallback();
        // What riskControlLogin keeps for the login that asked.
        RiskControlLogin.callback = login;

        XYSetUsuallyLocationActivity closed = Robolectric.buildActivity(XYSetUsuallyLocationActivity.class).setup().get();
        click(closed, "xyyou_iv_close");
        assertTrue(closed.isFinishing());
        // Closing finishes the screen without calling the login back at all.
        assertTrue(login.results.isEmpty());

        XYSetUsuallyLocationActivity skipped = Robolectric.buildActivity(XYSetUsuallyLocationActivity.class).setup().get();
        click(skipped, "xy_btn_skip_usually_location");
        assertTrue(skipped.isFinishing());
        // Skipping calls onSuccess once, with an empty string.
        assertEquals(Collections.singletonList(""), login.results);
    }

    @Test
    public void verifiedCodeOffersTheUsualLocationOnlyWhenTheRiskReplySwitchedItOn() {
        RecordingCallback login = new RecordingCallback();
        RiskControlLogin.callback = login;
        // The activity is built but not set up, so none of its lifecycle runs, and phone is
        // assigned by hand.
        XYAllopatryRiskVerifyCodeActivity verify = Robolectric.buildActivity(XYAllopatryRiskVerifyCodeActivity.class).get();
        verify.phone = "13800000000";
        XYCommonResp<TokenOrderBean> verified = new XYCommonResp<>();
        // errNo "0" marks the reply as a passed code for both branches below.
        verified.errNo = "0";

        // setCommonLoginLocations of the risk reply, as riskControlLogin keeps it.
        RiskControlLogin.commonLocations = "1";
        // With commonLocations at "1", the verified code starts the usual-location screen, hands
        // it the phone, and leaves the login callback untouched.
        new XYAllopatryRiskVerifyCallback(verify, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, verify).onSuccess(new Response<>(verified, null));
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(XYSetUsuallyLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("phone"));
        assertTrue(login.results.isEmpty());

        RiskControlLogin.commonLocations = "0";
        new XYAllopatryRiskVerifyCallback(verify, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, verify).onSuccess(new Response<>(verified, null));
        // With "0", no screen starts and the login gets an empty-string success, the same result a
        // skip gives.
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals(Collections.singletonList(""), login.results);
    }
}
