package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.entry;
import static com.xy.common.xysdk.ui.JobTestSupport.idleUntil;
import static com.xy.common.xysdk.ui.JobTestSupport.newProcess;
import static com.xy.common.xysdk.ui.JobTestSupport.started;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.JobTestSupport.RecordingCallback;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The channel logins and the Douyin live entry: each third-party service is not here, and the SDK
 * handles that the way its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    private BackendServer server;
    private Activity game;
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void start() throws Exception {
        server = startBackend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        newProcess();
        XYSdkPresenter.userInfo = null;
        XYSdkPresenter.isDouYinCloud = false;
        XYSdkPresenter.setSettings(null);
        DouYinReporter.initialized = false;
        WechatLoginHelper.miniGameEnabled = false;
        WechatLoginHelper.openId = "";
        XYLoginCenter.callback = null;
        StringUtils.channelLock = "";
        stopBackend(server);
    }

    private XYUserInfo logIn() {
        BackendStore.Account account = server.store.addAccount("player1", "secret1");
        XYSdkPresenter.userInfo = user(account);
        return XYSdkPresenter.userInfo;
    }

    @Test
    public void douyinLoginThatDouyinCannotAuthoriseShowsTheFailureAndStaysOnTheDouyinScreen() throws Exception {
        // xyconfig.json's DouYinMiniGame.
        DouYinReporter.initialized = true;
        XYSdkPresenter.login(game, callback);
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        assertEquals(XYDouYinLoginActivity.class.getName(), loginScreen.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        XYDouYinLoginActivity login = Robolectric.buildActivity(XYDouYinLoginActivity.class, loginScreen).setup().get();
        login.findViewById(ResourceUtils.getResId(login, "id", "xy_btn_login_dy_login")).performClick();
        Intent entry = started(login, 3000);
        assertEquals(DouYinEntryActivity.class.getName(), entry.getComponent().getClassName());

        DouYinEntryActivity douyinResult = Robolectric.buildActivity(DouYinEntryActivity.class, entry).setup().get();
        assertEquals("抖音唤起失败", ShadowToast.getTextOfLatestToast());
        assertTrue(douyinResult.isFinishing());
        assertNull(shadowOf(douyinResult).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void douyinAccountListClosesWithTheServersAnswerWhenItCannotFindTheAccounts() throws Exception {
        Intent withCode = new Intent(game, XYDouYinListActivity.class).putExtra("code", "auth-code");
        XYDouYinListActivity list = Robolectric.buildActivity(XYDouYinListActivity.class, withCode).setup().get();
        idleUntil(3000, () -> list.isFinishing());
        assertTrue(list.isFinishing());
        assertEquals("抖音登录暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void douyinCloudLoginFailsThroughItsCallbackIntoOnLoginError() throws Exception {
        XYSdkPresenter.isDouYinCloud = true;
        XYSdkPresenter.onCreate(game);
        XYSdkPresenter.login(game, callback);
        idleUntil(5000, () -> !callback.calls.isEmpty());
        assertEquals("[error cloud game not available]", callback.calls.toString());
    }

    @Test
    public void oneClickLoginThatGetsNoTokenLandsOnTheAccountLoginScreen() throws Exception {
        server.store.settings.addProperty("yd_autologin", "4");
        XYSdkPresenter.isSdkSettings = false;
        XYSdkPresenter.onCreate(game);
        Intent empty = started(game, 3000);
        assertEquals(XYEmptyActivity.class.getName(), empty.getComponent().getClassName());

        XYEmptyActivity oneClick = Robolectric.buildActivity(XYEmptyActivity.class, empty).setup().get();
        Intent login = shadowOf(oneClick).getNextStartedActivity();
        assertEquals(XYLoginThemeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("one-click login not available", login.getStringExtra("toastMsg"));
        assertTrue(oneClick.isFinishing());
    }

    @Test
    public void miniGameRoleChoiceAfterLoginGivesTheLoginTheMiniGamesOpenIdOrCancelsIt() throws Exception {
        XYUserInfo user = logIn();
        // xyconfig.json's WechatMiniGame; the player has a role in the mini-game and one in the app.
        WechatLoginHelper.miniGameEnabled = true;
        WechatLoginHelper.openId = "";
        JsonObject miniGame = entry("openId", "wx-open-1");
        miniGame.add("miniPlayerInfo", entry("rName", "小游戏角色", "loginTime", "1700000000"));
        server.store.service.miniGames.put(user.id, miniGame);
        server.store.service.roles.put(user.id, entry("rName", "剑客", "loginTime", "1800000000"));
        final List<String> results = new ArrayList<String>();
        XYLoginCenter.callback = callback;

        WechatLoginHelper.checkMiniGameInfo(game, user.id, user.token, "13800000000", true, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                results.add("success");
            }

            @Override
            public void onFail(int code, String message) {
                results.add("fail");
            }
        });
        Intent roleScreen = started(game, 3000);
        assertEquals(XYLoginRoleActivity.class.getName(), roleScreen.getComponent().getClassName());
        XYLoginRoleActivity choice = Robolectric.buildActivity(XYLoginRoleActivity.class, roleScreen).setup().get();
        // The role played last comes first.
        assertEquals("剑客", ((TextView) choice.findViewById(ResourceUtils.getResId(choice, "id", "xy_tv_name_one_rolelogin"))).getText().toString());
        choice.findViewById(ResourceUtils.getResId(choice, "id", "xy_rl_two_rolelogin")).performClick();
        choice.findViewById(ResourceUtils.getResId(choice, "id", "xy_btn_action_rolelogin")).performClick();
        assertEquals("wx-open-1", WechatLoginHelper.openId);
        assertEquals("[success]", results.toString());
        assertTrue(choice.isFinishing());

        // Opened from one-click login, backing out cancels the game's login.
        XYLoginRoleActivity again = Robolectric.buildActivity(XYLoginRoleActivity.class, roleScreen).setup().get();
        again.findViewById(ResourceUtils.getResId(again, "id", "iv_query_back")).performClick();
        assertEquals("[cancel]", callback.calls.toString());
        assertEquals("[success]", results.toString());
    }

    @Test
    public void douyinLiveFromTheUserCentreAsksFirstAndStopsWhereTheLiveServiceFails() throws Exception {
        newProcess();
        logIn();
        StringUtils.channelLock = "DY";
        XY2Settings settings = new XY2Settings();
        settings.floatSwitchSet = Arrays.asList("13");
        XYSdkPresenter.setSettings(settings);
        XYUserCenterActivity centre = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        GridView menu = centre.gridView;
        menu.performItemClick(null, 0, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("欢迎使用抖音直播", ((TextView) dialog.findViewById(ResourceUtils.getResId(centre, "id", "xyyou_tv_content_dialog"))).getText().toString());
        dialog.findViewById(ResourceUtils.getResId(centre, "id", "xyyou_tv_ok_dialog")).performClick();
        assertEquals("已解除抖音账号授权", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 立即直播: the live service cannot start, so neither the microphone is asked for nor a live started.
        dialog.findViewById(ResourceUtils.getResId(centre, "id", "xyyou_tv_cancel_dialog")).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(centre, 3000));
        assertEquals("douyin_clear", server.store.service.reports("/sdkv3/sdklog/openisclick").get(0).get("event"));
    }
}
