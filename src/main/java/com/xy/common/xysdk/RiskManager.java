/*
 * Keeps one shared risk-control state and runs the risk check for a user action. init starts
 * HTProtect, and configReady turns true either from its callback or after ConfigCallback applies
 * server config. showCaptcha stores the caller's account, plat, action and listener. Then, going
 * by riskStatus, it passes at once, opens the captcha, or fetches a token that TokenCallback sends
 * to the server. RiskVerifyCallback writes mobile, lastReq and verifyType back here, and
 * CaptchaCallback and sendMobileCode read them for the next steps. setRoleInfo sets roleReported,
 * which logout requires.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;

import org.json.JSONObject;

public class RiskManager {
    private static RiskManager instance;
    /**
     * Each showCaptcha call replaces it, and it is null before the first one, which is why the
     * callbacks test it before use.
     */
    RiskListener listener;
    /**
     * Set by the HTProtect init callback on code 200 or by ConfigCallback; nothing here sets it
     * back to false. While it is false, showCaptcha and setRoleInfo stop and call init again.
     */
    boolean configReady = false;
    private boolean roleReported = false;
    /**
     * showCaptcha passes at once for "0" and opens the captcha for "2", and setRoleInfo skips
     * reporting for "3". Any other value, the empty default included, takes the token route.
     */
    public String riskStatus = "";
    /**
     * Bound mobile from the latest verdict. TokenCallback clears it before each request, and
     * updateSmsType and the sendMobileCode overload without a mobile read it.
     */
    String mobile = "";
    String verifyType = "";
    String userAction = "";
    private String smsType = "";
    String account = "";
    String plat = "";
    String lastReq = "";
    public String roleAccount = "";

    /**
     * One CaptchaCallback for the life of this object, so every captcha result reads whatever
     * showCaptcha and RiskVerifyCallback stored last.
     */
    private CaptchaListener captchaListener = new CaptchaCallback(this);

    Context context;

    /**
     * Action 3 keeps the previous smsType. Otherwise, with no stored mobile, action 1 gives "2"
     * and any other action gives "1", and with a mobile the result is "3". For example, action 2
     * with mobile "" gives "1".
     */
    void updateSmsType(int userAction) {
        if (userAction == 3) {
            return;
        }
        smsType = TextUtils.isEmpty(mobile) ? userAction == 1 ? "2" : "1" : "3";
    }

    /**
     * Called from the init callback with its message as sdkData. ConfigCallback decides from the
     * reply whether configReady turns true.
     */
    private void loadConfig(Context context, String data) {
        String url = "https://www.sdk-service.example/sdkv3/sdkrisk/ydGetConf";
        StringBuilder sb = new StringBuilder();
        sb.append("&sdkData=" + data);
        sb.append("&plat=" + "yidun");
        String param = StringUtils.AESencryption(context, sb, url);
        Soul.loopGet(param).execute(new ConfigCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context));
    }

    public static RiskManager getInstance() {
        if (instance == null) {
            instance = new RiskManager();
        }
        return instance;
    }

    public String getAccount() {
        return this.account;
    }

    /**
     * Returns at once for riskStatus "0" or "2", the two states in which showCaptcha needs no
     * token. The callback sets configReady on 200, fetches server config on 400, only logs on 199
     * and ignores other codes. This may run many times, because showCaptcha and setRoleInfo call
     * it whenever configReady is still false.
     */
    public void init(Context context) {
        if (TextUtils.equals("0", riskStatus) || TextUtils.equals("2", riskStatus)) {
            return;
        }
        Context application = context.getApplicationContext();
        HTProtectConfig hTProtectConfig = new HTProtectConfig();//配置类
        hTProtectConfig.setGameKey(XYSdkPresenter.getSettings(context).yd_risk_init.gamekey);
        hTProtectConfig.setChannel(StringUtils.appid + "_" + StringUtils.aid);
        hTProtectConfig.setExtraData("gameversion", "" + AppInfo.getPackageVersion(context));
        hTProtectConfig.setExtraData("xygid", XYSdkPresenter.gameId);
        hTProtectConfig.setExtraData("appname", AppInfo.getAppName(context));
        Log.e("xysdk", "yidun init = " + hTProtectConfig.getExtraData());
        HTPCallback hTPCallback = new HTPCallback() {
            public void onReceive(int code, String message) {
                Log.e("yidun", "yidun risk init code is:" + code + " String is:" + message);
                if (code == 200) {
                    configReady = true;
                } else if (code == 400) {
                    loadConfig(context, message);
                } else if (code == 199) {
                    Log.e("xysdk", "易盾风控初始化参数错误");
                }
            }
        };
        //初始化
        HTProtect.init(application, XYSdkPresenter.getSettings(context).yd_risk_init.productid, hTPCallback, hTProtectConfig);
    }

    public void sendMobileCode(Context context, JsonCallback callback) {
        sendMobileCode(context, mobile, callback);
    }

    /**
     * Uses the smsType from updateSmsType, which stays empty until that runs with an action other
     * than 3, and the account stored by showCaptcha. The caller's callback gets the reply.
     */
    public void sendMobileCode(Context context, String mobile, JsonCallback callback) {
        String url = "https://www.sdk-service.example/sdkv3/account/riskSendMobileCode";
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("&mobile=" + mobile);
            sb.append("&type=" + smsType);
            sb.append("&account=" + account);
            sb.append("&plat=" + StringUtils.risk_control_plat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = StringUtils.AESencryption(context, sb, url);
        Soul.loopGet(param).execute(callback);
    }

    public void setRoleInfo(Context context, String roleId, String roleName, String zoneid) {
        setRoleInfo(context, false, roleId, roleName, zoneid);
    }

    public void showCaptcha(Context context, String account, String password, String plat, int userAction, RiskListener listener) {
        this.context = context;
        this.listener = listener;
        this.account = account;
        this.plat = plat;
        this.userAction = userAction + "";

        Logger.logNotice("showSMCaptchaUI status = " + riskStatus);
        if (TextUtils.equals("0", riskStatus)) { //直接通过不需要验证
            listener.onPass("风控通过");
        } else if (TextUtils.equals("2", riskStatus)) { //直接拉起过验证码
            initCaptchaDialog(context);
        } else { //正常走接口
            // The caller gets onFail at once and must call showCaptcha again once init has made
            // the module ready.
            if (!configReady) {
                if (listener != null) {
                    listener.onFail(-1, "安全模块暂未初始化，请重新再试");
                }
                init(context);
                return;
            }
            //请求服务器验证
            TokenCallback callback = new TokenCallback(this, account, plat, userAction, password, context);
            String businessId = "";
            if(userAction == 1){
                businessId = XYSdkPresenter.getSettings(context).yd_risk_init.register_businessid;
            }else if(userAction == 2){
                businessId = XYSdkPresenter.getSettings(context).yd_risk_init.login_businessid;
            }else if(userAction == 3){
                businessId = XYSdkPresenter.getSettings(context).yd_risk_init.union_businessid;
            }
            // TokenCallback continues the flow only if the token result code is 200, else fails it.
            HTProtect.getTokenAsync(3000, businessId, callback);
        }
    }

    /**
     * riskStatus "3" turns reporting off. While configReady is false, it only retries init and
     * reports nothing.
     */
    public void setRoleInfo(Context context, boolean isSdkDefault, String roleId, String roleName, String zoneid) {
        Log.i("xysdk", "setRoleInfo roleId = " + roleId);
        Log.i("xysdk", "setRoleInfo roleName = " + roleName);
        Log.i("xysdk", "setRoleInfo roleAccount = " + roleAccount);
        Log.i("xysdk", "setRoleInfo sid = " + zoneid);
        if (TextUtils.equals("3", riskStatus)) {
            Log.e("xysdk", "setRoleInfo 关闭上报");
            return;
        }
        if (!configReady) {
            Log.e("xysdk", "setRoleInfo 风控未初始化");
            init(context);
            return;
        }
        roleReported = true;
        if (isSdkDefault) {
            int ret = HTProtect.setRoleInfo(XYSdkPresenter.getSettings(context).yd_risk_init.report_businessid, "unknow", "unknow", "unknow", null, -1, null);
            Log.i("yidun", "yidun setRoleInfo code is:" + ret);
        } else {
            JSONObject object_version = new JSONObject();
            try {
                object_version.put("GameVersion", AppInfo.getPackageVersion(context));
                object_version.put("AssetVersion", AppInfo.getAssetVersion(context));
                object_version.put("xygid", XYSdkPresenter.gameId);
                object_version.put("appname", AppInfo.getAppName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("xysdk", "setRoleInfo object_version = " + object_version.toString());

            // zone_id stays 0 when zoneid is null or not a whole number. For example, "s1" gives
            // 0, while the string "s1" is still passed as is.
            int zone_id = 0;
            try {
                zone_id = Integer.parseInt(zoneid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The third argument joins roleName and the game id with a dash, so "Knight" and "101"
            // give "Knight-101".
            int ret = HTProtect.setRoleInfo(XYSdkPresenter.getSettings(context).yd_risk_init.report_businessid,
                    roleId, roleName + "-" + XYSdkPresenter.gameId, roleAccount, zoneid, zone_id, object_version.toString());
            Log.e("yidun", "yidun setRoleInfo code is:" + ret);
        }
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reconfigures the shared Captcha instance on each call, so results always reach
     * captchaListener. Touching outside does not close the dialog.
     */
    public void initCaptchaDialog(Context context) {
        Logger.logNotice("initDialog yidun");
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .captchaId(XYSdkPresenter.getSettings(context).yd_risk_init.captch_businessid)
                .touchOutsideDisappear(false)
                .listener(captchaListener).build(context);

        Captcha instance = Captcha.getInstance();
        instance.init(configuration);
        instance.validate();
    }

    /**
     * Calls HTProtect.logOut only after setRoleInfo has reported, and clears roleReported so a
     * second logout does nothing until the next report.
     */
    public void logout() {
        if (!roleReported) {
            Log.e("yidun", "没有上报过，不可调用logout");
            return;
        }
        roleReported = false;
        try {
            Log.e("yidun", "logout");
            HTProtect.logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCaptchaLayout() {
        Captcha.getInstance().changeDialogLayout();
    }

    public void destroyCaptcha() {
        Captcha.getInstance().destroy();
    }

    public String getType() {
        return smsType;
    }

    /**
     * The check's results reach the caller through these calls; opening or closing the captcha
     * calls none of them.
     */
    public interface RiskListener {
        void onPass(String msg);

        void onVerifyResult(int result); //0: MOBILE_VERIFY_SUCCESS, 1: MOBILE_VERIFY, 2: BIND_MOBILE_VERIFY

        void onFail(int code, String msg);
    }
}
