// Stand-in for the NetEase Yidun captcha SDK's Captcha (com.netease.nis.captcha), whose dialog and
// service can't be had here: validate passes at once and gives the configured listener a validate
// value made from the captcha id; with no captcha id it reports an error.
package com.netease.nis.captcha;

import android.text.TextUtils;
import android.util.Base64;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public enum CloseType {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        if (configuration == null || configuration.listener == null) {
            return;
        }
        if (TextUtils.isEmpty(configuration.captchaId)) {
            configuration.listener.onError(-1, "no captcha id");
            return;
        }
        String validate = Base64.encodeToString(("captcha:" + configuration.captchaId).getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        configuration.listener.onValidate("true", validate, "", "", "");
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
        configuration = null;
    }
}
