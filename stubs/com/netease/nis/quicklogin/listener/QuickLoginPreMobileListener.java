// Stand-in for the NetEase Yidun one-click login SDK's QuickLoginPreMobileListener (com.netease.nis.quicklogin).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String ydToken, String mobileNumber);

    void onGetMobileNumberError(String ydToken, String msg);
}
