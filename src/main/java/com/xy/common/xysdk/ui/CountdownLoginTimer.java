/*
 * A CountDownTimer bound to the login activity. Each tick writes the whole seconds left into
 * actionButton. When time runs out, it either completes the login or asks for verification through
 * showCode. Both completion paths reset the label, load the user with the "register" tag and save
 * it. A failed verification rewinds the activity to step 2 with the credentials filled back in.
 */
package com.xy.common.xysdk.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;

/**
 * Counts down on the action button, then finishes the login held in XYSdkPresenter.userInfo when
 * the time runs out.
 */
class CountdownLoginTimer extends CountDownTimer {
    final XYLoginThemeActivity activity;

    /**
     * Both values pass to CountDownTimer unchanged: the total duration and the gap between onTick
     * calls, in milliseconds.
     */
    CountdownLoginTimer(XYLoginThemeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast comes before the division, so 4999 ms shows as 4.
        this.activity.actionButton.setText("开始游戏（" + ((int) millisUntilFinished / 1000) + "s）");
    }

    @Override
    public void onFinish() {
        // Status "0" logs in at once. Any other status must parse as an int, or parseInt throws
        // before showCode runs.
        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
            this.activity.actionButton.setText("开始游戏");
            // Always the "register" variant here, with no isRegistered check, unlike the other
            // login callbacks.
            XYLoginCenter.instance().onUserLoadedWithToken(this.activity, XYSdkPresenter.userInfo, "register");
            XYLoginCenter.instance().saveUserInfo(this.activity, XYSdkPresenter.userInfo);
            return;
        }
        // "1" is passed as the second argument, where the other login callbacks pass "0".
        this.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "1", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {

            @Override
            public void success(String orderNo) {
                activity.actionButton.setText("开始游戏");
                XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
            }

            @Override
            public void fail() {
                // Drops every history entry up to and including the first 2. If 2 is absent,
                // indexOf gives -1 and nothing is removed.
                int startIndex = activity.stepHistory.indexOf(2);
                for (int i = 0; i <= startIndex; i++) {
                    activity.stepHistory.remove(0);
                }
                // The history is trimmed before the step view is shown again.
                activity.showStepView(2, false);
                // Refills both fields from the shared userInfo, so a retry from step 2 needs no
                // retyping.
                activity.accountEdit.setText(XYSdkPresenter.userInfo.account);
                activity.passwordEdit.setText(XYSdkPresenter.userInfo.password);
            }
        });
    }
}
