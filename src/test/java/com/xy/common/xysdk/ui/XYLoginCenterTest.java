/*
 * Robolectric tests of which screen XYLoginCenter.dispatchLogin opens, judged by the saved account
 * history, the XY2Settings given to XYSdkPresenter and the one-click flag in StringUtils. setUp
 * resets the static state the launch reads, and nextScreen reads the class of the activity that
 * was started. The three cases run in order and each adds to the state of the one before, so the
 * last case still has one-click switched on when the saved account is added.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.ys.soul.Soul;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login hub: the screen a login starts on.
 */
@RunWith(RobolectricTestRunner.class)
public class XYLoginCenterTest {

    /**
     * The activity every dispatch starts from, also set as StringUtils.gameActivity.
     */
    private Activity game;

    @Before
    public void setUp() {
        // Any request the steps send stays on loopback, where nothing answers.
        System.setProperty(Soul.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        // Static fields keep their values from one test to the next in a run, so each test starts
        // from these values.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        StringUtils.isOneClickLogin = false;
        XYLoginCenter.callback = null;
    }

    private String nextScreen() {
        // Runs any work posted to the main looper first, so a launch that was posted is counted.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // launches since the one before; null means no screen was opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginStartsOnTheScreenTheHistoryAndSettingsCallFor() {
        // Nothing saved, no one-click login: the login page.
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYLoginThemeActivity.class.getName(), nextScreen());

        // Nothing saved, the number prefetched and one-click switched on: one-click login.
        XY2Settings settings = new XY2Settings();
        settings.yd_autologin = "1";
        // The settings are handed over through a static call and stay set for the next step.
        XYSdkPresenter.setSettings(settings);
        StringUtils.isOneClickLogin = true;
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYEmptyActivity.class.getName(), nextScreen());

        // One account saved: it logs in by itself.
        new AccountHistoryStore(game).insert(new XY_HistoryInfo("player3", "secret", System.currentTimeMillis(), "1003", "token1003", "0"));
        // One-click and yd_autologin are still on from the step before, so a saved account wins
        // over one-click.
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYAutoLoginActivity.class.getName(), nextScreen());
    }
}
