package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * The record that a channel's purchase or register event was reported. The tree names no target
 * for these records, so they are written to the SDK log only.
 */
public class PayEventReporter {

    public static void reportPurchase(Context context, String orderId, String money, String utmSource, String payMoney, boolean same) {
        Logger.logNotice("reportPurchase orderId=" + orderId + " money=" + money + " utmSource=" + utmSource + " payMoney=" + payMoney + " same=" + same);
    }

    public static void reportRegister(String serverName, Context context) {
        Logger.logNotice("reportRegister serverName=" + serverName);
    }
}
