/*
 * Wraps TurboAgent reporting. init configures and starts the agent, marks the app active and sets
 * initialized, and each report method does nothing until then. Every call catches its own
 * exceptions, so an agent failure is only printed and never thrown to the caller.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouSdk {
    /**
     * Stays false if TurboAgent.init or onAppActive throws, which leaves all reporting off.
     */
    private static boolean initialized = false;

    public static void init(Activity activity, String appid, String appname) {
        Logger.logNotice("kuaishou init aid=" + appid + "    appname=" + appname);
        try {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(appid)
                    .setAppName(appname)
                    .setAppChannel(StringUtils.appid + StringUtils.aid)//游戏渠道
                    .setEnableDebug(false)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            return StringUtils.oaid;
                        }
                    })
                    .build()
            );
            // initialized is set only after both this call and the init above return.
            TurboAgent.onAppActive();
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void reportPause(Activity activity) {
        if(initialized){
            Logger.logNotice("kuaishou pause");
            try{
                TurboAgent.onPagePause(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void reportResume(Activity activity) {
        if(initialized){
            Logger.logNotice("kuaishou resume");
            try{
                TurboAgent.onPageResume(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void reportRegister() {
        if (initialized) {
            Logger.logNotice("上报kuaishou注册数据 ");
            try {
                TurboAgent.onRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * price must parse as a double, so "6.00" reports 6.0. A non-numeric or null price throws
     * inside the try, and nothing is reported.
     */
    public static void reportPay(String price) {
        if (initialized) {
            Logger.logNotice("上报kuaishou支付数据 =" + price);
            try {
                TurboAgent.onPay(Double.parseDouble(price));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportCreateRole(String roleId) {
        if (initialized) {
            Logger.logNotice("kuaishou onGameCreateRole");
            try {
                TurboAgent.onGameCreateRole(roleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The level is passed straight through with no range check.
     */
    public static void reportUpgradeRole(int roleLevel) {
        if (initialized) {
            Logger.logNotice("kuaishou onGameUpgradeRole");
            try {
                TurboAgent.onGameUpgradeRole(roleLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
