// Stand-in for the Kuaishou Turbo SDK's TurboAgent (com.kwai.monitor.log): events are accepted and dropped.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.w("TurboAgent", "Kuaishou tracking not available");
    }

    public static void onAppActive() {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onRegister() {
        Log.d("TurboAgent", "dropped register");
    }

    public static void onPay(double amount) {
        Log.d("TurboAgent", "dropped pay " + amount);
    }

    public static void onGameCreateRole(String roleId) {
        Log.d("TurboAgent", "dropped create role " + roleId);
    }

    public static void onGameUpgradeRole(int level) {
        Log.d("TurboAgent", "dropped upgrade role " + level);
    }
}
