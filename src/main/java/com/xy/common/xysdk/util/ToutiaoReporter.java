/*
 * Reports login, registration, purchase, addiction and custom events to the ByteDance conversion
 * SDK, and runs an install attribution request. init sets initialized only if
 * BDConvert.INSTANCE.init does not throw. enabled also gates reportEvent, which mirrors each event
 * to the SDK server. requestAttribution posts device data while no attribution is recorded, keeps
 * the result in PreferenceUtils and StringUtils, and on later calls only reloads the stored
 * values. AttributionCallback retries a failed answer up to twice through the static
 * attributionRetries counter.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.ys.soul.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  : 头条SDK数据上报
 */
public class ToutiaoReporter {
    private static boolean initialized;
    public static boolean enabled;
    /**
     * Counts retries across the whole process. Nothing here resets it, so the two-retry limit
     * covers all attribution requests together.
     */
    public static int attributionRetries;

    /**
     * 上报登陆
     */
    public static void reportLogin() {
        if (initialized) {
            try {
                JSONObject data = new JSONObject();
                data.put("method", "");
                data.put("is_success", true);// 布尔类型
                ConvertReportHelper.onEventV3("log_in", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onStart(Activity activity) {
    }

    /**
     * 初始化头条SDK
     *
     * @param activity
     * @param aid
     * @param appName
     */
    public static void init(Activity activity, String aid, String appName) {

        Logger.logNotice("toutiao init aid=" + aid + "    appname=" + appName);
        try {
            BDConvert.INSTANCE.init(activity, activity);

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求归因
     *
     * @param context 上下文
     */
    public static void requestAttribution(Context context) {
        Logger.logNotice("================  toutiao  attribution");
        try {
            long ttAttributio = PreferenceUtils.getTTAttributio(context);
            // Zero means no attribution is recorded. Any other value skips the network call and
            // restores tt_attribution and android_id from preferences.
            if (ttAttributio == 0) {
                String android_id = StringUtils.getAndroidId(context);
                String packageName = StringUtils.packageName;
                JSONObject main = new JSONObject();
                main.put("platform", "android");//平台号
                main.put("android_id", android_id);//安卓id
                main.put("package_name", packageName);//包名
                // The JSON body carries platform, android_id and package_name. The same android_id
                // goes to the callback so it can be saved once the attempt ends.
                PostRequest<String> attribution = Soul.loopPost("https://analytics.oceanengine.com/sdk/app/attribution");

                attribution.upJson(main).execute(new AttributionCallback(context, android_id));

            } else {
                StringUtils.tt_attribution = PreferenceUtils.getTTAttributioValue(context);
                StringUtils.android_id = PreferenceUtils.getAndroidID(context);
                Log.e("========", "头条归因过了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报自定义事件
     *
     * @param context
     * @param eventName 事件名字
     * @param uid       用户id
     * @param sid       服务器id
     * @param role_id   角色id
     * @param role_name 角色名
     * @param obj       头条参数
     */
    public static void reportEvent(final Context context, final String eventName, final String uid, final String sid, final String role_id, final String role_name, JSONObject obj) {
        // obj must not be null, because both this branch and the else branch call obj.toString().
        if (initialized && enabled) {
            Log.e("xyEvent", "头条上报事件：onEvent type = " + eventName + "   paramsObj = " + obj.toString());
            try {
                ConvertReportHelper.onEventV3(eventName, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The server copy sends the raw values in query form, with the SDK params as ext1.
            // StringUtils.YYBAESencryption builds the URL, and the response is ignored.
            StringBuilder sb = new StringBuilder();
            sb.append("&uid="+uid);
            sb.append("&sid="+sid);
            sb.append("&role_id="+role_id);
            sb.append("&role_name="+role_name);
            sb.append("&ext1="+obj.toString());
            Soul.loopGet(StringUtils.YYBAESencryption(context, sb, "https://www.sdk-host.example/mgsdk/account/gameAction")).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String>t) {

                }
            });


        } else {
            Log.e("xyEvent", "头条未初始化 不发送该事件：onEvent type = " + eventName + "   paramsObj = " + obj.toString());
        }
    }

    /**
     * 上报支付
     *
     * @param amount 金额
     */
    public static void reportPurchase(String amount) {
        if (initialized) {
            Logger.logNotice("上报toutiao支付数据 =" + amount);
            try {
                // The amount is truncated to int, so "6.99" becomes 6. A non-numeric amount throws
                // inside the try, and nothing is reported.
                ConvertReportHelper.onEventPurchase("元宝", "元宝", "1", 1, "支付宝", "人民币", true, (int) Double.parseDouble(amount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void onStop(Activity activity) {
    }

    /**
     * 游戏防沉迷
     * 头条防沉迷接口
     *
     * @param context 上下文
     */
    public static void reportAddiction(Activity context, String uid, String level) {
        if (initialized) {
            Logger.logNotice("toutiao subAction uid = " + uid + "   level = " + level);
            try {
                // Each uid is reported at most once while its stored flag survives. The flag is
                // kept under the raw uid as the key and written only after onEventV3 returns, so a
                // throwing SDK call leaves it unset for a later try.
                Boolean reported = (Boolean) SharedPreferencesUtil.getParam(context, uid, false);
                if (!reported) { // 该用户尚未上报过
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("level", level);
                    jsonObject.put("uid", uid);
                    ConvertReportHelper.onEventV3("game_addiction", jsonObject);
                    SharedPreferencesUtil.setParam(context, uid, true);
                    StringUtils.openisclick(context, "1", uid, "subTTLevel", level);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * 上报注册，注册类型固定为 wechat
     *
     * @param method 注册类型（未使用）
     */
    public static void reportRegister(String method) {
        if (initialized) {
            Logger.logNotice("toutiao register");
            try {
                ConvertReportHelper.onEventRegister("wechat", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    static class AttributionCallback extends StringCallback {

        private final String android_id;
        private final Context context;

        public AttributionCallback(Context context, String android_id) {
            this.context = context;
            this.android_id = android_id;
        }

        @Override
        public void onError(Response<String> response) {
            // A transport error is not retried. It only sets the flag through
            // PreferenceUtils.setTTAttributio, with no stored value or android_id.
            PreferenceUtils.setTTAttributio(context, true);
        }

        @Override
        public void onSuccess(Response<String> response) {
            boolean success = false;
            try {
                // A body that is not JSON or has no code is treated like a non-zero code and takes
                // the retry path.
                int code = new JSONObject(response.body()).getInt("code");
                if (code == 0) {
                    success = true;
                    StringUtils.tt_attribution = response.body();
                    PreferenceUtils.setTTAttributioValue(context, response.body());
                }
                Log.e("========", "头条返回" + code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 归因失败时最多重试2次
            if (!success && attributionRetries < 2) {
                // Trace with three failures: the counter goes from 0 to 1 and then from 1 to 2,
                // and each time requestAttribution runs again after 300 ms. The third failure sees
                // 2, falls through, and sets the flag and android_id as a success does. new
                // Handler() needs a Looper on the callback's thread.
                ++attributionRetries;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAttribution(context);
                    }
                }, 300);
                return;
            }
            Logger.logNotice("======onSuccess" + response.body());
            PreferenceUtils.setTTAttributio(context, true);
            StringUtils.android_id = android_id;
            PreferenceUtils.setAndroidID(context, android_id);
        }
    }

}
