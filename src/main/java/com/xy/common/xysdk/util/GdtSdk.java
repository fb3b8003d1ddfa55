/*
 * Static wrapper around the GDTAction and ActionUtils tracking calls. initGdt first checks that
 * the library is present, then fetchPackageId asks a server for an encrypted package id and stores
 * it in packageId. Only after that reply, or its failure, does init run and set initialized. Every
 * reporting method checks initialized first, so events sent before the reply arrives are dropped.
 * Each method catches its own exceptions, so a tracker failure is only printed and never reaches
 * the caller.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.ys.soul.request.GetRequest;

import org.json.JSONObject;

public class GdtSdk {
    /**
     * Set only when GDTAction.init returns without throwing; it gates every log method.
     */
    private static boolean initialized = false;
    /**
     * Written by fetchPackageId from the decrypted server reply and read by init. It stays empty
     * if the request fails or the reply cannot be parsed.
     */
    private static String packageId = "";

    //初始化
    private static void init(Activity activity, String appId, String appName) {
        Logger.logDetail("gdt init = " + packageId);
        try {
            // The values "null" and "0" are treated like an empty id, so the three-argument init
            // is used without a package id.
            if (TextUtils.isEmpty(packageId) || TextUtils.equals("null", packageId) || TextUtils.equals("0", packageId)) {
                GDTAction.init(activity, appId, appName);
            } else {
                GDTAction.init(activity, appId, appName, packageId);
            }
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not init succeeded, but the START_APP event that follows is still gated
        // by initialized.
        GDTAction.start();
        logStartAppWithPermission(activity);
    }

    /**
     * Reports a login by mobile number. logRegister also calls it, so each registration produces a
     * login event too.
     */
    public static void login(){
        if(initialized){
            Logger.logDebug("gdt eventLogin = ");
            try{
                ActionUtils.onLogin("Mobile", true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * ActionUtils and PayEventReporter share one try block, so if the first call throws, the
     * second is skipped.
     */
    public static void logPurchase(Context context,String productId, String userId, int amount, String orderName, String serviceArea, String serverId, String orderId, String currentMoneyNum, Boolean firstOrder, boolean sent) {
        if (initialized) {
            Logger.logDebug("gdt logPurchase  =" + amount);
            try{
                // A null firstOrder throws on unboxing here and is caught below, so nothing is
                // reported.
                String payType = firstOrder?"微信":"支付宝";
                ActionUtils.onPurchase("装备", currentMoneyNum, orderId, 1, payType, "CNY", amount, true);
                PayEventReporter.reportPurchase(context,userId,orderName,serviceArea,serverId,sent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server whether this order should be reported, passing o and t along with the game
     * id and package name. The answer arrives asynchronously.
     */
    public static void logOrder(Context context, final String uid, String o, String t){
        if(initialized){
            GetRequest request = Soul.loopGet("https://www.xy.com/xyapi/andsdk/orderSend")
                    .params("o", o, new boolean[0])
                    .params("t", t, new boolean[0])
                    .params("outgid",  XYSdkPresenter.gameId, new boolean[0])
                    .params("outpackage", StringUtils.packageName, new boolean[0]);
            request.execute(new JsonCallback<XYCommonResp<SendMoneyBean>>(new TypeToken<XYCommonResp<SendMoneyBean>>() {}) {

                @Override
                public void onSuccess(Response<XYCommonResp<SendMoneyBean>> response) {
                    // Reports only when errNo is "0" and isSend is anything but "0". For example,
                    // isSend "1" sends just uid, while "2" also marks uid as the outer action id.
                    if (TextUtils.equals(response.body().errNo, "0") && !TextUtils.equals(response.body().result.isSend, "0")) {
                        try{
                            Logger.logDebug("gdt logOrder");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("uid", uid);
                            if (TextUtils.equals(response.body().result.isSend, "2")) {
                                Logger.logNotice("OUTER_ACTION_ID = "+uid);
                                jsonObject.put("isOuterId", "true");
                                jsonObject.put("outer_action_id", uid);
                            }
                            GDTAction.logAction("COMPLETE_ORDER", jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
    }

    public static void logStartAppWithPermission(Activity activity){
        if (initialized) {
            Logger.logDebug("gdt logStartAppWithPermissionRequest");
            try {
                logStartApp(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void logStartApp(Activity activity){
        if(initialized){
            Logger.logDebug("gdt logStartApp");
            try{
                GDTAction.logAction("START_APP");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Reports registration to ActionUtils and PayEventReporter, then calls login, so one
     * registration also yields a login event.
     */
    public static void logRegister(Context context,String loginName, String userId, String gameName, String serverId, String serverName){
        if (initialized) {
            Logger.logDebug("gdt logRegister");
            try {
                ActionUtils.onRegister("Mobile", true);
                PayEventReporter.reportRegister(serverName,context);
                login();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logViewContent(String id, String name, String type){
        if(initialized){
            Logger.logDebug("gdt onViewContent = ");
            try{
                ActionUtils.onViewContent(id, name, type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void logTutorialFinish(){
        if(initialized){
            Logger.logDebug("gdt logAction = ");
            try{
                GDTAction.logAction("TUTORIAL_FINISH");//统计 完成新手引导事件；参数：无
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void logCreateRole(String role){
        if (initialized) {
            Logger.logDebug("gdt createameRole = "+ role);
            try {
                ActionUtils.onCreateRole(role);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bd_vid and design_id query string is encrypted by StringUtils.AESencryption before the
     * GET. Both callbacks end by calling init, so tracking starts even when the lookup fails, just
     * without a package id.
     */
    private static void fetchPackageId(Activity activity, String appId, String appName) {
        Soul.loopGet(StringUtils.AESencryption(activity,new StringBuilder().append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId),"https://www.xy.com/sdkv3/sdkinit/getQudaoPackageId"))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        GdtSdk.init(activity, appId, appName);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            JSONObject result = json.optJSONObject("result");
                            // The reply carries o and t under result, and StringUtils.AESdecrypt
                            // turns them into JSON holding package_id. A missing result object
                            // throws here and leaves packageId unchanged.
                            String o = result.optString("o");
                            String t = result.optString("t");
                            String decrypted = StringUtils.AESdecrypt(o, t);
                            packageId = new JSONObject(decrypted).optString("package_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GdtSdk.init(activity, appId, appName);
                    }
                });
    }

    public static void initGdt(Activity activity, String appId, String appName) {
        try {
            // Checks for the tracking class by name and returns early if it is absent, so no
            // lookup or init is attempted.
            Class.forName("com.qq.gdt.action.GDTAction");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        fetchPackageId(activity, appId, appName);
    }
}
