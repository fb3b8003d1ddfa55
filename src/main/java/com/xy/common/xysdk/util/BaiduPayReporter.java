/*
 * A static initialized flag gates every report: before init, reportActivate, reportPurchase and
 * onRequestPermissionsResult do nothing. init only sets the flag and logs its arguments through
 * Logger.logNotice, so it can be called more than once.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Application;

/**
 * Conversion reports for users from Baidu. Baidu's conversion SDK is not part of this build, so
 * only the SDK log and PayEventReporter receive the events, and only after init.
 */
public class BaiduPayReporter {
    private static boolean initialized = false;

    public static void init(Application application, Long appId, String appName) {
        initialized = true;
        Logger.logNotice("baidu init appId=" + appId + " appName=" + appName);
    }

    public static void reportActivate() {
        if (initialized) {
            Logger.logNotice("baidu reportActivate");
        }
    }

    /**
     * cents is the amount in fen; the other values go on to PayEventReporter.
     */
    public static void reportPurchase(String cents, Activity activity, String orderId, String money, String utmSource, String payMoney, boolean same) {
        if (initialized) {
            Logger.logNotice("baidu reportPurchase cents=" + cents);
            // Only the purchase report goes beyond the log; PayEventReporter gets every value
            // except cents.
            PayEventReporter.reportPurchase(activity, orderId, money, utmSource, payMoney, same);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (initialized) {
            Logger.logNotice("baidu onRequestPermissionsResult requestCode=" + requestCode);
        }
    }
}
