// Stand-in for the Ocean Engine conversion SDK's ConvertReportHelper (com.bytedance.ads.convert.event):
// events are accepted and dropped.
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

public class ConvertReportHelper {

    public static void onEventV3(String event, JSONObject params) {
        Log.d("ConvertReportHelper", "dropped " + event);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
        Log.d("ConvertReportHelper", "dropped purchase " + amount);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.d("ConvertReportHelper", "dropped register " + method);
    }
}
