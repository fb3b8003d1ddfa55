// Stand-in for the NetEase Yidun one-click login SDK's QuickLogin (com.netease.nis.quicklogin), which
// can't be had here: the number prefetch and one-pass login report errors.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.util.Log;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NOT_AVAILABLE = "one-click login not available";
    private static final QuickLogin INSTANCE = new QuickLogin();

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        Log.w("QuickLogin", NOT_AVAILABLE);
    }

    public void setDebugMode(boolean debug) {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void setPrivacyState(boolean agreed) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError("", NOT_AVAILABLE);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError("", NOT_AVAILABLE);
    }
}
