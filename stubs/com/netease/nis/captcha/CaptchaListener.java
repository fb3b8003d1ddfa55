// Stand-in for the NetEase Yidun captcha SDK's CaptchaListener (com.netease.nis.captcha).
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onCaptchaShow();

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String msg);

    void onValidate(String result, String validate, String msg, String captchaType, String errorValidate);
}
