// Stand-in for the NetEase Yidun captcha SDK's Captcha (com.netease.nis.captcha), which can't be had
// here: validate reports an error to the configured listener.
package com.netease.nis.captcha;

import android.util.Log;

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
        Log.w("Captcha", "captcha not available");
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onError(-1, "captcha not available");
        }
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
        configuration = null;
    }
}
