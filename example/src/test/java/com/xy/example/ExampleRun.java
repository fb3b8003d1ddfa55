/*
 * Drives ExampleGameActivity through its SDK login under Robolectric. The backend is started
 * before the game and stopped in a finally block. Every click is followed by a settle so that the
 * requests it sent can be answered before the next step, and the game's own log lines are printed
 * at the end.
 */
package com.xy.example;

import android.app.Activity;
import android.widget.EditText;

import com.xy.backend.BackendServer;
import com.xy.common.xysdk.ui.JobTestSupport;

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
        // Starts before the activity is built, so the backend is already listening when the game's
        // onCreate logs in.
        BackendServer server = JobTestSupport.startBackend();
        System.out.println("backend: " + server.baseUrl());
        try {
            // setup() takes the activity through create, start and resume, so the presenter calls
            // in those overrides have all run.
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // The screen the SDK opened from the game, fetched through the support helper instead
            // of a new build.
            Activity login = JobTestSupport.next(game);
            System.out.println("SDK showed: " + login.getComponentName().getShortClassName());
            click(login, "xy_ll_btnaccount_login");
            click(login, "xy_tv_register_login");
            System.out.println("account: " + text(login, "xy_et_account_login") + " password: " + text(login, "xy_et_password_login"));
            click(login, "xy_btn_action_login");
            // The action button is clicked a second time; each click settles and reports its toast
            // on its own.
            click(login, "xy_btn_action_login");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleGameActivity.TAG)) {
                System.out.println("game: " + item.msg);
            }
        } finally {
            // Runs even when a step throws, so a failed run still stops the backend.
            JobTestSupport.stopBackend(server);
        }
    }

    /** Clicks, then lets the requests it sent be answered. */
    private static void click(Activity screen, String id) throws Exception {
        JobTestSupport.click(screen, id);
        JobTestSupport.settle(500);
        // The latest toast persists between clicks, so a click that shows no new toast prints the
        // previous one again.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("SDK toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(Activity screen, String id) {
        // The explicit type argument makes view() return an EditText, so its text can be read.
        return JobTestSupport.<EditText>view(screen, id).getText().toString();
    }
}
