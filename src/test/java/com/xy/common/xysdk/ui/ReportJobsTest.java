/*
 * Drives XYSdkPresenter's reporting calls against a BackendServer started for each test, and
 * checks what reached each report path through server.store.service.reports. start adds an account
 * and assigns its XYUserInfo to XYSdkPresenter.userInfo, so every report carries that user's id
 * and token without a login screen. stop waits for late replies, logs out, and resets the static
 * switches (ToutiaoReporter.enabled, DouYinReporter.initialized) that the gated tests turn on;
 * being static, they would otherwise carry into the next test. Reports arrive asynchronously, so
 * each check first waits through reports(path, count).
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.idleUntil;
import static com.xy.common.xysdk.ui.JobTestSupport.settle;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.user;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.ToutiaoReporter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The game's reports: the purchase postback, the role reports and the events some channels switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private BackendServer server;
    private Activity game;
    private XYUserInfo user;

    @Before
    public void start() throws Exception {
        server = startBackend();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The account is stored in the backend before the user object is built from it, so the id
        // and token the reports carry belong to an account the backend knows.
        BackendStore.Account account = server.store.addAccount("player1", "secret1");
        user = user(account);
        XYSdkPresenter.userInfo = user;
    }

    @After
    public void stop() throws InterruptedException {
        // The replies still on their way reach their callbacks while the user is logged in.
        settle(200);
        // Logout runs only when XYLoginCenter holds a user. The role test puts one there with
        // saveUserInfo; the other tests only set XYSdkPresenter.userInfo, which is cleared on the
        // next line.
        if (XYLoginCenter.getUser() != null) {
            XYSdkPresenter.logout(game);
        }
        XYSdkPresenter.userInfo = null;
        // Both switches are static and are reset after every test, including one whose assertion
        // failed, so only the test that turns a switch on runs with it.
        ToutiaoReporter.enabled = false;
        DouYinReporter.initialized = false;
        stopBackend(server);
    }

    /**
     * Waits up to 3000 ms through idleUntil for at least count reports on path, then returns that
     * list. count is a lower bound, so tests that must see exactly one report check the size
     * themselves.
     */
    private List<Map<String, String>> reports(String path, final int count) throws Exception {
        final List<Map<String, String>> reports = server.store.service.reports(path);
        idleUntil(3000, () -> reports.size() >= count);
        return reports;
    }

    @Test
    public void purchaseReportSendsTheOrderToBothPostbacks() throws Exception {
        // The argument order matches the joined string below: money "6" comes first, then the
        // order, product id and name, server id and name, an empty value that is not checked, the
        // role id and name, the level and the two extras.
        XYSdkPresenter.mediumrecharge(game, "6", "order-9", "p1", "60元宝", "s1", "一区", "", "r1", "剑客", "12", "g1", "公会");

        // Both postback paths must receive the same order with the same fields.
        for (String path : new String[]{"/sdkv3/mediapostback/paySend", "/sdkv3/mediapostback/sendLog"}) {
            Map<String, String> sent = reports(path, 1).get(0);
            assertEquals(user.id, sent.get("uid"));
            assertEquals(user.token, sent.get("token"));
            // Joining the eleven fields with | checks them all in one assertion, and a failure
            // prints every field side by side.
            assertEquals("order-9|p1|60元宝|s1|一区|r1|剑客|12|g1|公会|6", sent.get("orderid") + "|" + sent.get("productid") + "|"
                    + sent.get("productname") + "|" + sent.get("serverid") + "|" + sent.get("servername") + "|" + sent.get("roleid") + "|"
                    + sent.get("rolename") + "|" + sent.get("level") + "|" + sent.get("extra1") + "|" + sent.get("extra2") + "|" + sent.get("money"));
        }
    }

    @Test
    public void roleReportsNameTheLoggedInUserTheRoleAndTheEvent() throws Exception {
        // The settings the SDK loaded at start (the anti-cheat reporter of playLog reads them).
        XYSdkPresenter.setSettings(null);
        // setSettings(null) drops whatever an earlier test left, so getSettings fetches again.
        // isSdkSettings turns true once that fetch is answered, and playLog needs the settings
        // before it runs.
        XYSdkPresenter.getSettings(game);
        idleUntil(3000, () -> XYSdkPresenter.isSdkSettings);
        // saveUserInfo also puts the user in XYLoginCenter, so stop logs this user out.
        XYLoginCenter.instance().saveUserInfo(game, user);
        XYSdkPresenter.createRole(game, "", "s1", "一区", "r1", "剑客", "1", 1);
        XYSdkPresenter.playLog(game, "", "s1", "一区", "r1", "剑客", "1");
        XYSdkPresenter.updateRoleGrade(game, "s1", "一区", "30", "r1", "剑客", 0, "", "0");
        XYSdkPresenter.gameTutorial(game, "", "s1", "一区", "r1", "剑客", "1", "战士");

        // Four calls give four roleLog reports, which may arrive in any order; that is why they
        // are sorted below.
        List<Map<String, String>> sent = reports("/sdkv3/sdklog/roleLog", 4);
        List<String> events = new ArrayList<String>();
        for (Map<String, String> report : sent) {
            events.add(report.get("event") + ":" + report.get("rolelevel"));
            assertEquals(user.id + "|s1|一区|r1|剑客", report.get("uid") + "|" + report.get("serverid") + "|" + report.get("servername") + "|"
                    + report.get("roleid") + "|" + report.get("rolename"));
        }
        Collections.sort(events);
        // The sorted event:rolelevel pairs. createRole and tutorial send an empty rolelevel,
        // playLog's enterGame sends level 1, and updateRoleGrade's levelUp sends 30.
        assertEquals("[createRole:, enterGame:1, levelUp:30, tutorial:]", events.toString());
        // Only the Toutiao channel's event switch sends the game's events on.
        assertEquals(0, server.store.service.reports("/mgsdk/account/gameAction").size());
    }

    @Test
    public void eventsGoToTheToutiaoReporterOnlyWhenTheConfigSwitchesThemOn() throws Exception {
        JSONObject event = new JSONObject().put("level", 3);
        // This first event is sent while ToutiaoReporter.enabled is still false, so only the
        // second onEvent may reach gameAction.
        XYSdkPresenter.onEvent(game, "custom_event", "", "1000", "s1", "r1", event);

        // xyconfig.json's TTEvent, and the reporter started for a Toutiao channel.
        ToutiaoReporter.enabled = true;
        ToutiaoReporter.init(game, "tt-app", "game");
        XYSdkPresenter.onEvent(game, "custom_event", "", "1000", "s1", "r1", event);

        List<Map<String, String>> sent = reports("/mgsdk/account/gameAction", 1);
        // The short sleep gives any extra gameAction report time to arrive, so the size check
        // below would catch it.
        Thread.sleep(100);
        assertEquals(1, sent.size());
        assertEquals(user.id, sent.get(0).get("uid"));
        assertEquals("s1|r1", sent.get(0).get("sid") + "|" + sent.get(0).get("role_id"));
        // ext1 carries the event's JSONObject as JSON text.
        assertEquals("{\"level\":3}", sent.get(0).get("ext1"));
    }

    @Test
    public void rewardIsReportedForTheDouyinTrackOnlyWhenTheDouyinMiniGameIsOn() throws Exception {
        // Sent while DouYinReporter.initialized is still false, so it must not be reported. The
        // other_track call below has the wrong track, which leaves only the last call to count.
        XYSdkPresenter.submitReward(game, "douyin_zhuanduan");
        // xyconfig.json's DouYinMiniGame.
        DouYinReporter.initialized = true;
        XYSdkPresenter.submitReward(game, "other_track");
        XYSdkPresenter.submitReward(game, "douyin_zhuanduan");

        List<Map<String, String>> sent = reports("/sdkv3/dyminisdk/sdkadLog", 1);
        Thread.sleep(100);
        assertEquals(1, sent.size());
        // type is a fixed value for this track, not the track name that was passed in.
        assertEquals(user.id + "|player1|dyzd_microgame_app_reward", sent.get(0).get("uid") + "|" + sent.get(0).get("username") + "|" + sent.get(0).get("type"));
    }
}
