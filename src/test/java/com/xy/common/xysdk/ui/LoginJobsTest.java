/*
 * Robolectric tests that drive whole login jobs, and one recharge, through XYSdkPresenter against
 * a BackendServer. Each test seeds accounts, settings or config in the server's store, then checks
 * the RecordingCallback history, the toasts and the screens started. @Before starts the backend
 * and clears the SDK statics a game process would start without, and @After logs out any user so
 * the next test starts with nobody signed in. The static lastLogin carries across tests and keeps
 * successive logins 2 s apart. Some tests swap Soul's OkHttpClient by reflection to hold back or
 * fail the settings request, restoring it in a finally block.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.clickAgain;
import static com.xy.common.xysdk.ui.JobTestSupport.idleUntil;
import static com.xy.common.xysdk.ui.JobTestSupport.newProcess;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.type;
import static com.xy.common.xysdk.ui.JobTestSupport.typeCode;
import static com.xy.common.xysdk.ui.JobTestSupport.view;
import static com.xy.common.xysdk.ui.JobTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.util.AccountLoginUtils;
import com.xy.common.xysdk.ui.JobTestSupport.RecordingCallback;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The login jobs as a game runs them: init and onCreate, then login through the SDK's own screens,
 * with the stand-in backend answering.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private BackendServer server;
    private Activity game;
    private final RecordingCallback callback = new RecordingCallback();
    /**
     * Static, so the 2 s gap holds across test methods in one JVM. It is set just after each login
     * screen appears.
     */
    private static long lastLogin;

    @Before
    public void startGame() throws Exception {
        server = startBackend();
        // A fresh game process: nothing fetched yet.
        XYSdkPresenter.setSettings(null);
        XYSdkPresenter.isSdkSettings = false;
        XYSdkPresenter.config = null;
        XYLoginCenter.callback = null;
        StringUtils.isOneClickLogin = false;
    }

    @After
    public void stopGame() throws Exception {
        // The next game starts with no one logged in.
        if (XYLoginCenter.getUser() != null) {
            // Waits for running requests first, so their answers do not land after logout or after
            // the server has stopped.
            quiet();
            XYSdkPresenter.logout(game);
            // Runs what logout posted before the backend goes away.
            shadowOf(Looper.getMainLooper()).idle();
        }
        stopBackend(server);
    }

    private void init() {
        // App key "1000" is what the first test expects to find in StringUtils.appid and
        // XYSdkPresenter.gameId.
        XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1000", false);
        // A bare Activity plays the game and is handed to onCreate and login.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        XYSdkPresenter.onCreate(game);
    }

    /** init, onCreate and login as a game calls them; the screen the SDK opens. */
    private Activity login() throws Exception {
        init();
        // login drops a call that comes within 2 s of the one before.
        Thread.sleep(Math.max(0, lastLogin + 2000 - System.currentTimeMillis()));
        XYSdkPresenter.login(game, callback);
        // next waits up to 10 s, because login may first wait for the config and settings answers.
        Activity screen = next(game);
        // Taken after the screen appeared, so the next login's sleep counts from a later moment
        // and the gap can only come out longer than 2 s.
        lastLogin = System.currentTimeMillis();
        return screen;
    }

    /** Waits until no request is under way and the answers were handled. */
    private static void quiet() throws Exception {
        // Polls for up to 10 s and returns without failing on timeout. The 20 ms sleep inside lets
        // a call that has just finished post its callback before the looper is judged idle. Both
        // must hold together: no call running on Soul's client dispatcher and nothing pending on
        // the main looper.
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Thread.sleep(20);
                return Soul.getClient().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /**
     * True once the callback logged anything, whether success, error or cancel.
     */
    private Callable<Boolean> called() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !callback.calls.isEmpty();
            }
        };
    }

    private static Callable<Boolean> userLoaded() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // userInfo is set once the login answer was handled, which can be before the
                // game's callback ran; auto login, for example, enters the game 2 s later.
                return XYSdkPresenter.userInfo != null;
            }
        };
    }

    /** The toast shown since the last click, once it came (10 s at most). */
    private static String toast() throws Exception {
        // Does not fail on timeout, so the caller's assertEquals then sees null. click resets
        // ShadowToast first, so the text belongs to the last click.
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initReadsTheGameSetupFetchesConfigAndSettingsAndReleasesLogin() throws Exception {
        // The age 12 has to appear in the login screen's notice, which shows the settings arrived
        // before the screen was built.
        server.store.settings.addProperty("game_age_notice", "12");
        // A new process: login waits for the settings, so the screen shows their notice.
        newProcess();
        // A latch of count 3; the assertion below that its count is 0 shows all three countdowns
        // came during init and login.
        XYLoginCenter.instance().initCountDownLatch = new CountDownLatch(3);
        Activity screen = login();
        // The app key from the manifest's meta-data, the config and settings as the server keeps them.
        assertEquals("1000", StringUtils.appid);
        assertEquals("1000", XYSdkPresenter.gameId);
        assertEquals("3", XYSdkPresenter.config.permission_strategy);
        assertEquals(0, XYLoginCenter.instance().initCountDownLatch.getCount());
        assertEquals(XYLoginThemeActivity.class, screen.getClass());
        TextView notice = view(screen, "xy_tv_tipage_phonelogin");
        assertEquals("本游戏适合12岁以上玩家", notice.getText().toString());
    }

    @Test
    public void initWaitsForTheConfigNoLongerThanItTakes() throws Exception {
        // A new process: init waits for the config.
        for (String latch : new String[]{"configLatch", "latch2s", "latch10s", "latch20s", "latch30s"}) {
            Field field = XYSdkPresenter.class.getDeclaredField(latch);
            field.setAccessible(true);
            field.set(null, new CountDownLatch(1));
        }
        long start = System.currentTimeMillis();
        XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1000", false);
        assertEquals("3", XYSdkPresenter.config.permission_strategy);
        // Under 1 s on the loopback backend shows init stopped waiting once the config came,
        // rather than waiting out some longer latch.
        assertTrue(System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void loginWaitsForTheSettingsAndTheTheme() throws Exception {
        // A new process on a slow network: the settings answer, which offers one-click login, is held back.
        server.store.settings.addProperty("yd_autologin", "1");
        newProcess();
        XYLoginCenter.instance().initCountDownLatch = new CountDownLatch(3);
        // Set to false so the assertion at the end shows that login itself set it.
        XYLoginCenter.instance().isXYTheme = false;
        final CountDownLatch settingsHeld = new CountDownLatch(1);
        Field client = Soul.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient plain = Soul.getClient();
        // The interceptor holds only the settings call, for up to 10 s or until released below.
        // The result of await is ignored, so after 10 s the request proceeds anyway.
        client.set(null, plain.newBuilder().addInterceptor(chain -> {
            try {
                if (chain.request().url().encodedPath().endsWith("/sdkSettings")) {
                    settingsHeld.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // Wrapped because OkHttp interceptors may only throw IOException, which OkHttp
                // reports as a failed call.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            init();
            // Same pacing as login(), done by hand because login() would also wait for the screen.
            Thread.sleep(Math.max(0, lastLogin + 2000 - System.currentTimeMillis()));
            XYSdkPresenter.login(game, callback);
            // With the settings still held, 1 s of draining must start no screen.
            settle(1000);
            assertNull(shadowOf(game).getNextStartedActivity());

            // Releases the held request; the theme screen must then follow within next's 10 s.
            settingsHeld.countDown();
            assertEquals(XYLoginThemeActivity.class, next(game).getClass());
            lastLogin = System.currentTimeMillis();
            assertTrue(XYLoginCenter.instance().isXYTheme);
        } finally {
            // Restored in finally, so a failing test does not leave the interceptor on the shared
            // static client.
            client.set(null, plain);
        }
    }

    @Test
    public void withTheSettingsUnreachableTheLoginPageOffersNoOneClickAndAccountLoginWorks() throws Exception {
        // A one-click game on a phone with its SIM ready; the settings request fails on the network.
        BackendStore.Account account = server.store.addAccount("player06", "secret06");
        server.store.config.addProperty("ydappid", "yd-app-1");
        // The granted permission, the line number and the ready SIM give the phone the state the
        // comment above describes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setLine1Number("13800000006");
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        newProcess();
        XYLoginCenter.instance().initCountDownLatch = new CountDownLatch(3);
        Field client = Soul.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient plain = Soul.getClient();
        client.set(null, plain.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/sdkSettings")) {
                // The settings call fails outright here, unlike the previous test, where it
                // succeeds late.
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            Activity screen = login();
            // One-click login is still flagged on, yet its panel stays hidden.
            assertTrue(StringUtils.isOneClickLogin);
            assertEquals(View.GONE, view(screen, "xy_ll_mianmi_login").getVisibility());
            click(screen, "xy_ll_btnaccount_login");
            type(screen, "xy_et_account_login", "player06");
            type(screen, "xy_et_password_login", "secret06");
            clickAgain(screen, "xy_btn_action_login");
            idleUntil(10000, called());
            // Exactly one entry, so no error or cancel was reported before the success.
            assertEquals("[success " + account.uid + " player06]", callback.calls.toString());
        } finally {
            client.set(null, plain);
        }
    }

    @Test
    public void thePhonesSharedAccountsAreOfferedWhenTheSdksOwnHistoryCannotBeOpened() throws Exception {
        // The history database was left by a later SDK version; the phone's shared record holds an account.
        File history = RuntimeEnvironment.getApplication().getDatabasePath("xy_account_history.db");
        // mkdirs, since the databases folder may not exist yet in a fresh Robolectric application.
        history.getParentFile().mkdirs();
        SQLiteDatabase later = SQLiteDatabase.openOrCreateDatabase(history, null);
        // The version is written straight into the file before the SDK ever opens it.
        later.setVersion(2);
        later.close();
        BackendStore.Account account = server.store.addAccount("player07", "secret07");
        // Both callbacks are empty: the record only has to be saved for the SDK to find, and the
        // result is not checked.
        AccountLoginUtils.saveLoginRecord(RuntimeEnvironment.getApplication(), account.uid, account.token, "player07", "0", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // A game whose config lets the SDK read the shared record, in a new process.
        server.store.config.addProperty("permission_strategy", "1");
        // Cleared by hand, so no earlier test's restriction holds in this one.
        XYSdkPresenter.isPermissionRestricted = false;
        // The screen login() opens starts XYChangeAccountActivity in turn, and the account shown
        // there is the one from the shared record.
        Activity change = next(login(), XYChangeAccountActivity.class);
        assertEquals("player07", ((TextView) view(change, "xy_tv_account_changeAccount")).getText().toString());
    }

    @Test
    public void aMinorsRechargeIsLimitedWhenTheGameLimitsMinors() throws Exception {
        BackendStore.Account minor = server.store.addAccount("player05", "secret05");
        // realcard on the account, together with nonage_limit_pay "1", sets up the minor in a game
        // that limits minors, as the test name puts it.
        minor.realcard = "110101201501011233";
        server.store.settings.addProperty("nonage_limit_pay", "1");
        // A saved history record makes login sign in by itself with the saved token, as in
        // lastAccountLogsInByItself.
        new AccountHistoryStore(RuntimeEnvironment.getApplication()).insert(saved(minor, 1000L));
        login();
        idleUntil(10000, userLoaded());
        // Advancing 2 s runs the delayed entry into the game, and quiet then lets the requests
        // that follow a login finish before recharge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        quiet();

        // The empty lambda ignores pay errors; the refusal is checked through its toast instead.
        XYSdkPresenter.recharge(game, msg -> { }, "6", "order-5", "p1", "60元宝", "s1", "一区", "", "r1", "角色", "1", "", "", "");
        XYPayDialogActivity pay = next(game, XYPayDialogActivity.class);
        click(pay, "bt_pay");
        waitForToast("根据未成年人保护规定，当前账号充值受限");
        // No pay page is started after the refusal.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void accountLoginRefusesBadInputAndTheWrongPasswordThenLogsIn() throws Exception {
        BackendStore.Account account = server.store.addAccount("player01", "secret01");
        Activity screen = login();
        click(screen, "xy_ll_btnaccount_login");
        // Both fields are empty, and the first check reports the missing account.
        clickAgain(screen, "xy_btn_action_login");
        assertEquals("请输入账号", toast());
        type(screen, "xy_et_account_login", "player01");
        // The first password is refused by the format check; the next one passes it but does not
        // match the account.
        type(screen, "xy_et_password_login", "short");
        clickAgain(screen, "xy_btn_action_login");
        assertEquals("密码格式错误", toast());
        type(screen, "xy_et_password_login", "wrong01");
        clickAgain(screen, "xy_btn_action_login");
        assertEquals("账号或密码错误", toast());
        // None of the failures reached the game's callback.
        assertTrue(callback.calls.isEmpty());

        type(screen, "xy_et_password_login", "secret01");
        clickAgain(screen, "xy_btn_action_login");
        idleUntil(10000, called());
        assertEquals("[success " + account.uid + " player01]", callback.calls.toString());
        assertEquals(account.uid, XYLoginCenter.getUser().id);
        // The login screen finishes itself once the login succeeded.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerFillsATrialAccountStoresItAndEntersTheGame() throws Exception {
        Activity screen = login();
        click(screen, "xy_ll_btnaccount_login");
        click(screen, "xy_tv_register_login");
        // Tapping register fills both fields with a generated trial account that the backend does
        // not know yet.
        assertEquals("已随机生成试玩账号，可手动修改。", toast());
        String account = ((EditText) view(screen, "xy_et_account_login")).getText().toString();
        String password = ((EditText) view(screen, "xy_et_password_login")).getText().toString();
        assertNull(server.store.accounts.get(account));

        // The first tap registers the account: userInfo is set and the account is stored, but the
        // game's callback stays empty until the second tap on the same button.
        click(screen, "xy_btn_action_login");
        idleUntil(10000, userLoaded());
        BackendStore.Account stored = server.store.accounts.get(account);
        assertEquals(password, stored.password);
        assertTrue(callback.calls.isEmpty());
        // 开始游戏
        click(screen, "xy_btn_action_login");
        assertEquals("[success " + stored.uid + " " + account + "]", callback.calls.toString());
    }

    @Test
    public void phoneCodeLoginRefusesAWrongCodeThenLogsIn() throws Exception {
        Activity screen = login();
        // A phone number, then the action button, asks the backend for a code.
        type(screen, "xy_et_phone_login", "13800000001");
        click(screen, "xy_btn_action_login");
        XY_CodeView codeView = view(screen, "xy_cv_code_login");
        // The code boxes appear only once the code request got its answer.
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeView.isShown();
            }
        });
        // The backend keeps the last code it sent to each number, so the test can type it, or one
        // sure to differ.
        String code = server.store.lastCode("13800000001");
        // Sleeps out the one-second tap guard before the code is typed.
        Thread.sleep(1000);
        // Picks a wrong code that is sure to differ: "111111" when the real one is "000000",
        // otherwise "000000".
        typeCode(screen, "xy_cv_code_login", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toast());
        assertTrue(callback.calls.isEmpty());

        // Empties the boxes so that the right code fills them from the first one.
        codeView.clearCode();
        Thread.sleep(1000);
        // The earlier error toast is cleared so that it cannot be mistaken for a result of the
        // second try.
        ShadowToast.reset();
        typeCode(screen, "xy_cv_code_login", code);
        idleUntil(10000, called());
        // The code login created this account, which is looked up by its mobile number.
        BackendStore.Account created = server.store.accountByMobile("13800000001");
        assertEquals("[success " + created.uid + " 13800000001]", callback.calls.toString());
    }

    /** A password account as an earlier login saved it, with the token the server gave. */
    private XY_HistoryInfo saved(BackendStore.Account account, long time) {
        // Issues a fresh token in the server's store for the account, so the saved record holds a
        // token the server accepts. The record is of type "0", a password account.
        account.token = server.store.newId();
        return new XY_HistoryInfo(account.account, account.password, time, account.uid, account.token, "0");
    }

    @Test
    public void lastAccountLogsInByItselfAndLogoutShowsTheAccountList() throws Exception {
        BackendStore.Account account = server.store.addAccount("player02", "secret02");
        new AccountHistoryStore(RuntimeEnvironment.getApplication()).insert(saved(account, 1000L));
        Activity screen = login();
        // A saved account makes login open the auto-login screen instead of the theme login.
        assertEquals(XYAutoLoginActivity.class, screen.getClass());
        idleUntil(10000, userLoaded());
        // It enters the game 2 s after the server took the saved token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[success " + account.uid + " player02]", callback.calls.toString());
        // The requests that follow a login (membership, gifts) are answered first.
        quiet();

        // Logout reports cancel to the game and then opens the account list.
        XYSdkPresenter.logout(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(XYLoginCenter.getUser());
        assertNull(XYSdkPresenter.userInfo);
        // The last entry, which comes after the earlier success.
        assertEquals("cancel", callback.calls.get(callback.calls.size() - 1));
        assertEquals(XYChangeAccountActivity.class, next(game).getClass());
    }

    @Test
    public void aPhoneAccountKeepsItsSavedPasswordAfterLoggingInByToken() throws Exception {
        // A phone account that set a password (type "1") signs in again by its saved token.
        BackendStore.Account account = server.store.addAccount("13800000006", "secret06");
        XY_HistoryInfo phone = saved(account, 1000L);
        phone.setType("1");
        AccountHistoryStore history = new AccountHistoryStore(RuntimeEnvironment.getApplication());
        history.insert(phone);
        login();
        idleUntil(10000, userLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        quiet();

        XY_HistoryInfo after = history.loadHistory().get(0);
        // A later time shows the token login rewrote the record, and the password must survive
        // that rewrite.
        assertTrue(after.getTime() > 1000L);
        assertEquals("secret06", after.getPassword());
    }

    @Test
    public void switchAccountDeletesOneFromTheListAndLogsInAnother() throws Exception {
        BackendStore.Account newest = server.store.addAccount("player03", "secret03");
        BackendStore.Account other = server.store.addAccount("player04", "secret04");
        AccountHistoryStore history = new AccountHistoryStore(RuntimeEnvironment.getApplication());
        // Times 2000 and 1000 make player03 the newest record, which the list shows first.
        history.insert(saved(newest, 2000L));
        history.insert(saved(other, 1000L));
        Activity auto = login();
        click(auto, "xy_btn_switch_autologin");
        Activity change = next(auto);

        // The list, newest first; delete the newest and confirm.
        click(change, "xy_rl_input_changeAccount");
        ListView list = view(change, "xy_lv_account_changeAccount");
        // Row 0, the newest account, is built straight from the adapter and its delete button
        // clicked. The confirm dialog's button then carries out the delete.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(ResourceUtils.getId(change, "id", "xy_iv_del_itemaccount")).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(change, "id", "xyyou_tv_cancel_dialog")).performClick();
        // One record is left, and the account shown moves to it.
        assertEquals(1, history.loadHistory().size());
        assertEquals("player04", ((TextView) view(change, "xy_tv_account_changeAccount")).getText().toString());

        click(change, "xy_btn_action_changeAccount");
        idleUntil(10000, called());
        assertEquals("[success " + other.uid + " player04]", callback.calls.toString());
    }
}
