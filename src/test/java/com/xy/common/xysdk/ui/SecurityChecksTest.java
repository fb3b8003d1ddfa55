/*
 * Runs logins that a check interrupts, using the SDK's own screens against a BackendServer. Each
 * test sets up store accounts with a status, a blacklist flag, phones, known devices or risk
 * settings. startSdk and stopSdk from SecurityJobsTest prepare and clear the static SDK state, and
 * the login helpers there open and submit the login page. Each test then follows the screens with
 * next, types into them, and waits for toasts or for XYLoginCenter to hold the expected user. The
 * risk tests edit the store's settings, reload them, and clear RiskManager's riskStatus in finally
 * so later tests do not start with risk control on.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.clickAgain;
import static com.xy.common.xysdk.ui.JobTestSupport.idle;
import static com.xy.common.xysdk.ui.JobTestSupport.loadSettings;
import static com.xy.common.xysdk.ui.JobTestSupport.newProcess;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.type;
import static com.xy.common.xysdk.ui.JobTestSupport.typeCode;
import static com.xy.common.xysdk.ui.JobTestSupport.view;
import static com.xy.common.xysdk.ui.JobTestSupport.waitFor;
import static com.xy.common.xysdk.ui.JobTestSupport.waitForToast;
import static com.xy.common.xysdk.ui.SecurityJobsTest.accountLogin;
import static com.xy.common.xysdk.ui.SecurityJobsTest.codeSentTo;
import static com.xy.common.xysdk.ui.SecurityJobsTest.phoneLogin;
import static com.xy.common.xysdk.ui.SecurityJobsTest.startSdk;
import static com.xy.common.xysdk.ui.SecurityJobsTest.stopSdk;
import static com.xy.common.xysdk.ui.SecurityJobsTest.waitForUser;
import static com.xy.common.xysdk.ui.SecurityJobsTest.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.util.StringUtils;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The checks around a login, through the SDK's own screens against the stand-in backend: the
 * second check the account status asks for, real name and play time, account cancel, the
 * blacklist and the risk checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityChecksTest {
    private BackendServer server;
    private Activity game;

    @Before
    public void start() throws Exception {
        server = startSdk();
        // game is read only after startSdk, which is what sets StringUtils.gameActivity.
        game = StringUtils.gameActivity;
    }

    @After
    public void stop() throws Exception {
        stopSdk(server, game);
    }

    @Test
    public void loginAskedForTheTokenAppsCodeEndsOnlyWithThatCode() throws Exception {
        BackendStore.Account account = server.store.addAccount("player8", "secret8");
        // Here status "4" sends the login to XYDynamicPaswActivity instead of finishing it.
        account.status = "4";
        XYLoginThemeActivity login = accountLogin("player8", "secret8");

        XYDynamicPaswActivity tokenCode = next(login, XYDynamicPaswActivity.class);
        // Confirming with no code typed is refused with a toast.
        click(tokenCode, "bt_ok");
        waitForToast("短信验证码错误");
        // In this test lastCode is keyed by the account's uid; the phone flows key it by phone
        // number.
        String code = server.store.lastCode(account.uid);
        typeCode(tokenCode, "xyyou_verification_codeview", wrong(code));
        waitForToast("动态密码错误");
        // A wrong code leaves nobody logged in. Only the right code finishes the screen and sets
        // the user.
        assertEquals(null, XYLoginCenter.getUser());
        typeCode(tokenCode, "xyyou_verification_codeview", code);
        waitForUser(account);
        assertTrue(tokenCode.isFinishing());
    }

    @Test
    public void loginAskedForTheRealNameGoesOnOnceItIsGivenAndAMinorsPlayTimeIsCounted() throws Exception {
        BackendStore.Account account = server.store.addAccount("player9", "secret9");
        // Here status "2" makes the login open the real-name form.
        account.status = "2";
        accountLogin("player9", "secret9");

        submitRealName("", "");
        waitForToast("请输入姓名和身份证号");
        // An ID number of 14 digits is refused. The 18-digit one below passes and is stored on the
        // account as realcard.
        submitRealName("李小华", "11010120150101");
        waitForToast("身份信息有误，请重新输入");
        assertEquals(null, XYLoginCenter.getUser());
        submitRealName("李小华", "110101201501011234");
        waitForUser(account);
        assertEquals("110101201501011234", account.realcard);

        // The read-only real-name page shows what the account status now says.
        waitFor("status read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李小华".equals(StringUtils.realname);
            }
        });
        XYRealNamedActivity named = Robolectric.buildActivity(XYRealNamedActivity.class).setup().get();
        // The masked number keeps the first two and last two of its 18 characters, with 14 stars
        // in between.
        assertEquals("11**************34", JobTestSupport.<TextView>view(named, "xyyou_tv_identitycard_id").getText().toString());

        // A minor entering the game is told the play time left today.
        XYSdkPresenter.playLog(game, account.uid, "s1", "一区", "r1", "角色", "1");
        waitFor("anti-addiction notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "防沉迷提示".equals(shadowOf(dialog).getTitle().toString());
            }
        });
        // The minutes come from the backend's answer: this new account shows 0 played and 60 left.
        assertEquals("根据国家防沉迷规定，您今日已游戏0分钟，剩余60分钟。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void accountCancelPageClosesOnItsCancelAndLogsOutOnItsCompletion() throws Exception {
        newProcess();
        BackendStore.Account account = server.store.addAccount("player10", "secret10");
        // floatSwitchSet and cancel_account_url are set on the object getSettings returns, before
        // the login, so the user centre built later reads them.
        XY2Settings settings = XYSdkPresenter.getSettings(game);
        // The user centre offers account management ("1") and allows account cancel ("9").
        settings.floatSwitchSet = Arrays.asList("1", "9");
        settings.cancel_account_url = server.baseUrl() + "/cancel";
        // Clearing giftList makes the wait below end only when this login's after-login chain
        // fills it again.
        VipServiceCenter.getInstance().giftList = null;
        accountLogin("player10", "secret10");
        waitForUser(account);
        // The logout below comes after the after-login chain, which reads the user, has ended.
        waitFor("the after-login gifts", () -> VipServiceCenter.getInstance().giftList != null);

        XYSdkPresenter.getXYUserCenter(game);
        XYUserCenterActivity center = next(game, XYUserCenterActivity.class);
        GridView menu = view(center, "gird_usercenter");
        // Position 0 of the grid opens account management in this setup.
        menu.performItemClick(null, 0, 0);
        XYAccountManagementActivity management = next(center, XYAccountManagementActivity.class);
        click(management, "xyyou_lly_logoutaccount_click");
        XYAccountCancelActivity page = next(management, XYAccountCancelActivity.class);
        // The cancel page appends gid, uid and token after "?&". The URL must keep exactly this
        // form for the assertion to hold.
        assertEquals(settings.cancel_account_url + "?&gid=" + XYSdkPresenter.gameId + "&uid=" + account.uid + "&token=" + XYSdkPresenter.userInfo.token,
                shadowOf(page.webView).getLastLoadedUrl());
        // A link on the page opens in the page, through its own client.
        assertEquals(false, shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, settings.cancel_account_url + "/form"));

        // The page's script calls the "JS" bridge: cancel only closes the page.
        XYAccountCancelActivity.CancelWebBridge bridge = (XYAccountCancelActivity.CancelWebBridge) shadowOf(page.webView).getJavascriptInterface("JS");
        bridge.cancelFun();
        assertTrue(page.isFinishing());
        // Cancel leaves the same user logged in.
        assertEquals(account.uid, XYLoginCenter.getUser().id);

        // A second cancel page is opened from the same management screen, because the first one
        // has finished.
        click(management, "xyyou_lly_logoutaccount_click");
        XYAccountCancelActivity again = next(management, XYAccountCancelActivity.class);
        ((XYAccountCancelActivity.CancelWebBridge) shadowOf(again.webView).getJavascriptInterface("JS")).completeFun();
        // idle() runs whatever completeFun left queued before the checks read the user.
        idle();
        assertTrue(again.isFinishing());
        assertEquals(null, XYLoginCenter.getUser());
        assertEquals(null, XYSdkPresenter.userInfo);
    }

    @Test
    public void blacklistedPhoneAccountIsStoppedAndTheUnbindLetsThePhoneStartANewAccount() throws Exception {
        BackendStore.Account banned = server.store.addAccount("player11", "secret11");
        // The phone login below uses this number, and the blacklist flag stops that login at
        // XYBlackListActivity.
        banned.mobile = "13800000011";
        banned.blacklisted = true;
        XYLoginThemeActivity login = phoneLogin(server, "13800000011");

        XYBlackListActivity blacklist = next(login, XYBlackListActivity.class);
        assertEquals(null, XYLoginCenter.getUser());
        click(blacklist, "xy_btn_shensu_blacklist");
        // The appeal button opens XYServiceActivity while the blacklist screen stays open, so its
        // other button can still be clicked.
        next(blacklist, XYServiceActivity.class);
        click(blacklist, "xy_btn_new_blacklist");
        waitForToast("创建新号成功");
        assertTrue(blacklist.isFinishing());
        // Creating the new account takes the phone off the banned account, leaving an empty
        // string.
        assertEquals("", banned.mobile);

        // The phone now logs in to a new account of its own.
        phoneLogin(server, "13800000011");
        waitFor("logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XYLoginCenter.getUser() != null;
            }
        });
        // The user now logged in has a different uid, and the store shows the phone on that
        // account.
        assertTrue(!banned.uid.equals(XYLoginCenter.getUser().id));
        assertEquals("13800000011", server.store.accountByUid(XYLoginCenter.getUser().id).mobile);
    }

    @Test
    public void loginFromAnUnusualDeviceGoesOnAfterTheCodeToTheAccountsPhoneAndTheDeviceBecomesUsual() throws Exception {
        BackendStore.Account account = server.store.addAccount("player12", "secret12");
        // The secure phone receives the risk code. The device list holds only a device other than
        // StringUtils.imei, so this login is from an unusual device.
        account.securePhone = "13800000012";
        account.devices.add("860000000000012");
        XYLoginThemeActivity login = accountLogin("player12", "secret12");

        XYAllopatryRiskActivity risk = next(login, XYAllopatryRiskActivity.class);
        click(risk, "xy_btn_verify_allopatry_risk");
        XYAllopatryRiskVerifyCodeActivity verify = next(risk, XYAllopatryRiskVerifyCodeActivity.class);
        // The verify screen sends the code by itself. Waiting for it keeps lastCode from being
        // read before the code exists.
        waitFor("code sent", codeSentTo(server, "13800000012"));
        String code = server.store.lastCode("13800000012");
        click(verify, "xy_btn_action_forget_risk_verify_code");
        waitForToast("请输入验证码");
        typeCode(verify, "xy_cv_code_forget_risk_verify_code", wrong(code));
        waitForToast("验证码错误");
        // The right code opens the usual-location screen but still logs nobody in; the login ends
        // only after the location is set.
        typeCode(verify, "xy_cv_code_forget_risk_verify_code", code);

        XYSetUsuallyLocationActivity usual = next(verify, XYSetUsuallyLocationActivity.class);
        assertEquals(null, XYLoginCenter.getUser());
        click(usual, "xy_btn_set_usually_location");
        waitForUser(account);
        // Setting the usual location adds the SDK's IMEI to the account's devices.
        assertTrue(account.devices.contains(StringUtils.imei));
    }

    @Test
    public void riskCheckedLoginFromANewDeviceGoesOnAfterTheCaptchaAndTheRiskSmsCode() throws Exception {
        BackendStore.Account account = server.store.addAccount("player13", "secret13");
        // Risk control on for account login (user action "2"), through the anti-cheat token (verify_type "1").
        server.store.settings.addProperty("risk_control_status", "1");
        server.store.settings.addProperty("risk_control_select", "[\"2\"]");
        JsonObject ids = server.store.settings.getAsJsonObject("yd_risk_init");
        // Each id is given "yd-" followed by its own name.
        for (String name : new String[]{"productid", "gamekey", "login_businessid", "captch_businessid"}) {
            ids.addProperty(name, "yd-" + name);
        }
        ids.addProperty("verify_type", "1");
        // riskStatus is cleared in finally, so a failed wait does not leave risk control on for
        // later tests.
        try {
            // The settings are loaded after the store's copy has been edited, so the SDK reads the
            // risk fields.
            loadSettings(game);
            XYLoginThemeActivity login = accountLogin("player13", "secret13");
            // The account has no phone: the player gives one, passes the captcha and gets the code.
            waitFor("phone asked", () -> login.currentStep == 9);
            type(login, "xy_et_phone_login", "13800000013");
            click(login, "xy_btn_action_login");
            waitFor("code asked", () -> login.currentStep == 10);
            String code = server.store.lastCode("13800000013");
            typeCode(login, "xy_cv_code_login", wrong(code));
            clickAgain(login, "xy_btn_action_login");
            waitForToast("验证码错误");
            assertEquals(null, XYLoginCenter.getUser());
            typeCode(login, "xy_cv_code_login", code);
            clickAgain(login, "xy_btn_action_login");
            waitForUser(account);
        } finally {
            RiskManager.getInstance().riskStatus = "";
        }
    }

    @Test
    public void riskCheckedLoginThatGetsNoAntiCheatTokenIsToldSo() throws Exception {
        server.store.addAccount("player14", "secret14");
        server.store.settings.addProperty("risk_control_status", "1");
        server.store.settings.addProperty("risk_control_select", "[\"2\"]");
        JsonObject ids = server.store.settings.getAsJsonObject("yd_risk_init");
        // No login business id is set up, so the anti-cheat SDK gives account login no token.
        ids.addProperty("productid", "yd-productid");
        ids.addProperty("gamekey", "yd-gamekey");
        ids.addProperty("verify_type", "1");
        try {
            loadSettings(game);
            accountLogin("player14", "secret14");
            // The toast appears and no user is set.
            waitForToast("操作异常，请重新再试");
            assertEquals(null, XYLoginCenter.getUser());
        } finally {
            RiskManager.getInstance().riskStatus = "";
        }
    }

    /** Fills in and submits the real-name form once it shows. */
    private void submitRealName(String name, String idNumber) throws Exception {
        // A one-slot array lets the callable hand back the dialog it found.
        final AlertDialog[] form = new AlertDialog[1];
        waitFor("real-name form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form[0] = ShadowAlertDialog.getLatestAlertDialog();
                // Matching the title as well keeps another dialog that is still showing from being
                // taken for the form.
                return form[0] != null && form[0].isShowing() && "实名认证".equals(shadowOf(form[0]).getTitle().toString());
            }
        });
        // The first two children of the form's view are the name field and the ID field, in that
        // order.
        ViewGroup fields = (ViewGroup) shadowOf(form[0]).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(idNumber);
        form[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs what the positive button posted before the caller waits for the answer.
        idle();
    }
}
