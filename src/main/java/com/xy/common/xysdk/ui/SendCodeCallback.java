/*
 * Handles the reply to the SMS send request. A successful reply restarts the activity's resend
 * countdown. A failed reply shows the server's msg as a toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class SendCodeCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYVerifyCodeActivity activity;

    SendCodeCallback(XYVerifyCodeActivity verifyCodeActivity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = verifyCodeActivity;
    }

    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (response.body().isSuccess()) {
            // Cancelling first makes the countdown restart from the full interval when a resend
            // succeeds while it is still running.
            activity.resendTimer.cancel();
            activity.resendTimer.start();
        }else{
            ToastUtils.showToast(activity, response.body().msg, 2);
        }
    }
}
