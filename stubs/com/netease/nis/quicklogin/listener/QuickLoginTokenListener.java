// Stand-in for the NetEase Yidun one-click login SDK's QuickLoginTokenListener (com.netease.nis.quicklogin).
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {

    public abstract void onGetTokenSuccess(String ydToken, String accessCode);

    public abstract void onGetTokenError(String ydToken, String msg);
}
