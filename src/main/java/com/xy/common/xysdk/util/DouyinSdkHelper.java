/*
 * Wraps the Douyin game SDK, GBCommonSDK, for setup and data-link reporting. Every method does
 * nothing unless StringUtils.channelLock equals "DY". onApplicationCreate passes the context to
 * GBCommonSDK.onCreate, and initDouyin initialises the SDK against the game activity and reports
 * activation. The report methods forward login, registration and payment events. SDK exceptions
 * are caught and printed, so a failing report never reaches the caller.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

public class DouyinSdkHelper {
    //初始化抖音sdk
    public static void initDouyin(Activity activity)
    {
        if(TextUtils.equals("DY", StringUtils.channelLock)) {
            try {
                Log.e("xysdk", "douyin init");
                // Both init callbacks are empty, so the outcome of init is not observed. The calls
                // below run right after init is requested.
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int i, String s) {

                    }
                });
                GBCommonSDK.setGameActivity(activity);

                // 激活只上报一次
                if (!(Boolean) SharedPreferencesUtil.getParam(activity, "isDouyinActive", false)) {
                    boolean isSuccess = GBCommonSDK.getService(IDataLinkService.class).onGameActive();
                    Log.e("xysdk", "douyin active = " + isSuccess);
                    if (isSuccess) {
                        SharedPreferencesUtil.setParam(activity, "isDouyinActive", true);
                    }
                } else {
                    Log.e("xysdk", "douyin active 不上报");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onApplicationCreate(Context context)
    {
        if(TextUtils.equals("DY", StringUtils.channelLock))
        {
            try {
                Log.e("xysdk", "douyin onApplicationCreate");
                GBCommonSDK.onCreate(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportLogin(String account)
    {
        if(TextUtils.equals("DY", StringUtils.channelLock)) {
            try {
                // Login is reported with 0L as the second argument, and the call's result is only
                // logged.
                Log.e("xysdk", "douyin login = "+GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(account, 0L));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportRegister(String account)
    {
        if(TextUtils.equals("DY", StringUtils.channelLock)) {
            try {
                Log.e("xysdk", "douyin register = "+GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(account));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportPay(String account, String orderno, long amount)
    {
        if(TextUtils.equals("DY", StringUtils.channelLock)) {
            try {
                // Only the account, order number and amount are supplied; the remaining string
                // arguments are passed as empty strings.
                Log.e("xysdk", "douyin pay = "+GBCommonSDK.getService(IDataLinkService.class).onPay(account, "", orderno, amount, "", "", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
