/*
 * Reports a Douyin-linked player's milestones twice: once to the ByteDance conversion SDK through
 * ConvertReportHelper, and once to the SDK's own server through sendLog. Every public method does
 * work only when the static initialized flag is true, and nothing in this class sets it, so a
 * caller must set it before init does anything. openId and unionId are shared state attached to
 * every report, and login clears them before opening the Douyin login screen. After init, the
 * launch report is sent from the conversion SDK's init-success callback, not from init itself.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYDouYinLoginActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  : 抖音SDK数据上报
 */
public class DouYinReporter {
    public static boolean initialized;
    public static String unionId = "";
    public static String openId = "";
    public static String extraId = "";

    public static void init(final Activity activity) {
        if (initialized) {
            //配置巨量的初始化
            BDConvertConfig convertConfig = new BDConvertConfig();
            // The callback is set on the config before BDConvert.INSTANCE.init reads it. Only
            // onInitSuccess drives further reporting; the other hooks just log or do nothing.
            convertConfig.setLifecycleCallback(new BDConvertLifecycleCallback() {
                @Override
                public void onInitSuccess() {
                    Logger.logDetail("巨量初始化成功");
                    // reportLaunch checks initialized again and reads the current openId and
                    // unionId, which may still be empty strings this early.
                    reportLaunch(activity);//巨量初始化完成后，上报激活
                }

                @Override
                public void onInitFailure(int code, Throwable throwable) {
                    Logger.logDetail("巨量初始化失败 code = " + code);
                }

                @Override
                public void onEventSendSuccess(String event, String params) {
                    Logger.logDetail("onEventSendSuccess event = " + event);
                    Logger.logDetail("onEventSendSuccess params = " + params);
                }

                @Override
                public void onEventSendFailure(String event, int code, String message, Throwable throwable) {

                }

                @Override
                public void onOtherError(int type, Throwable throwable) {
                }
            });
            BDConvert.INSTANCE.init(activity, convertConfig, activity);

            // 抖音授权的配置
            DouYinOpenSDKConfig config = new DouYinOpenSDKConfig.Builder()
                    .context(activity)
                    .clientKey(XYSdkPresenter.DY_APPID)
                    .build();

            DouYinOpenApiFactory.initConfig(config);
            // This is sent as soon as both init calls return, whether or not the conversion SDK
            // later reports success, so this server event can appear without a matching launch
            // event.
            sendEvent(activity, "dyzd_init");
        }
    }

    /**
     * 上报用户登陆
     */
    public static void reportLogin(Context context) {
        // Sends the open and union ids as custom params, then the matching dyzd_ event to the
        // server. Call it after the ids are filled in, because login resets them to empty. The
        // auth and reward reports below follow the same pattern.
        if (initialized) {
            JSONObject custom = new JSONObject();
            // JSONObject.put throws only for a null key or a non-finite number, so with these
            // string keys and values the empty catch is not expected to run.
            try {
                custom.put("tt_open_id", openId);
                custom.put("tt_union_id", unionId);
            } catch (JSONException e) {
            }
            ConvertReportHelper.onEventV3("microgame_app_login", custom);
            sendEvent(context, "dyzd_microgame_app_login");
            Logger.logForced("抖音上报成功关联账号 custom = " + custom.toString());
        }

    }

    /**
     * 向服务器记录事件，不带金额
     */
    private static void sendEvent(Context context, String status) {
        // Events without a payment send an empty money field.
        sendLog(context, status, "");
    }

    /**
     * 向服务器记录事件及金额
     */
    private static void sendLog(Context context, String status, String pay) {
        // With no logged-in user, uid and username fall back to empty, so events sent before login
        // still go out.
        XYUserInfo userInfo = XYSdkPresenter.userInfo;
        String userId = "";
        String nick = "";
        if (userInfo != null) {
            userId = userInfo.id;
            nick = userInfo.account;
        }
        // Builds a query-style string in which each pair starts with '&', ending in &money= for
        // plain events. It hands that string and the base URL to StringUtils.AESencryption and
        // requests whatever URL comes back.
        StringBuilder sb = new StringBuilder();
        sb.append("&uid=" + userId);
        sb.append("&username=" + nick);
        sb.append("&tt_open_id=" + openId);
        sb.append("&tt_union_id=" + unionId);
        sb.append("&type=" + status);
        sb.append("&money=" + pay);
        String url = StringUtils.AESencryption(context, sb, "https://www.sdk-host.example/sdkv3/dyminisdk/sdkadLog");
        // The response is ignored and this class handles no failure, so a report that fails is not
        // retried.
        Soul.loopGet(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 上报实名认证
     */
    public static void reportAuth(Context context) {
        if (initialized) {
            JSONObject custom = new JSONObject();
            try {
                custom.put("tt_open_id", openId);
                custom.put("tt_union_id", unionId);
            } catch (JSONException e) {
            }
            ConvertReportHelper.onEventV3("microgame_app_auth", custom);
            sendEvent(context, "dyzd_microgame_app_auth");
            Logger.logForced("抖音上报完成实名认证 custom = " + custom.toString());
        }

    }

    /**
     * 上报支付
     */
    public static void reportPurchase(Context context, String amountInCent) throws JSONException {
        // The string is parsed as a double and truncated to int for the SDK, so "600.9" gives 600.
        // An unparseable value is printed and reported to the SDK as 0, while the server still
        // receives the original string.
        if (initialized) {
            double amount = 0;
            try {
                amount = Double.parseDouble(amountInCent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int price = (int) amount;
            ConvertReportHelper.onEventPurchase("元宝", "元宝", "1", 1, "支付宝", "人民币", true, price);
            sendLog(context, "dyzd_microgame_app_purchase", amountInCent);
            Logger.logForced("抖音上报支付 = " + price);
        }

    }

    /**
     * 授权 登陆
     */
    public static boolean login(Activity activity) {
        // Returns false with no side effects when not initialized. Otherwise it clears all three
        // ids so the new authorisation cannot carry over the previous account's ids, then opens
        // XYDouYinLoginActivity.
        if (!initialized) {
            return false;
        }
        unionId = "";
        openId = "";
        extraId = "";
        activity.startActivity(new Intent(activity, XYDouYinLoginActivity.class));
        return true;
    }

    /**
     * 上报转端奖励发放
     */
    public static void reportReward(Context context) {
        if (initialized) {
            JSONObject custom = new JSONObject();
            try {
                custom.put("tt_open_id", openId);
                custom.put("tt_union_id", unionId);
            } catch (JSONException e) {
            }
            ConvertReportHelper.onEventV3("microgame_app_reward", custom);
            sendEvent(context, "dyzd_microgame_app_reward");
            Logger.logForced("抖音上报转端奖励发放 custom = " + custom.toString());
        }

    }

    /**
     * 上报打开APP
     */
    public static void reportLaunch(Context context) {
        if (initialized) {
            JSONObject custom = new JSONObject();
            try {
                custom.put("tt_open_id", openId);
                custom.put("tt_union_id", unionId);
            } catch (JSONException e) {
            }
            ConvertReportHelper.onEventV3("microgame_app_launch", custom);
            sendEvent(context, "dyzd_microgame_app_launch");
            Logger.logForced("抖音上报打开APP");
        }
    }

}
