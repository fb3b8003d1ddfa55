// Stand-in for the NetEase Yidun one-click login SDK's QuickLogin (com.netease.nis.quicklogin), whose
// carrier service can't be had here: the number is the device's line number (TelephonyManager).
// With one, the prefetch answers it masked and onePass a token and access code that carry it and
// the business id; with none (or no phone permission), both report errors.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NO_NUMBER = "no line number";
    private static final QuickLogin INSTANCE = new QuickLogin();
    private Context context;
    private String businessId = "";

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.context = context.getApplicationContext();
        this.businessId = businessId;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void setPrivacyState(boolean agreed) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = lineNumber();
        if (number == null) {
            listener.onGetMobileNumberError("", NO_NUMBER);
        } else {
            listener.onGetMobileNumberSuccess(encode(businessId), number.substring(0, 3) + "****" + number.substring(number.length() - 4));
        }
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = lineNumber();
        if (number == null) {
            listener.onGetTokenError("", NO_NUMBER);
        } else {
            listener.onGetTokenSuccess(encode(businessId + ":" + number), encode(number));
        }
    }

    /**
     * The device's line number with digits only, or null for none.
     */
    private String lineNumber() {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            number = number == null ? "" : number.replaceAll("\\D", "");
            return number.length() < 7 ? null : number;
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
