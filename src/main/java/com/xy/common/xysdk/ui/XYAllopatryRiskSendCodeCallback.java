/*
 * Handles the reply to the send-code request made by XYAllopatryRiskVerifyCodeActivity. On success
 * it restarts that activity's 60-second resend countdown. On failure it shows the server's msg as
 * a toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class XYAllopatryRiskSendCodeCallback extends XYJsonCallback<XYCommonResp> {

    /**
     * Kept so the callback can reach the activity's package-visible countDownTimer and show toasts
     * on it.
     */
    final XYAllopatryRiskVerifyCodeActivity activity;

    XYAllopatryRiskSendCodeCallback(XYAllopatryRiskVerifyCodeActivity activity, TypeToken<XYCommonResp> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp> response) {
        if (response.body().isSuccess()) {
            // Cancelling before start makes the countdown restart from the full 60 seconds,
            // including when a resend succeeds while a countdown is still running.
            activity.countDownTimer.cancel();
            activity.countDownTimer.start();
        } else {
            ToastUtils.show(activity, response.body().msg, 2);
        }
    }
}
