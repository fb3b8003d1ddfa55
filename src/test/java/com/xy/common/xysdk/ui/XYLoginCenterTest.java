package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.JobTestSupport.RecordingCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.ys.soul.Soul;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login hub: the finish step every login ends with, logout, and the screen a login starts on.
 */
@RunWith(RobolectricTestRunner.class)
public class XYLoginCenterTest {

    private Activity game;

    @Before
    public void setUp() {
        // Any request the steps send stays on loopback, where nothing answers.
        System.setProperty(Soul.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        StringUtils.isOneClickLogin = false;
        XYLoginCenter.callback = null;
    }

    private static XYUserInfo user(String id, String account) {
        XYUserInfo user = new XYUserInfo();
        user.id = id;
        user.token = "token" + id;
        user.account = account;
        user.password = "secret";
        user.type = "0";
        return user;
    }

    private String nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void finishStepSetsTheUserSavesTheHistoryAndTellsTheGameOnce() {
        RecordingCallback game = new RecordingCallback();
        XYLoginCenter.instance().dispatchLogin(this.game, game);
        XYUserInfo user = user("1001", "player1");
        XYSdkPresenter.userInfo = user;

        XYLoginCenter.instance().saveUserInfo(this.game, user);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(user, XYLoginCenter.getUser());
        assertSame(user, XYSdkPresenter.userInfo);
        assertTrue(XYLoginCenter.instance().isLogined());
        assertTrue(StringUtils.isLogined);
        List<XY_HistoryInfo> history = new AccountHistoryStore(this.game).loadHistory();
        assertEquals(1, history.size());
        assertEquals("player1", history.get(0).getPhone());
        assertEquals("1001", history.get(0).getUid());
        assertEquals(1, game.calls.size());
        assertEquals("success 1001 player1", game.calls.get(0));
    }

    @Test
    public void logoutClearsTheUserTellsTheGameAndOpensTheAccountList() throws InterruptedException {
        RecordingCallback game = new RecordingCallback();
        XYLoginCenter.instance().dispatchLogin(this.game, game);
        nextScreen();
        XYUserInfo user = user("1002", "player2");
        XYSdkPresenter.userInfo = user;
        XYLoginCenter.instance().saveUserInfo(this.game, user);
        // The requests the login's follow-up steps sent fail and reach their callbacks.
        settle(500);
        nextScreen();

        XYSdkPresenter.logout(this.game);

        assertNull(XYLoginCenter.getUser());
        assertNull(XYSdkPresenter.userInfo);
        assertFalse(StringUtils.isLogined);
        assertEquals("cancel", game.calls.get(game.calls.size() - 1));
        assertEquals(XYChangeAccountActivity.class.getName(), nextScreen());
    }

    @Test
    public void loginStartsOnTheScreenTheHistoryAndSettingsCallFor() {
        // Nothing saved, no one-click login: the login page.
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYLoginThemeActivity.class.getName(), nextScreen());

        // Nothing saved, the number prefetched and one-click switched on: one-click login.
        XY2Settings settings = new XY2Settings();
        settings.yd_autologin = "1";
        XYSdkPresenter.setSettings(settings);
        StringUtils.isOneClickLogin = true;
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYEmptyActivity.class.getName(), nextScreen());

        // One account saved: it logs in by itself.
        new AccountHistoryStore(game).insert(new XY_HistoryInfo("player3", "secret", System.currentTimeMillis(), "1003", "token1003", "0"));
        XYLoginCenter.instance().dispatchLogin(game, null);
        assertEquals(XYAutoLoginActivity.class.getName(), nextScreen());
    }
}
