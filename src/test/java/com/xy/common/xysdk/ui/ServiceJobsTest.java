/*
 * Robolectric tests that drive the SDK's in-game services from start to finish against a backend
 * started for each test. start brings up the backend and a bare game activity, then stores the
 * float-menu codes before newProcess. Each test then seeds the backend's store with accounts,
 * membership levels, gifts or service entries and logs in through logIn. It opens screens through
 * XYSdkPresenter and XYLoginCenter and checks the views, the clipboard, the recorded login
 * callback and the claims the backend kept. SDK state is static and shared between tests
 * (XYSdkPresenter.userInfo, StringUtils, VipServiceCenter's instance), so stop and logIn reset the
 * parts the assertions depend on.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.drag;
import static com.xy.common.xysdk.ui.JobTestSupport.entry;
import static com.xy.common.xysdk.ui.JobTestSupport.idle;
import static com.xy.common.xysdk.ui.JobTestSupport.loadSettings;
import static com.xy.common.xysdk.ui.JobTestSupport.newProcess;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.touch;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static com.xy.common.xysdk.ui.JobTestSupport.view;
import static com.xy.common.xysdk.ui.JobTestSupport.waitFor;
import static com.xy.common.xysdk.ui.JobTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.JobTestSupport.RecordingCallback;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.ys.floatingitem.FloatItemConfig;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The in-game services a logged-in player reaches from the float ball and the game's calls,
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * A fresh backend for each test; tests change its store before the SDK call that reads it.
     */
    private BackendServer server;
    private Activity game;
    /**
     * Records every result the login dispatch reports; the user-centre menu test expects the later
     * grid taps to add to the same list.
     */
    private final RecordingCallback loginCallback = new RecordingCallback();

    @Before
    public void start() throws Exception {
        server = startBackend();
        // setup() takes the activity through creation to resumed. It is also stored in
        // StringUtils.gameActivity, which is where the SDK code under test finds the game's
        // activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        JsonArray menu = new JsonArray();
        // Five menu codes: the user-centre grid shows the first three plus a "more" cell, and the
        // more screen shows the other two.
        for (String code : new String[]{"6", "7", "3", "4", "11"}) {
            menu.add(code);
        }
        server.store.settings.add("floatSwitchSet", menu);
        newProcess();
    }

    @After
    public void stop() {
        // userInfo is static, so clearing it keeps one test's logged-in player from leaking into
        // the next.
        XYSdkPresenter.userInfo = null;
        stopBackend(server);
    }

    /**
     * The game's settings from the backend, then a login finished by the SDK's own last step,
     * and the VIP service chain it starts let run to its end.
     */
    private void logIn(BackendStore.Account account) throws Exception {
        loadSettings(game);
        XYUserInfo user = user(account);
        // Dispatching with loginCallback makes it the callback that gets the login result and the
        // later menu reports.
        XYLoginCenter.instance().dispatchLogin(game, loginCallback);
        idle();
        // Drops the activities the login dispatch started, so the next(game, ...) calls in tests
        // see only screens started after the login.
        shadowOf(game).clearNextStartedActivities();
        // The instance is shared by all tests, so the value is cleared here. The wait below then
        // passes only on the fetch this login starts, not on one left from an earlier test.
        VipServiceCenter.getInstance().serviceInfo = null;
        XYLoginCenter.instance().saveUserInfo(game, user);
        waitFor("the VIP service info", () -> VipServiceCenter.getInstance().serviceInfo != null);
        // Lets the work that follows the service info run on, so screens it opens (such as the
        // login-gift screen) are started before the test looks for them.
        settle(200);
    }

    /**
     * Reads the first item of the primary clip as text; if nothing was copied, getPrimaryClip()
     * returns null and this throws rather than returning null.
     */
    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Builds the cell's view from the adapter and passes the position as both position and id, the
     * way a real tap on the grid would; idle() then runs the work the click posted.
     */
    private static void clickCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void userCentreOfAMemberShowsTheVipCardWithTheLevel() throws Exception {
        // is_show_gm and showType "1" are set before login so the card with the level is shown;
        // membership level "3" comes back as vipType "3" and is drawn as "V" plus the level.
        server.store.settings.addProperty("is_show_gm", "1");
        server.store.service.serviceInfo.addProperty("showType", "1");
        BackendStore.Account account = server.store.addAccount("member1", "secret1");
        server.store.service.membershipLevels.put(account.uid, "3");
        logIn(account);
        assertEquals("3", StringUtils.vipType);

        XYSdkPresenter.getXYUserCenter(game);
        XYUserCenterActivity centre = next(game, XYUserCenterActivity.class);
        assertEquals("V3", JobTestSupport.<TextView>view(centre, "tv_vip_level").getText().toString());
    }

    @Test
    public void userCentreMenuFollowsTheSettingsAndEachEntryDoesItsJob() throws Exception {
        BackendStore.Account account = server.store.addAccount("player1", "secret1");
        logIn(account);
        // An account with no membership level in the store comes back as vipType "1".
        assertEquals("1", StringUtils.vipType);
        XYSdkPresenter.getXYUserCenter(game);
        XYUserCenterActivity centre = next(game, XYUserCenterActivity.class);

        // The uid row shows "UID " plus the uid, but tapping it copies the bare uid.
        assertEquals("UID " + account.uid, JobTestSupport.<TextView>view(centre, "tv_usercenter_uid_name").getText().toString());
        click(centre, "rl_usercenter_uid_bck");
        assertEquals(account.uid, clipboard());

        // Five codes: the first three, then "more".
        GridView grid = view(centre, "gird_usercenter");
        assertEquals(4, grid.getAdapter().getCount());
        clickCell(grid, 0);
        clickCell(grid, 1);
        // The list starts with the login's success entry (uid and name); cell 0 then adds
        // "indexWeb" and cell 1 adds "refresh", both through the login callback.
        assertEquals("[success " + account.uid + " player1, indexWeb, refresh]", loginCallback.calls.toString());
        clickCell(grid, 2);
        // Cell 2 starts the gift screen from the user centre.
        assertEquals(XYGiftActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        clickCell(grid, 3);
        XYUserCenterMoreActivity more = next(centre, XYUserCenterMoreActivity.class);
        GridView moreGrid = view(more, "gird_usercenter_more");
        // The more grid holds the two remaining codes: cell 0 starts the service page and cell 1
        // starts the description list.
        assertEquals(2, moreGrid.getAdapter().getCount());
        clickCell(moreGrid, 0);
        assertEquals(XYServiceActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        clickCell(moreGrid, 1);
        assertEquals(XYPrivatDescriptionActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatBallShowsWithTheGameHidesOnDropAndComesBackOnAShake() throws Exception {
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the SDK's shake listener has a sensor to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Both the stored "forever hide" flag and the static hide flag are cleared so the ball is
        // allowed to show after login.
        SharedPreferencesUtil.setParam(game, "isForeverHideFloat", false);
        StringUtils.isHideFloat = false;
        XYSdkPresenter.onStart(game);
        logIn(server.store.addAccount("player1", "secret1"));
        View ball = XYFloatingItems.get().getView();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Pausing the game hides the ball (GONE) without removing it; resuming shows the same view
        // again.
        XYSdkPresenter.onPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        XYSdkPresenter.onResume(game);
        idle();
        assertEquals(View.VISIBLE, ball.getVisibility());

        // A tap opens the user centre.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        idle();
        assertEquals(XYUserCenterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Dropped on the hide target it goes, and the game's resume does not bring it back.
        int middle = FloatItemConfig.getScreenWidth(game) / 2;
        drag(ball, XYFloatingItems.get().getX(), XYFloatingItems.get().getY(), middle, 60);
        assertNull(XYFloatingItems.get());
        XYSdkPresenter.onResume(game);
        idle();
        assertNull(XYFloatingItems.get());

        // A shake does (one within 2 s of the last shake or login, of any test before, is ignored).
        Thread.sleep(2000);
        // The reading is x = 30, y = 0, z = 9.8: a strong sideways jolt on top of gravity, which
        // is enough to count as a shake and rebuild the ball as visible.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 0f, 9.8f}).build());
        idle();
        assertEquals(View.VISIBLE, XYFloatingItems.get().getView().getVisibility());
    }

    @Test
    public void giftsAreListedClaimedOnceAndTheirCodeCopied() throws Exception {
        logIn(server.store.addAccount("player1", "secret1"));
        XYLoginCenter.instance().getGift(game);
        // With no gifts in the store, the screen still sets an adapter with zero rows; the list is
        // waited for because it arrives after the screen starts.
        final XYGiftActivity empty = next(game, XYGiftActivity.class);
        waitFor("an empty list", () -> empty.giftListView.getAdapter() != null);
        assertEquals(0, empty.giftListView.getAdapter().getCount());

        // One gift of type "1" with an empty sid; the row's button first reads as the claim label.
        server.store.service.gifts.add(entry("giftId", "g1", "giftName", "新手礼包", "giftdesc", "金币x100", "gift_type", "1", "sid", ""));
        XYLoginCenter.instance().getGift(game);
        final XYGiftActivity gifts = next(game, XYGiftActivity.class);
        waitFor("the gift", () -> gifts.giftListView.getAdapter() != null && gifts.giftListView.getAdapter().getCount() == 1);
        View row = gifts.giftListView.getAdapter().getView(0, null, gifts.giftListView);
        Button claim = row.findViewById(ResourceUtils.getResId(game, "id", "xy_bt_giftbag_state"));
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        waitForToast("领取成功");
        // The backend records the code it issued under the user's id and gift id; a successful
        // claim puts that same code on the clipboard.
        String code = server.store.service.claims.get(XYSdkPresenter.userInfo.id).get("g1");
        assertEquals(code, clipboard());

        // The list comes back with the code to copy; the old row's claim is refused.
        waitFor("the claimed gift", () -> "2".equals(gifts.gifts.get(0).giftStatus));
        // claim is the old row's button and is still wired to claiming, so a second tap gets the
        // already-claimed toast instead of a new code.
        claim.performClick();
        waitForToast("您已领取过该礼包");
        // Rebuilding row 0 from the refreshed list gives the copy label; copying puts the same
        // code on the clipboard again.
        View claimed = gifts.giftListView.getAdapter().getView(0, null, gifts.giftListView);
        Button copy = claimed.findViewById(ResourceUtils.getResId(game, "id", "xy_bt_giftbag_state"));
        assertEquals("复制礼包码", copy.getText().toString());
        copy.performClick();
        waitForToast("复制成功，进入游戏兑换~");
        assertEquals(code, clipboard());
    }

    private void offerLoginGifts() {
        // Serves a three-byte image and offers two login gifts, b1 and b2. Their image URL points
        // at this backend, and both carry id "5", the id the no-reminder test expects to drop them
        // together.
        server.store.service.images.put("gift.png", new byte[]{1, 2, 3});
        for (String[] gift : new String[][]{{"b1", "生日礼包"}, {"b2", "周年礼包"}}) {
            server.store.service.loginGifts.add(entry("id", "5", "giftId", gift[0], "imgUrl", server.baseUrl() + "/images/gift.png",
                    "jumpUrl", "https://vip.example/join", "title", gift[1]));
        }
    }

    @Test
    public void aMemberClaimsEachLoginGiftAfterLoginAndCopiesItsCode() throws Exception {
        offerLoginGifts();
        BackendStore.Account member = server.store.addAccount("member1", "secret1");
        // Membership level "2" makes this player a member for the login-gift flow.
        server.store.service.membershipLevels.put(member.uid, "2");
        logIn(member);
        XYVIPServiceBirthdayGiftActivity first = next(game, XYVIPServiceBirthdayGiftActivity.class);
        // Claiming stores a code under the member's uid and gift b1; the success screen shows the
        // gift's title and that code, and its copy button copies it.
        click(first, "xyyou_vipservice_get_gift");
        XYVIPServiceGetSuccessActivity claimed = next(first, XYVIPServiceGetSuccessActivity.class);
        String code = server.store.service.claims.get(member.uid).get("b1");
        assertEquals("生日礼包", JobTestSupport.<TextView>view(claimed, "tv_get_success_name").getText().toString());
        assertEquals(code, JobTestSupport.<TextView>view(claimed, "tv_get_success_gift_code").getText().toString());
        click(claimed, "bt_copy_gift_code");
        assertEquals(code, clipboard());

        // Closing goes on to the next gift.
        click(claimed, "iv_holiday_close");
        XYVIPServiceBirthdayGiftActivity second = next(claimed, XYVIPServiceBirthdayGiftActivity.class);
        // Closing the success screen opens the gift screen again, and giftIndex now points at b2
        // in giftList.
        assertEquals("b2", VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().giftIndex).giftId);
    }

    @Test
    public void aPlayerWhoAsksNotToBeRemindedIsNotShownGiftsOfThatKindAgain() throws Exception {
        offerLoginGifts();
        BackendStore.Account player = server.store.addAccount("player1", "secret1");
        logIn(player);
        XYVIPServiceBirthdayGiftActivity screen = next(game, XYVIPServiceBirthdayGiftActivity.class);
        // Declining opens a dialog; its cancel button is the choice not to be reminded, after
        // which giftIndex moves on to 1.
        click(screen, "xyyou_service_disagree");
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId(game, "id", "xyyou_tv_cancel_dialog")).performClick();
        waitFor("the next gift", () -> VipServiceCenter.getInstance().giftIndex == 1);

        // The reload's callbacks do nothing; the test watches giftList instead, which ends up
        // empty once gifts of that kind are no longer offered.
        VipServiceCenter.getInstance().loadLoginGifts(game, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor("no gift of that kind", () -> VipServiceCenter.getInstance().giftList.isEmpty());
    }

    @Test
    public void customerServiceOpensWithThePlayersIdsAndListsTheWaysToReachIt() throws Exception {
        BackendStore.Account player = server.store.addAccount("player1", "secret1");
        logIn(player);
        XYSdkPresenter.helpService(game);
        XYServiceActivity page = next(game, XYServiceActivity.class);
        String url = shadowOf((WebView) view(page, "xyyou_wv_webview")).getLastLoadedUrl();
        // The page URL carries the player's uid followed by the game id as uid=...&gid=....
        assertEquals(true, url.contains("uid=" + player.uid + "&gid=" + XYSdkPresenter.gameId));
        // Back, with a page behind this one, goes back in the page and keeps the screen.
        WebView web = view(page, "xyyou_wv_webview");
        // Two history entries give the web view a page to go back to.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "&page=2");
        // Moves the test clock on two seconds before the key press.
        SystemClock.sleep(2000);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back goes back exactly once inside the web view and leaves the activity running.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(false, page.isFinishing());

        // No ways listed yet: the call button says so.
        XYLoginCenter.instance().getHelpServiceTwo(game);
        final XYVIPServiceTwoActivity none = next(game, XYVIPServiceTwoActivity.class);
        // Gives the empty service list time to load before the call button is tapped.
        settle(200);
        click(none, "tv_call_phone");
        // With no phone entry loaded, the call button only shows the no-phone toast.
        waitForToast("未获取到客服电话！");

        // Three ways to reach service: a phone entry whose details are a tel: URI, an online entry
        // with empty details, and a dedicated entry with a web link; the third title showing in
        // tv_servic_vip marks the list as loaded.
        server.store.service.serviceList.add(entry("title", "客服电话", "btnTitle", "拨打电话", "details", "tel://4008001234"));
        server.store.service.serviceList.add(entry("title", "在线客服", "btnTitle", "获取帮助", "details", ""));
        server.store.service.serviceList.add(entry("title", "专属客服", "btnTitle", "打开微信", "details", "https://vip.example/wx"));
        XYLoginCenter.instance().getHelpServiceTwo(game);
        final XYVIPServiceTwoActivity two = next(game, XYVIPServiceTwoActivity.class);
        waitFor("the list", () -> "专属客服".equals(JobTestSupport.<TextView>view(two, "tv_servic_vip").getText().toString()));
        click(two, "tv_call_phone");
        TextView call = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId(game, "id", "xyyou_tv_ok_dialog"));
        assertEquals("呼叫 4008001234", call.getText().toString());
        call.performClick();
        assertEquals("tel://4008001234", shadowOf(two).getNextStartedActivity().getData().toString());
        // The help button starts the same service page that helpService opens.
        click(two, "tv_get_help");
        assertEquals(XYServiceActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksAndTellsTheGameTheAnswer() {
        final List<String> answers = new ArrayList<String>();
        XYExitCallback callback = new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                answers.add("exit");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        // The first exit dialog is cancelled and the second confirmed, so the callback hears
        // cancel before exit.
        XYSdkPresenter.exit(game, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtils.getResId(game, "id", "xyyou_tv_cancel_dialog")).performClick();
        XYSdkPresenter.exit(game, callback);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId(game, "id", "xyyou_tv_ok_dialog")).performClick();
        assertEquals("[cancel, exit]", answers.toString());
    }
}
