// Stand-in for the UC Gism SDK's GismSDK (com.gism.sdk): events are accepted and dropped.
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.event.GismEvent;

public class GismSDK {

    public static void init(GismConfig config) {
        Log.w("GismSDK", "Gism tracking not available");
    }

    public static void onExitApp() {
    }

    public static void onLaunchApp() {
    }

    public static void onEvent(GismEvent event) {
        Log.d("GismSDK", "dropped " + event.action);
    }
}
