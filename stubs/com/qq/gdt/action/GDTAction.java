// Stand-in for the Tencent GDT conversion tracking SDK's GDTAction (com.qq.gdt.action): calls are
// accepted and the events dropped.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String appId, String appName) {
        Log.w("GDTAction", "GDT tracking not available");
    }

    public static void init(Context context, String appId, String appName, String packageId) {
        Log.w("GDTAction", "GDT tracking not available");
    }

    public static void start() {
    }

    public static void logAction(String action) {
        Log.d("GDTAction", "dropped " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d("GDTAction", "dropped " + action);
    }
}
