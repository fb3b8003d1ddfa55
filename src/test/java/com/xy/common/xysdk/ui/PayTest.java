/*
 * Robolectric tests of XYSdkPresenter.recharge against a BackendServer. A user is placed straight
 * into XYSdkPresenter.userInfo instead of logging in, and every onPayError message is collected in
 * order. One test follows a verified user from the pay dialog to the pay page and back; the other
 * checks the refusals that come before any screen starts. @After clears userInfo and
 * isDouYinCloud, static fields that would otherwise carry into the next test.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.idleUntil;
import static com.xy.common.xysdk.ui.JobTestSupport.started;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private BackendServer server;
    private Activity game;
    /**
     * Kept in order, so a single toString shows each refusal in turn.
     */
    private final List<String> payErrors = new ArrayList<String>();
    private final XYPayCallback callback = new XYPayCallback() {
        @Override
        public void onPayError(String msg) {
            payErrors.add(msg);
        }
    };

    @Before
    public void start() throws Exception {
        server = startBackend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        XYSdkPresenter.userInfo = null;
        XYSdkPresenter.isDouYinCloud = false;
        stopBackend(server);
    }

    @Test
    public void rechargeOfAVerifiedUserEndsWithThePaymentNotCompleted() throws Exception {
        BackendStore.Account account = logIn();
        // realcard is set on the stored account after logIn, so the backend's answers that follow
        // treat the user as verified.
        account.realcard = "110101199001011237";
        recharge("6");
        // The pay dialog is started at once, so no waiting on the looper is needed before reading
        // the Intent.
        Intent payScreen = shadowOf(game).getNextStartedActivity();
        assertEquals(XYPayDialogActivity.class.getName(), payScreen.getComponent().getClassName());

        // The controller is kept so the dialog can be paused and resumed after the pay page.
        ActivityController<XYPayDialogActivity> controller = Robolectric.buildActivity(XYPayDialogActivity.class, payScreen).setup();
        XYPayDialogActivity dialog = controller.get();
        dialog.findViewById(ResourceUtils.getResId(dialog, "id", "bt_pay")).performClick();
        // The pay button's order request goes to the backend, and the pay page may take up to 5 s
        // to start.
        Intent payPage = started(dialog, 5000);
        assertEquals(AlipayTargetActivity.class.getName(), payPage.getComponent().getClassName());
        // The order id passes through unchanged from the recharge call.
        assertEquals("order-1", payPage.getStringExtra("orderid"));
        // The chosen channel is remembered per user, under "paychannel" followed by the uid.
        assertEquals("alipay", SharedPreferencesUtil.getParam(dialog, "paychannel" + account.uid, ""));

        // Back from the pay page: the order was not paid.
        controller.pause().resume();
        // Resuming with the order unpaid must bring a pay error within 5 s.
        idleUntil(5000, () -> !payErrors.isEmpty());
        assertEquals("[支付未完成]", payErrors.toString());
    }

    @Test
    public void rechargeWithNoUserNoAmountOrInTheCloudIsRefusedAtOnce() {
        // The first call has no user, the second has an empty amount, and the third has the cloud
        // flag set; each is refused in that order before any screen starts.
        recharge("6");
        logIn();
        recharge("");
        XYSdkPresenter.isDouYinCloud = true;
        recharge("6");
        assertEquals("[请先登录, 充值金额不能为空, 云端不支持支付]", payErrors.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    private BackendStore.Account logIn() {
        BackendStore.Account account = server.store.addAccount("player1", "secret1");
        // Sets userInfo directly, skipping the login screens. The account also exists in the
        // store, so the backend recognises its uid and token.
        XYSdkPresenter.userInfo = user(account);
        return account;
    }

    private void recharge(String money) {
        // Every call uses order id "order-1", which the pay-page test expects in the Intent.
        XYSdkPresenter.recharge(game, callback, money, "order-1", "p1", "60元宝", "s1", "一区", "", "r1", "角色", "1", "", "", "");
    }
}
