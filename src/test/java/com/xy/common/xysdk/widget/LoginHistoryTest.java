/*
 * Covers two account lists. AccountHistoryStore keeps one row per account with its password and
 * token: inserting the same account again updates that row, and delete returns the number of rows
 * removed. AccountLoginUtils keeps a second list and reports it through a ResultCallback as a JSON
 * array string, newest login first; removeAccount drops an account by name. Result captures the
 * string given to onSuccess and fails the test on onFail.
 */
package com.xy.common.xysdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.util.AccountLoginUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

    @Test
    public void localHistoryKeepsThePasswordAndForgetsADeletedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        AccountHistoryStore store = new AccountHistoryStore(app);
        // The first argument comes back from getPhone, the second from getPassword and the fifth
        // from getToken.
        store.insert(new XY_HistoryInfo("player1", "secret12", 1700000000000L, "11", "tok1", "1"));
        store.insert(new XY_HistoryInfo("player2", "secret34", 1700000001000L, "22", "tok2", "1"));
        // A second login of player1 updates its row instead of adding one.
        store.insert(new XY_HistoryInfo("player1", "secret56", 1700000002000L, "11", "tok3", "1"));

        // A new store instance reads the same rows, so the history outlives the object that wrote
        // it.
        List<XY_HistoryInfo> list = new AccountHistoryStore(app).loadHistory();
        assertEquals(2, list.size());
        // The test does not fix the order of loadHistory, so player1 is looked for in either
        // place.
        XY_HistoryInfo player1 = "player1".equals(list.get(0).getPhone()) ? list.get(0) : list.get(1);
        assertEquals("secret56", player1.getPassword());
        assertEquals("tok3", player1.getToken());

        assertEquals(1, store.delete("player1"));
        List<XY_HistoryInfo> left = store.loadHistory();
        assertEquals(1, left.size());
        assertEquals("player2", left.get(0).getPhone());
    }

    @Test
    public void sharedHistoryListsNewestFirstAndRemovesAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // By the JSON read back, the arguments after the context are uid, token, account and type.
        AccountLoginUtils.saveLoginRecord(app, "11", "tok1", "player1", "1", new Result());
        // The short sleep gives the two records different login times, so the newest-first order
        // is defined.
        Thread.sleep(5);
        AccountLoginUtils.saveLoginRecord(app, "22", "tok2", "player2", "2", new Result());

        Result listed = new Result();
        AccountLoginUtils.loadAccounts(app, listed);
        // The data is read right after the call returns, so this relies on onSuccess running
        // before loadAccounts returns.
        JSONArray array = new JSONArray(listed.data);
        assertEquals(2, array.length());
        assertEquals("player2", array.getJSONObject(0).getString("account"));
        assertEquals("tok2", array.getJSONObject(0).getString("token"));
        assertEquals("22", array.getJSONObject(0).getString("uid"));
        assertEquals("2", array.getJSONObject(0).getString("type"));
        // loginTime values come out in descending order.
        assertTrue(array.getJSONObject(0).getLong("loginTime") >= array.getJSONObject(1).getLong("loginTime"));

        AccountLoginUtils.removeAccount(app, "player2");
        Result after = new Result();
        AccountLoginUtils.loadAccounts(app, after);
        JSONArray rest = new JSONArray(after.data);
        assertEquals(1, rest.length());
        assertEquals("player1", rest.getJSONObject(0).getString("account"));
    }

    /**
     * Keeps the last string given to onSuccess; it stays null if no success was reported.
     */
    private static class Result implements ResultCallback {
        String data;

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFail(int code, String msg) {
            // Throwing here turns any reported failure into a test failure.
            throw new AssertionError("onFail " + code + " " + msg);
        }
    }
}
