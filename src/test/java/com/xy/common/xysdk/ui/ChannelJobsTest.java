/*
 * Drives the SDK's channel logins end to end under Robolectric against a local BackendServer. The
 * flows covered are Douyin login, Douyin cloud login, the three outcomes of one-click phone login,
 * the WeChat mini-game role choice and Douyin live from the user centre. Each test sets static SDK
 * switches, starts screens through Robolectric and follows the intents they start using
 * JobTestSupport helpers. Assertions check the RecordingCallback's recorded calls and the backend
 * store. Because most of this state is static, stop() resets every switch the tests touch before
 * stopping the backend.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.clickAgain;
import static com.xy.common.xysdk.ui.JobTestSupport.entry;
import static com.xy.common.xysdk.ui.JobTestSupport.idleUntil;
import static com.xy.common.xysdk.ui.JobTestSupport.loadSettings;
import static com.xy.common.xysdk.ui.JobTestSupport.newProcess;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static com.xy.common.xysdk.ui.JobTestSupport.started;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.type;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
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
import com.ys.soul.Soul;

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
import java.util.concurrent.CountDownLatch;

/**
 * The channel logins and the Douyin live entry: Douyin authorisation and one-click login answer
 * through their stand-ins; Douyin cloud game and live are not here, and the SDK handles that the
 * way its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    private BackendServer server;
    private Activity game;
    /**
     * Records each login result as text, so tests compare its toString() with strings such as
     * "[success uid name]".
     */
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void start() throws Exception {
        server = startBackend();
        // A plain Activity plays the game's activity, the screen from which the SDK starts its own
        // screens.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // The login's follow-up requests are answered before the player leaves.
        settle(500);
        // Logs out only when a login actually succeeded, so tests that never logged in skip it.
        if (XYLoginCenter.getUser() != null) {
            XYSdkPresenter.logout(game);
        }
        newProcess();
        // These fields are static, so any value a test leaves set would carry into the next test
        // unless it is reset here.
        XYSdkPresenter.userInfo = null;
        XYSdkPresenter.isDouYinCloud = false;
        XYSdkPresenter.setSettings(null);
        DouYinReporter.initialized = false;
        WechatLoginHelper.miniGameEnabled = false;
        WechatLoginHelper.openId = "";
        XYLoginCenter.callback = null;
        StringUtils.channelLock = "";
        StringUtils.isOneClickLogin = false;
        StringUtils.isHideLogin = false;
        XYSdkPresenter.config = null;
        // The backend stops last, after logout, which may still send requests to it.
        stopBackend(server);
    }

    /**
     * Creates a backend account and installs its user info directly, so the test skips the login
     * screens.
     */
    private XYUserInfo logIn() {
        BackendStore.Account account = server.store.addAccount("player1", "secret1");
        XYSdkPresenter.userInfo = user(account);
        return XYSdkPresenter.userInfo;
    }

    @Test
    public void douyinLoginAuthorisesListsTheDouyinAccountAndLogsIn() throws Exception {
        // xyconfig.json's DouYinMiniGame.
        DouYinReporter.initialized = true;
        loadSettings(game);
        XYSdkPresenter.login(game, callback);
        // With Douyin initialised, login() opens the Douyin login screen as the game's next
        // activity.
        Intent loginScreen = shadowOf(game).getNextStartedActivity();
        assertEquals(XYDouYinLoginActivity.class.getName(), loginScreen.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        XYDouYinLoginActivity login = Robolectric.buildActivity(XYDouYinLoginActivity.class, loginScreen).setup().get();
        login.findViewById(ResourceUtils.getResId(login, "id", "xy_btn_login_dy_login")).performClick();
        // The login button's result comes back through DouYinEntryActivity, which finishes at
        // once.
        DouYinEntryActivity douyinResult = next(login, DouYinEntryActivity.class);
        assertTrue(douyinResult.isFinishing());

        // The first Douyin sign-in makes the player's account.
        next(douyinResult, XYDouYinListActivity.class);
        idleUntil(5000, () -> !callback.calls.isEmpty());
        // The test created no accounts, so the store's only account is the one made by the Douyin
        // sign-in.
        BackendStore.Account account = server.store.accounts.values().iterator().next();
        assertTrue(account.douyinOpenId.startsWith("dy"));
        // For example, uid 7 with open id dy123 would be recorded as "[success 7 dy123]".
        assertEquals("[success " + account.uid + " " + account.douyinOpenId + "]", callback.calls.toString());
        assertEquals(account.uid, XYLoginCenter.getUser().id);
    }

    @Test
    public void douyinCloudLoginFailsThroughItsCallbackIntoOnLoginError() throws Exception {
        // Set before onCreate and login so that both take the cloud path.
        XYSdkPresenter.isDouYinCloud = true;
        XYSdkPresenter.onCreate(game);
        XYSdkPresenter.login(game, callback);
        idleUntil(5000, () -> !callback.calls.isEmpty());
        // The cloud failure reaches the game as an error call carrying this message.
        assertEquals("[error cloud game not available]", callback.calls.toString());
    }

    /**
     * A game with a one-click app id and this yd_autologin, on a device with this line number (null:
     * none), started as games code it: init, onCreate and login at once; the one screen it opens.
     */
    private <T extends Activity> T startOneClickGame(String autoLogin, String lineNumber, Class<T> screen) throws Exception {
        newProcess();
        XYLoginCenter.instance().initCountDownLatch = new CountDownLatch(3);
        server.store.config.addProperty("ydappid", "yd-app-1");
        // The tests show that "0" opens the login page, while "4" logs in directly when the device
        // has a line number and opens the login page when it has none.
        server.store.settings.addProperty("yd_autologin", autoLogin);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Passing null leaves the device with no line number.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(lineNumber);
        // Clearing both flags makes init fetch the settings and config from the backend again.
        XYSdkPresenter.isSdkSettings = false;
        XYSdkPresenter.config = null;
        XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1000", false);
        // init waits for the config only the first time in a process.
        idleUntil(5000, () -> XYSdkPresenter.config != null);
        XYSdkPresenter.onCreate(game);
        XYSdkPresenter.login(game, callback);
        // Returns the one screen the game started, which must be of the given class.
        return next(game, screen);
    }

    @Test
    public void aOneClickGameThatAutoLogsInByAccountOpensTheLoginPage() throws Exception {
        startOneClickGame("0", "13800000020", XYLoginThemeActivity.class);
        // One-click mode is on even though auto-login by account opens the login page instead.
        assertTrue(StringUtils.isOneClickLogin);
    }

    @Test
    public void oneClickLoginWithTheLineNumberLogsInThatPhonesNewAccountForTheGame() throws Exception {
        startOneClickGame("4", "13800000021", XYEmptyActivity.class);
        idleUntil(5000, () -> !callback.calls.isEmpty());
        settle(500);
        // The server created this account for the phone number during the one-click login.
        BackendStore.Account account = server.store.accountByMobile("13800000021");
        assertEquals("[success " + account.uid + " 13800000021]", callback.calls.toString());
        // After the one-click screen, the game starts nothing else.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void oneClickLoginThatCannotReachTheServerGoesBackToTheLoginPage() throws Exception {
        XYLoginThemeActivity login = startOneClickGame("0", "13800000023", XYLoginThemeActivity.class);
        // The network is down when the one-click token goes to the server.
        System.setProperty(Soul.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        click(login, "xy_ll_mianmi_login");
        XYEmptyActivity oneClick = next(login, XYEmptyActivity.class);
        Intent back = started(oneClick, 5000);
        assertNotNull(back);
        assertEquals(XYLoginThemeActivity.class.getName(), back.getComponent().getClassName());
        // The failure sends the login page back with this text as its toastMsg extra.
        assertEquals("登陆异常", back.getStringExtra("toastMsg"));
        assertTrue(oneClick.isFinishing());
    }

    @Test
    public void oneClickLoginWithNoLineNumberOpensOneLoginPageForTheGame() throws Exception {
        // The account is created before the game starts, so the password login later in the test
        // succeeds.
        BackendStore.Account account = server.store.addAccount("player22", "secret22");
        XYLoginThemeActivity login = startOneClickGame("4", null, XYLoginThemeActivity.class);
        // With no line number, one-click mode stays off.
        assertFalse(StringUtils.isOneClickLogin);
        click(login, "xy_ll_btnaccount_login");
        type(login, "xy_et_account_login", "player22");
        type(login, "xy_et_password_login", "secret22");
        clickAgain(login, "xy_btn_action_login");
        idleUntil(10000, () -> !callback.calls.isEmpty());
        assertEquals("[success " + account.uid + " player22]", callback.calls.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void miniGameRoleChoiceAfterLoginGivesTheLoginTheMiniGamesOpenIdOrCancelsIt() throws Exception {
        XYUserInfo user = logIn();
        // xyconfig.json's WechatMiniGame; the player has a role in the mini-game and one in the app.
        WechatLoginHelper.miniGameEnabled = true;
        // Starts empty so that the assertion after the choice proves the choice set it.
        WechatLoginHelper.openId = "";
        JsonObject miniGame = entry("openId", "wx-open-1");
        miniGame.add("miniPlayerInfo", entry("rName", "小游戏角色", "loginTime", "1700000000"));
        server.store.service.miniGames.put(user.id, miniGame);
        // This role's loginTime, 1800000000, is later than the mini-game role's 1700000000, so it
        // is listed first.
        server.store.service.roles.put(user.id, entry("rName", "剑客", "loginTime", "1800000000"));
        final List<String> results = new ArrayList<String>();
        // Gives the role screen's back button the callback through which it cancels the login.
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
        // Selects the second row, the mini-game role, before confirming; this gives
        // WechatLoginHelper the mini-game's open id.
        choice.findViewById(ResourceUtils.getResId(choice, "id", "xy_rl_two_rolelogin")).performClick();
        choice.findViewById(ResourceUtils.getResId(choice, "id", "xy_btn_action_rolelogin")).performClick();
        assertEquals("wx-open-1", WechatLoginHelper.openId);
        assertEquals("[success]", results.toString());
        assertTrue(choice.isFinishing());

        // Opened from one-click login, backing out cancels the game's login.
        XYLoginRoleActivity again = Robolectric.buildActivity(XYLoginRoleActivity.class, roleScreen).setup().get();
        again.findViewById(ResourceUtils.getResId(again, "id", "iv_query_back")).performClick();
        assertEquals("[cancel]", callback.calls.toString());
        // Backing out reaches only the login callback, and the ResultCallback receives nothing
        // more.
        assertEquals("[success]", results.toString());
    }

    @Test
    public void douyinLiveFromTheUserCentreAsksFirstAndStopsWhereTheLiveServiceFails() throws Exception {
        newProcess();
        logIn();
        // With the channel lock "DY" and this float switch, the first item of the user-centre menu
        // opens the Douyin live dialog.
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
        // The OK button clears the Douyin authorisation but leaves the dialog open.
        assertEquals("已解除抖音账号授权", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 立即直播: the live service cannot start, so neither the microphone is asked for nor a live started.
        dialog.findViewById(ResourceUtils.getResId(centre, "id", "xyyou_tv_cancel_dialog")).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(centre, 3000));
        // The click is reported to the backend's openisclick log with the event douyin_clear.
        assertEquals("douyin_clear", server.store.service.reports("/sdkv3/sdklog/openisclick").get(0).get("event"));
    }
}
