/*
 * Turns events from the captcha dialog opened by RiskManager into a final risk result. Show and
 * close events are only logged, while an error or an empty validate string goes straight to the
 * RiskManager's listener as onFail. A non-empty validate string goes to the server with the
 * account, plat, lastReq, verifyType and userAction read from the RiskManager at that moment, and
 * CaptchaVerifyCallback reports the verdict. Those fields and the context are set by showCaptcha
 * and RiskVerifyCallback, so they must be in place before the captcha reports.
 */
package com.xy.common.xysdk;

import android.text.TextUtils;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

class CaptchaCallback implements CaptchaListener {
  final RiskManager owner;
  CaptchaCallback(RiskManager  owner) {
    this.owner = owner;
}
@Override
public void onCaptchaShow() {
    Logger.logNotice("onCaptchaShow");
}

@Override
public void onClose(Captcha.CloseType closeType) {
    Logger.logNotice("onClose = " + closeType);
}

@Override
public void onError(int code, String msg) {
    Logger.logNotice("onError code = " + code);
    Logger.logNotice("onError msg = " + msg);
    if (owner.listener != null) {
        owner.listener.onFail(code, msg);
    }
}

/**
 * validate is the validate string. last_req and verify_type hold the values from the latest
 * RiskVerifyCallback verdict, or stay empty if the captcha was opened through riskStatus "2"
 * before any verdict arrived.
 */
@Override
public void onValidate(String result, String validate, String msg, String captchaType, String errorValidate) {
    Logger.logNotice("onValidate result = " + result);
    Logger.logNotice("onValidate validate = " + validate);
    Logger.logNotice("onValidate msg = " + msg);
    Logger.logNotice("onValidate captchaType = " + captchaType);
    Logger.logNotice("onValidate errorValidate = " + errorValidate);
    if (!TextUtils.isEmpty(validate)) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=" + owner.account);
        sb.append("&plat=" + owner.plat);
        sb.append("&validate=" + validate);
        sb.append("&last_req=" + owner.lastReq);
        sb.append("&verify_type=" + owner.verifyType);
        sb.append("&user_action=" + owner.userAction);
        String url = "https://www.sdk-service.example/sdkv3/account/captchaVerify";
        // The query string starts with "&", like every request in these files.
        // StringUtils.AESencryption takes it with the endpoint URL, and Soul.loopGet sends
        // whatever that returns.
        String param = StringUtils.AESencryption(owner.context, sb, url);
        Soul.loopGet(param).execute(new CaptchaVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, owner.context));
    } else {
        if (owner.listener != null) {
            owner.listener.onFail(-1, msg);
        }
    }
}
}
