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

/**
 * Receives captcha dialog events for the shared RiskManager and reports outcomes to whichever
 * listener the last showCaptcha stored.
 */
class CaptchaCallback implements CaptchaListener {
  final RiskManager owner;
  CaptchaCallback(RiskManager  riskmanagnger) {
    owner = riskmanagnger;
}
@Override
public void onCaptchaShow() {
    Logger.logNotice("onCaptchaShow");
}

@Override
public void onClose(Captcha.CloseType closeType) {
    Logger.logNotice("onClose = " + closeType);
}

/**
 * Captcha errors reach the listener with the captcha's own code and message.
 */
@Override
public void onError(int i, String s) {
    Logger.logNotice("onError code = " + i);
    Logger.logNotice("onError msg = " + s);
    if (owner.listener != null) {
        owner.listener.onFail(i, s);
    }
}

/**
 * s1 is the validate string. last_req and verify_type hold the values from the latest
 * RiskVerifyCallback verdict, or stay empty if the captcha was opened through riskStatus "2"
 * before any verdict arrived.
 */
@Override
public void onValidate(String s, String s1, String s2, String s3, String s4) {
    Logger.logNotice("onValidate result = " + s);
    Logger.logNotice("onValidate validate = " + s1);
    Logger.logNotice("onValidate msg = " + s2);
    Logger.logNotice("onValidate captchaType = " + s3);
    Logger.logNotice("onValidate errorValidate = " + s4);
    if (!TextUtils.isEmpty(s1)) {
        StringBuilder sb = new StringBuilder();
        sb.append("&account=" + owner.account);
        sb.append("&plat=" + owner.plat);
        sb.append("&validate=" + s1);
        sb.append("&last_req=" + owner.lastReq);
        sb.append("&verify_type=" + owner.verifyType);
        sb.append("&user_action=" + owner.userAction);
        String url = "https://www.sdk-service.example/sdkv3/account/captchaVerify";
        String param = StringUtils.AESencryption(owner.context, sb, url);
        Soul.loopGet(param).execute(new CaptchaVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, owner.context));
    } else {
        if (owner.listener != null) {
            owner.listener.onFail(-1, s2);
        }
    }
}
}
