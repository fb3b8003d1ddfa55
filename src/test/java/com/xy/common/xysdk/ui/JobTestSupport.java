/*
 * Shared helpers for Robolectric job tests. startBackend points the SDK at a BackendServer through
 * a system property, and stopBackend clears it. newProcess resets SDK statics by reflection. The
 * view helpers find views by resource-id name, type into them and click them, draining the main
 * looper after each action. Backend answers arrive on other threads and are only posted back to
 * the main looper, so every wait alternates draining that looper with 10 ms sleeps; idleUntil is
 * the core loop that waitFor, started and next build on.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xy.backend.BackendServer;
import com.xy.backend.BackendStore;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: the stand-in backend, the game's login callback, the user's hands (views
 * found by name, typing, clicks) and bounded waits for the backend's answers (requests run on OkHttp
 * threads, their callbacks come on the main looper). The example game's runner uses the public ones.
 */
public final class JobTestSupport {
    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private JobTestSupport() {
    }

    /** The game's login callback; notes each call. */
    static class RecordingCallback implements XYLoginCallback {
        /**
         * Every callback appends one entry in call order, so a test can compare the whole history
         * through List.toString; for example, one successful login of uid 7 as player01 gives
         * "[success 7 player01]".
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onLoginSuccess(XYUserInfo userInfo) {
            calls.add("success " + userInfo.id + " " + userInfo.account);
        }

        @Override
        public void onLoginError(String msg) {
            calls.add("error " + msg);
        }

        @Override
        public void onLoginCancel() {
            calls.add("cancel");
        }

        @Override
        public void indexWeb() {
            calls.add("indexWeb");
        }

        @Override
        public void refresh() {
            calls.add("refresh");
        }
    }

    /** The stand-in backend on loopback, with the SDK pointed at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer();
        // The property named by Soul.BASE_URL_PROPERTY carries the server's base URL to the SDK.
        // It is set before any request is made, so that none goes elsewhere.
        System.setProperty(Soul.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stopBackend(BackendServer server) {
        // The property is cleared before the server stops, so nothing started afterwards picks up
        // the address of a stopped server.
        System.clearProperty(Soul.BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * The SDK keeps the user centre's menus in static lists, and keeps one float ball and one
     * one-click login set up: a test that reaches them plays a game process of its own.
     */
    static void newProcess() throws Exception {
        // Each pair is a class simple name and a static field name. Every field must hold a List,
        // which is cleared in place. A missing class or field makes Class.forName or
        // getDeclaredField throw, which fails the test before it starts.
        String[][] menus = {{"XYUserCenterActivity", "menuDataList"}, {"XYUserCenterActivity", "menuItems"},
                {"XYUserCenterMoreActivity", "dataList"}, {"XYUserCenterMoreActivity", "menus"}};
        for (String[] menu : menus) {
            Field field = Class.forName("com.xy.common.xysdk.ui." + menu[0]).getDeclaredField(menu[1]);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
        // Removes the float ball, so no earlier test's ball is still set up when this test reaches
        // it.
        XYFloatingItems.destroy();
        // Nulls QuickLoginManager's static instance field, so no one-click setup carries over from
        // an earlier test.
        Field oneClick = QuickLoginManager.class.getDeclaredField("instance");
        oneClick.setAccessible(true);
        oneClick.set(null, null);
        // login drops a call within 2 s of the one before.
        Field lastLogin = StringUtils.class.getDeclaredField("lastClickTime");
        lastLogin.setAccessible(true);
        // With zero stored, any current time is more than 2 s after the "last" call, so the test's
        // first login is not dropped.
        lastLogin.set(null, 0L);
    }

    /** The game's settings fetched anew from the backend. */
    static void loadSettings(Activity game) throws Exception {
        // Clearing the cached settings makes getSettings ask the backend again. Waiting on
        // isSdkSettings then blocks until that answer was handled, and fails after 5 s.
        XYSdkPresenter.setSettings(null);
        XYSdkPresenter.getSettings(game);
        waitFor("settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XYSdkPresenter.isSdkSettings;
            }
        });
    }

    /** The user a login of this account leaves. */
    static XYUserInfo user(BackendStore.Account account) {
        XYUserInfo user = new XYUserInfo();
        user.id = account.uid;
        user.token = account.token;
        user.account = account.account;
        user.password = account.password;
        // Type "0" matches the history records the login tests save for password accounts; a phone
        // account there uses "1".
        user.type = "0";
        return user;
    }

    public static <T extends View> T view(Activity activity, String idName) {
        // The id is looked up by its resource name, the way the SDK's layouts name it, and the
        // assertion message names the id when the lookup fails. The cast to T is unchecked, so
        // asking for the wrong view type fails with ClassCastException at the caller.
        T view = activity.findViewById(ResourceUtils.getResId(activity, "id", idName));
        assertNotNull(idName, view);
        return view;
    }

    static void type(Activity activity, String idName, String text) {
        // Sets the text directly, without key events, and unlike click it does not drain the
        // looper.
        JobTestSupport.<TextView>view(activity, idName).setText(text);
    }

    /** Types a code into a six-box code view, one digit a box. */
    static void typeCode(Activity activity, String idName, String code) {
        // The view must have at least code.length() children, each an EditText, and digit i goes
        // into child i. The following idle runs whatever filling the boxes posted before the
        // caller looks for a toast.
        ViewGroup boxes = view(activity, idName);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        idle();
    }

    /** Clicks; a toast looked for after it is one the click brought. */
    public static void click(Activity activity, String idName) {
        ShadowToast.reset();
        view(activity, idName).performClick();
        // Draining runs what the click posted on the main looper. Backend answers come later, so
        // callers still wait for them with a toast or idleUntil loop.
        idle();
    }

    /** Clicks a login or code button: they ignore a tap within a second of the last one (of any screen). */
    static void clickAgain(Activity activity, String idName) throws InterruptedException {
        Thread.sleep(1000);
        click(activity, idName);
    }

    static void idle() {
        // Runs every task due now on the main looper. It does not advance the looper's clock, so
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0. The event is recycled
        // right after dispatch, so the view must not keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the view and lets the settling animation run (2 s). */
    public static void drag(View view, int fromX, int fromY, int toX, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Advances the looper's clock by 2 s, running the delayed animation steps that idle()
        // alone would leave queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** A JSON object of the key-value pairs given in turn. */
    static JsonObject entry(String... pairs) {
        JsonObject object = new JsonObject();
        // Takes key and value in turn: entry("name", "a", "id", "1") gives {"name":"a","id":"1"}.
        // An odd count throws ArrayIndexOutOfBoundsException when reading the value for the last
        // key.
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** Lets the requests in flight be answered for this long. */
    public static void settle(long millis) throws InterruptedException {
        // Drains the looper and then sleeps 10 ms in each round, so settle(1000) runs 100 rounds.
        // The real elapsed time is at least millis, because every sleep is wall-clock time.
        for (long waited = 0; waited < millis; waited += 10) {
            idle();
            Thread.sleep(10);
        }
    }

    /** Lets the requests in flight be answered until done says so, for at most millis; whether it did. */
    static boolean idleUntil(long millis, Callable<Boolean> done) throws Exception {
        // The condition is checked right after each drain and before sleeping, so a condition that
        // is already true returns at once. With millis 5000 it gives up after 500 checks, taking 5
        // s or more.
        for (long waited = 0; waited < millis; waited += 10) {
            idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits (at most 5 s) for the requests in flight to be answered and the condition to hold. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        if (!idleUntil(5000, condition)) {
            // Adding the latest toast to the message helps tell an error shown to the user apart
            // from an answer that never came.
            fail("not reached: " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    /** Waits for the toast with this text. */
    static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The reset keeps a later waitForToast with the same text from matching this toast again.
        ShadowToast.reset();
    }

    /** The Intent of the screen the activity starts next, waited for at most millis; null if none came. */
    static Intent started(final Activity from, long millis) throws Exception {
        // A one-element array lets the anonymous Callable hand the Intent out. The last polled
        // value is returned, which is null on a timeout.
        final Intent[] started = new Intent[1];
        idleUntil(millis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the Intent it returns, so once found it is not
                // seen by any later call.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits (at most 5 s) for the screen the activity starts next, checks its class and builds it from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent started = started(from, 5000);
        assertNotNull("not reached: a screen started from " + from.getClass().getSimpleName(), started);
        // Compares class names as strings, because the Intent's component carries only the name.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen is ready for clicks.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Builds the screen the activity starts next, whichever it is, once the answers it waits for came (10 s at most). */
    public static Activity next(Activity from) throws Exception {
        Intent started = started(from, 10000);
        assertNotNull(started);
        // Loads the class the Intent names; asSubclass throws ClassCastException if that class is
        // not an Activity.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }
}
