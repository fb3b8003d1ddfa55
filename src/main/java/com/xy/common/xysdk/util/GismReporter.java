/*
 * Forwards launch, exit, registration, role creation and payment events to the Gism SDK. init sets
 * the private initialized flag only when GismSDK.init returns without throwing, and every report
 * except reportRegister checks that flag first. Each SDK call is wrapped so that exceptions are
 * printed rather than thrown. lastRoleUid and a 5-second timer suppress a repeated createRole
 * report for the same uid.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.CustomGismEvent;

/**
 * desc  : UC的数据上报
 */
public class GismReporter {
    private static boolean initialized;
    private static String lastRoleUid = "";

    /**
     * 上报数据 用户注册
     */

    public static void reportMobileRegister() {
        reportRegister("mobile");
    }

    /**
     * The application object, not the activity, goes into the config. The channel joins
     * StringUtils.appid and StringUtils.aid with a hyphen.
     */
    public static void init(Activity activity, String aid, String appName) {
        Logger.logNotice("UC init");
        try {
            GismConfig config = GismConfig.newBuilder(activity.getApplication())
                    .appID(aid)
                    .appName(appName)
                    .appChannel(StringUtils.appid + "-" + StringUtils.aid)
                    .build();
            GismSDK.init(config);
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportExit() {
        if (initialized) {
            try {
                Logger.logNotice("上报uc exitApp");

                GismSDK.onExitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not check initialized, so it calls GismSDK.onEvent even before init. Any resulting
     * exception is caught and printed.
     */
    public static void reportRegister(String registerType) {
        Logger.logNotice("上报uc appUCRegister");
        try {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(registerType)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void reportLaunch() {
        if (initialized) {
            try {
                Logger.logNotice("上报uc launchApp");

                GismSDK.onLaunchApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportCreateRole(String uid) {
        if (initialized) {
            try {
                Logger.logNotice("上报uc创角数据 = " + uid);
                if (!TextUtils.equals(lastRoleUid, uid)) {
                    GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder.onCustomEvent()
                            .action("createRole")
                            .putKeyValue("uid", uid))
                            .build());
                } else {
                    // A skipped duplicate also resets lastRoleUid to empty, so only the call right
                    // after a report is suppressed. For example, "42", "42", "42" within 5 seconds
                    // reports the first and third calls.
                    uid = "";
                }
                lastRoleUid = uid;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted on every call, even a skipped one, and clears only the uid this call left, so
            // an earlier timer leaves a newer uid alone. It needs a Looper on the calling thread.
            final String reported = lastRoleUid;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(lastRoleUid, reported)) lastRoleUid = "";
                }
            }, 5000);
        }
    }

    public static void reportPay(final String amount) {
        if (initialized) {
            Logger.logNotice("上报uc支付数据 =" + amount);
            try {

                // Float.parseFloat throws on a null or non-numeric amount, and the catch then
                // skips the event. "6.5" reports 6.5, while "abc" reports nothing.
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        // 是否支付成功
                        .isPaySuccess(true)
                        // 付款金额
                        .payAmount(Float.parseFloat(amount))
                        .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
