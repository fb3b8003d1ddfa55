/*
 * Answers the mini-game account prompt. Confirm turns the mini-game flag on and checks the account
 * with the current userInfo id and token, only logging the outcome. Cancel clears openId and hands
 * control back to XYLoginCenter.dispatchLogin.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.Interface.ConfirmCallback;
import com.xy.common.xysdk.data.GameOpenid;
import com.xy.common.xysdk.util.WechatLoginHelper;

/**
 * The answer to "log in with the mini-game account?": yes looks the account's roles up, no goes
 * to the other logins.
 */
public class MiniGameLoginChoice implements ConfirmCallback {
    MiniGameLoginChoice(XYLoginCenter center, Context context, GameOpenid gameOpenid) {
        this.context = context;
        this.openid = gameOpenid;
        this.loginCenter = center;
    }

    @Override
    public void onConfirm() {
        WechatLoginHelper.miniGameEnabled = true;
        // An empty account is passed, and the outcome goes only to the log.
        WechatLoginHelper.checkMiniGameInfo(context, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, "", false, new LogOnlyResultListener(loginCenter, context));
    }

    @Override
    public void onCancel() {
        // Cleared before dispatchLogin runs, so that call sees no openId.
        WechatLoginHelper.openId = "";
        loginCenter.dispatchLogin(context, null);
    }

    final XYLoginCenter loginCenter;

    final Context context;

    /**
     * Stored, but read by neither answer.
     */
    final GameOpenid openid;
}
