/*
 * Walks the account recovery and security screens from end to end. Each test adds an account to
 * the BackendServer's store, opens a screen with Robolectric, types and clicks by resource-id
 * name, and waits for a toast, a text or a store change that shows the backend answered. The
 * static helpers hold the shared setup: startSdk builds the game activity, theme, settings and
 * permission flags that init would leave, and stopSdk undoes them after late replies have landed.
 * The login helpers open the login page in account or phone mode. Codes are read from the store
 * with lastCode, and wrong derives a different code so each screen's rejection path is checked
 * before the right code.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.clickAgain;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.type;
import static com.xy.common.xysdk.ui.JobTestSupport.typeCode;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static com.xy.common.xysdk.ui.JobTestSupport.view;
import static com.xy.common.xysdk.ui.JobTestSupport.waitFor;
import static com.xy.common.xysdk.ui.JobTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account recovery and security through the SDK's own screens, against the stand-in backend:
 * forgotten password and account, setting and changing the password, binding phones. The login
 * helpers here serve SecurityChecksTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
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

    /** The stand-in backend, the game's activity and what the SDK's init leaves behind. */
    static BackendServer startSdk() throws Exception {
        BackendServer server = startBackend();
        // The game activity is static and must be set before any SDK screen opens.
        StringUtils.gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // What init does once the settings answer: the screens are drawn from the theme.
        XYLoginCenter.instance().loadTheme(RuntimeEnvironment.getApplication(), "xy3default");
        // The settings are parsed from the store's own JSON, so the SDK starts with what the
        // backend serves. A test can edit the store's copy and reload it with loadSettings.
        XYSdkPresenter.setSettings(new Gson().fromJson(server.store.settings, XY2Settings.class));
        // The store's config (permission_strategy "3"): no IMEI or storage permission is asked.
        XYSdkPresenter.isRequestImeiPermission = false;
        XYSdkPresenter.isRequestWriteStoragePermission = false;
        return server;
    }

    /**
     * Runs after every test of both classes. Otherwise the static user, settings and permission
     * flags would carry into the next test.
     */
    static void stopSdk(BackendServer server, Activity game) throws Exception {
        // Lets the requests the last steps sent (login follow-ups) be answered before the user goes.
        settle(500);
        // Logout runs only when XYLoginCenter holds a user. Tests that only set userInfo are
        // cleared on the next line.
        if (XYLoginCenter.getUser() != null) {
            XYSdkPresenter.logout(game);
        }
        XYSdkPresenter.userInfo = null;
        // Drops the settings startSdk set, so the next setup parses them again.
        XYSdkPresenter.setSettings(null);
        // Both flags are set to true again after startSdk set them to false.
        XYSdkPresenter.isRequestImeiPermission = true;
        XYSdkPresenter.isRequestWriteStoragePermission = true;
        stopBackend(server);
    }

    /** A code other than the one sent. */
    static String wrong(String code) {
        // Adds 1 to the first digit and keeps the rest, wrapping 9 to 0: "4821" gives "5821" and
        // "9013" gives "0013". The code must be non-empty and start with a digit. The sum is an
        // int, so String.valueOf writes it as a single digit from 1 to 9.
        return (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
    }

    /**
     * Turns true once any code has been stored for the phone. A code stored for the same phone by
     * an earlier step would also satisfy it.
     */
    static Callable<Boolean> codeSentTo(final BackendServer server, final String phone) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.lastCode(phone) != null;
            }
        };
    }

    /** The code the SMS brought, once the screen said it was sent (it clears the boxes then). */
    static String codeSent(BackendServer server, String phone) throws Exception {
        // Waiting for the toast as well keeps the caller from typing the code before the screen
        // clears its boxes.
        waitFor("code sent", codeSentTo(server, phone));
        waitForToast("验证码已发送");
        return server.store.lastCode(phone);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToTheAccountsPhoneThenLogsIn() throws Exception {
        final BackendStore.Account account = server.store.addAccount("player1", "oldpass1");
        account.securePhone = "13800000001";
        XYForgetPWActivity screen = Robolectric.buildActivity(XYForgetPWActivity.class).setup().get();

        // An empty account field, then an unknown account, are both refused before any code is
        // sent.
        click(screen, "xy_btn_action_forgetpw");
        waitForToast("请输入账号");
        type(screen, "xy_et_account_forgetpw", "nobody1");
        click(screen, "xy_btn_action_forgetpw");
        waitForToast("账号不存在");
        // An account with no phone can't be recovered here.
        server.store.addAccount("player0", "secret0");
        type(screen, "xy_et_account_forgetpw", "player0");
        click(screen, "xy_btn_action_forgetpw");
        // This outcome is shown as status text, not a toast. iv_query_back then returns to the
        // account entry.
        waitForText(screen, "xy_tv_status_forgetpw", "该账号未绑定手机");
        click(screen, "iv_query_back");

        type(screen, "xy_et_account_forgetpw", "player1");
        click(screen, "xy_btn_action_forgetpw");
        // The code goes to the account's securePhone, since no login phone is set.
        String code = codeSent(server, "13800000001");
        typeCode(screen, "xy_cv_code_forgetpw", wrong(code));
        waitForToast("验证码错误");
        typeCode(screen, "xy_cv_code_forgetpw", code);
        // The right code reveals the password section of the same screen.
        waitForVisible(screen, "xy_ll_password_forgetpw");

        click(screen, "xy_btn_action_forgetpw");
        waitForToast("请输入密码");
        type(screen, "xy_et_password_login", "newpass1");
        click(screen, "xy_btn_action_forgetpw");
        // The success step logs in with the new password after 3 s.
        waitForVisible(screen, "xy_rl_succ_forgetpw");
        // Advances the main looper's clock by 3 s instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForUser(account);
        // Both the store's account and the logged-in user carry the new password.
        assertEquals("newpass1", account.password);
        assertEquals("newpass1", XYLoginCenter.getUser().password);
    }

    @Test
    public void accountFoundByPhoneIsShownAfterTheCodeAndTheRestOfTheRealName() throws Exception {
        BackendStore.Account account = server.store.addAccount("player2", "secret2");
        account.mobile = "13800000002";
        account.realname = "张小明";
        account.realcard = "110101199001011237";
        XYForgetPWActivity forgetPassword = Robolectric.buildActivity(XYForgetPWActivity.class).setup().get();
        // The forgotten-account link opens the lookup by phone.
        click(forgetPassword, "xy_tv_forgetaccount_forgetpw");
        XYForgetAccountActivity byPhone = next(forgetPassword, XYForgetAccountActivity.class);
        click(byPhone, "xy_btn_action_forgetaccount");
        waitForToast("请输入手机号");
        type(byPhone, "xy_et_account_forgetaccount", "13800000002");
        click(byPhone, "xy_btn_action_forgetaccount");

        // The code screen sends the code as it opens; one account on the phone is listed.
        XYVerifyCodeActivity codeScreen = next(byPhone, XYVerifyCodeActivity.class);
        waitFor("code sent", codeSentTo(server, "13800000002"));
        String code = server.store.lastCode("13800000002");
        typeCode(codeScreen, "xy_cv_code_forget_verify_code", wrong(code));
        waitForToast("验证码错误");
        typeCode(codeScreen, "xy_cv_code_forget_verify_code", code);
        XYForgetAccountListActivity list = next(codeScreen, XYForgetAccountListActivity.class);
        ListView rows = view(list, "xy_lv_list_forgetaccountlist");
        assertEquals(1, rows.getAdapter().getCount());
        // Row 0 is the only account on the phone; its view is built by the adapter and clicked
        // directly.
        rows.getAdapter().getView(0, null, rows).performClick();

        // A real-named account asks for the last character of the name and the last four of the ID.
        XYVerifyIdCardActivity idCard = next(list, XYVerifyIdCardActivity.class);
        // The shown name hides its last character, which is the one the player must type.
        assertEquals("张小", JobTestSupport.<TextView>view(idCard, "xy_tv_name_forget_verify_idcard").getText().toString());
        click(idCard, "xy_btn_action_forget_verify_idcard");
        waitForToast("请输入姓名");
        type(idCard, "xy_et_name_forget_verify_idcard", "明");
        click(idCard, "xy_btn_action_forget_verify_idcard");
        waitForToast("请输入身份证号");
        // An ID ending that differs from the stored realcard's last four is refused; the matching
        // "1237" then passes.
        type(idCard, "xy_et_idcard_forget_verify_idcard", "1238");
        click(idCard, "xy_btn_action_forget_verify_idcard");
        waitForToast("姓名或身份证号错误");
        type(idCard, "xy_et_idcard_forget_verify_idcard", "1237");
        click(idCard, "xy_btn_action_forget_verify_idcard");

        XYForgetSuccessActivity found = next(idCard, XYForgetSuccessActivity.class);
        assertEquals("player2", JobTestSupport.<TextView>view(found, "xy_tv_account_forgetaccountsuccess").getText().toString());
        click(found, "xy_btn_action_forgetaccountsuccess");
        Intent login = shadowOf(found).getNextStartedActivity();
        assertEquals(XYLoginThemeActivity.class.getName(), login.getComponent().getClassName());
        // The found account name is carried in the "showAccout" extra.
        assertEquals("player2", login.getStringExtra("showAccout"));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsCheckedAndOnlyTheNewOneLogsIn() throws Exception {
        final BackendStore.Account account = server.store.addAccount("player3", "oldpass3");
        // logIn only sets XYSdkPresenter.userInfo; no login screen or request runs.
        logIn(account);
        XYAccountManagementActivity management = Robolectric.buildActivity(XYAccountManagementActivity.class).setup().get();
        // An account with a password gets the change-password label. The phone account test
        // expects the set-password label instead.
        waitForText(management, "xyyou_tv_loginpassword_click", "修改密码");
        click(management, "xyyou_tv_loginpassword_click");
        final XYSetthePasswordActivity screen = next(management, XYSetthePasswordActivity.class);
        // Picks the old-password route of the change screen.
        click(screen, "xyyou_rl_password_change_options_password");

        click(screen, "xyyou_bt_confirm");
        waitForToast("密码不可为空");
        // An empty field, then a wrong old password, are refused. After the right one, the same
        // field takes the new password.
        type(screen, "xyyou_edit_account_setnewpassword", "wrongpass");
        click(screen, "xyyou_bt_confirm");
        waitForToast("密码错误");
        type(screen, "xyyou_edit_account_setnewpassword", "oldpass3");
        click(screen, "xyyou_bt_confirm");
        waitForText(screen, "xyyou_tv_title", "请设置新密码");
        // A 4-character password fails the 6-to-20 rule; "newpass3", with 8 characters, passes.
        type(screen, "xyyou_edit_account_setnewpassword", "new3");
        click(screen, "xyyou_bt_confirm");
        waitForToast("密码格式错误\n6~20位字母数字符号");
        type(screen, "xyyou_edit_account_setnewpassword", "newpass3");
        click(screen, "xyyou_bt_confirm");
        // "Log in again?" - yes: the login page with the account filled in.
        final View[] yes = new View[1];
        waitFor("log in again?", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog is looked up again on each poll until the latest one holds the
                // xyyou_tv_cancel_dialog view, which is the button that accepts.
                yes[0] = dialog == null ? null : dialog.findViewById(ResourceUtils.getResId(screen, "id", "xyyou_tv_cancel_dialog"));
                return yes[0] != null;
            }
        });
        yes[0].performClick();
        assertTrue(screen.isFinishing());
        XYLoginThemeActivity login = next(screen, XYLoginThemeActivity.class);
        assertEquals("player3", JobTestSupport.<TextView>view(login, "xy_et_account_login").getText().toString());
        // After the change, the old password is refused at login and only the new one logs in.
        type(login, "xy_et_password_login", "oldpass3");
        clickAgain(login, "xy_btn_action_login");
        waitForToast("账号或密码错误");
        type(login, "xy_et_password_login", "newpass3");
        clickAgain(login, "xy_btn_action_login");
        waitForUser(account);
    }

    @Test
    public void passwordIsSetForAPhoneAccountWithTheCodeSentToItsPhone() throws Exception {
        // An account with an empty password whose name, login phone and secure phone are the same
        // number, so management offers to set a password.
        final BackendStore.Account account = server.store.addAccount("13800000004", "");
        account.mobile = "13800000004";
        account.securePhone = "13800000004";
        logIn(account);
        XYAccountManagementActivity management = Robolectric.buildActivity(XYAccountManagementActivity.class).setup().get();
        waitForText(management, "xyyou_tv_loginpassword_click", "设置密码");
        click(management, "xyyou_tv_loginpassword_click");
        XYSetthePasswordActivity screen = next(management, XYSetthePasswordActivity.class);

        // The set-password route sends a code to the bound phone instead of asking for an old
        // password.
        click(screen, "xyyou_bt_inbind_phone");
        String code = codeSent(server, "13800000004");
        typeCode(screen, "xyyou_verificationcodeview", wrong(code));
        waitForToast("验证码错误");
        typeCode(screen, "xyyou_verificationcodeview", code);
        waitForText(screen, "xyyou_tv_title", "请设置新密码");
        type(screen, "xyyou_edit_account_setnewpassword", "newpass4");
        click(screen, "xyyou_bt_confirm");
        waitFor("password set", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the store until the new password is saved; no toast is checked.
                return account.password.equals("newpass4");
            }
        });
    }

    @Test
    public void loginAndSecurityPhonesAreBoundFromAccountManagementWithACodeToEach() throws Exception {
        final BackendStore.Account account = server.store.addAccount("player5", "secret5");
        logIn(account);
        // The controller is kept so the screen can later be paused and resumed to read the status
        // again.
        ActivityController<XYAccountManagementActivity> controller = Robolectric.buildActivity(XYAccountManagementActivity.class).setup();
        XYAccountManagementActivity management = controller.get();
        waitForText(management, "xyyou_tv_loginphone_click", "立即绑定");
        click(management, "xyyou_lly_loginphone_click");
        XYIsBindPhoneActivity loginPhone = next(management, XYIsBindPhoneActivity.class);
        click(loginPhone, "xyyou_tv_bindphone_send");
        waitForToast("请输入手机号");
        type(loginPhone, "xyyou_et_bindphone", "13800000005");
        click(loginPhone, "xyyou_tv_bindphone_send");
        String code = codeSent(server, "13800000005");
        typeCode(loginPhone, "xyyou_cv_bindphone", wrong(code));
        waitForToast("验证码错误");
        typeCode(loginPhone, "xyyou_cv_bindphone", code);
        waitForToast("恭喜，手机绑定成功！");
        assertTrue(loginPhone.isFinishing());
        // The login phone is now bound, while the secure phone is still unset.
        assertEquals("13800000005", account.mobile);

        // Back on the list the status is read again: the login phone shows, the security phone is next.
        controller.pause().resume();
        waitForText(management, "xyyou_tv_loginphone_click", "换绑手机");
        click(management, "xyyou_tv_encryptedphone_click");
        XYIsBindPhoneActivity securityPhone = next(management, XYIsBindPhoneActivity.class);
        type(securityPhone, "xyyou_et_bindphone", "13800000006");
        click(securityPhone, "xyyou_tv_bindphone_send");
        // No wrong code here, because the rejection path was already covered for the login phone.
        typeCode(securityPhone, "xyyou_cv_bindphone", codeSent(server, "13800000006"));
        waitForToast("恭喜，密保手机绑定成功！");
        assertEquals("13800000006", account.securePhone);
        // Binding the secure phone leaves the login phone as it was.
        assertEquals("13800000005", account.mobile);
    }

    @Test
    public void newAccountBindsItsPhoneFromTheRegisterSuccessStep() throws Exception {
        // Extra "code" 3 opens the page at registration, where an account name fills itself in.
        // accountLogin uses 2 for account login.
        Intent register = new Intent(RuntimeEnvironment.getApplication(), XYLoginThemeActivity.class).putExtra("code", 3);
        XYLoginThemeActivity screen = Robolectric.buildActivity(XYLoginThemeActivity.class, register).setup().get();
        waitFor("an account name filled in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return JobTestSupport.<TextView>view(screen, "xy_et_account_login").getText().length() > 0;
            }
        });
        click(screen, "xy_btn_action_login");
        waitFor("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store starts empty in this test, so a single account means registration went
                // through, and that account is the new one.
                return server.store.accounts.size() == 1;
            }
        });
        final BackendStore.Account account = server.store.accounts.values().iterator().next();
        waitForVisible(screen, "xy_btn_bindPhone_login");
        click(screen, "xy_btn_bindPhone_login");
        type(screen, "xy_et_phone_login", "13800000007");
        click(screen, "xy_btn_action_login");
        typeCode(screen, "xy_cv_code_login", codeSent(server, "13800000007"));
        // The same button first asks for the code, then confirms the binding once the code is
        // typed.
        click(screen, "xy_btn_action_login");
        waitFor("phone bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13800000007".equals(account.mobile);
            }
        });
        // The button's label changes to start-game once the binding is done.
        waitForText(screen, "xy_btn_action_login", "开始游戏");
    }

    /** The account login page, filled in and sent. */
    static XYLoginThemeActivity accountLogin(String account, String password) throws Exception {
        // Extra "code" 2 opens the page in account-login mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XYLoginThemeActivity.class).putExtra("code", 2);
        XYLoginThemeActivity login = Robolectric.buildActivity(XYLoginThemeActivity.class, intent).setup().get();
        type(login, "xy_et_account_login", account);
        type(login, "xy_et_password_login", password);
        clickAgain(login, "xy_btn_action_login");
        return login;
    }

    /**
     * Only a logged-in user with this account's uid ends the wait; any other user does not count.
     */
    static void waitForUser(final BackendStore.Account account) throws Exception {
        waitFor("logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XYLoginCenter.getUser() != null && account.uid.equals(XYLoginCenter.getUser().id);
            }
        });
    }

    /** The phone login page: the code is asked for, typed in and sent. */
    static XYLoginThemeActivity phoneLogin(BackendServer server, String phone) throws Exception {
        // With no "code" extra, the page opens in phone mode.
        XYLoginThemeActivity login = Robolectric.buildActivity(XYLoginThemeActivity.class).setup().get();
        type(login, "xy_et_phone_login", phone);
        click(login, "xy_btn_action_login");
        // codeSent waits for both the stored code and the sent toast before the code is typed.
        typeCode(login, "xy_cv_code_login", codeSent(server, phone));
        clickAgain(login, "xy_btn_action_login");
        return login;
    }

    /** The user as a login leaves it. */
    static void logIn(BackendStore.Account account) {
        XYUserInfo user = user(account);
        // status "0" is set on top of what user(account) builds, as a finished login leaves it.
        user.status = "0";
        XYSdkPresenter.userInfo = user;
    }

    static void waitForVisible(final Activity activity, final String idName) throws Exception {
        waitFor(idName + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(activity, idName).getVisibility() == View.VISIBLE;
            }
        });
    }

    static void waitForText(final Activity activity, final String idName, final String text) throws Exception {
        waitFor(idName + " shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the whole text exactly; the wait's description names both the id and
                // the expected text.
                return text.equals(JobTestSupport.<TextView>view(activity, idName).getText().toString());
            }
        });
    }
}
