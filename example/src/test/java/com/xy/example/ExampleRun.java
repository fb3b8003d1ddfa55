package com.xy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.xy.backend.BackendServer;
import com.xy.common.xysdk.util.ResourceUtils;
import com.ys.soul.Soul;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example game under Robolectric against the stand-in backend on loopback: a player
 * registers the trial account the login screen offers and starts the game. Prints each screen the
 * SDK showed, its toasts, and what the game's login callback got.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer();
        System.setProperty(Soul.BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("backend: " + server.baseUrl());
        try {
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            Activity login = next(game);
            click(login, "xy_ll_btnaccount_login");
            click(login, "xy_tv_register_login");
            System.out.println("account: " + text(login, "xy_et_account_login") + " password: " + text(login, "xy_et_password_login"));
            click(login, "xy_btn_action_login");
            click(login, "xy_btn_action_login");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleGameActivity.TAG)) {
                System.out.println("game: " + item.msg);
            }
        } finally {
            System.clearProperty(Soul.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /** The screen the SDK started from this one, built once the answers it waits for came. */
    private static Activity next(Activity from) throws Exception {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(from).getNextStartedActivity();
            Thread.sleep(10);
        }
        System.out.println("SDK showed: " + next.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Clicks, then lets the requests it sent be answered. */
    private static void click(Activity screen, String id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(ResourceUtils.getId(screen, "id", id)).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("SDK toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(Activity screen, String id) {
        return ((EditText) screen.findViewById(ResourceUtils.getId(screen, "id", id))).getText().toString();
    }
}
