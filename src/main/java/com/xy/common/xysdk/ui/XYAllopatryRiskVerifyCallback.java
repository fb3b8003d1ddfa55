/*
 * Handles the reply to the SMS-code verification sent by
 * XYAllopatryRiskVerifyCodeActivity.verifyCode. On success with RiskControlLogin.commonLocations
 * equal to "1", it moves on to XYSetUsuallyLocationActivity. On success otherwise, it closes the
 * flow screens by broadcast and reports success through RiskControlLogin.callback. On failure it
 * shows the server message as a toast and stays on the screen, so the user can try again.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * The response body is parsed as XYCommonResp wrapping a TokenOrderBean, using the TypeToken that
 * the activity passes in.
 */
class XYAllopatryRiskVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {

    final XYAllopatryRiskVerifyCodeActivity activity;

    XYAllopatryRiskVerifyCallback(XYAllopatryRiskVerifyCodeActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (response.body().isSuccess()) {
            //是否开通设置常用登录地
            if (TextUtils.equals("1", RiskControlLogin.commonLocations)) {
                // Forwards the activity's package-visible phone field. Then it finishes the verify
                // screen so that back navigation does not return to it.
                Intent intent = new Intent(activity, XYSetUsuallyLocationActivity.class);
                intent.putExtra("phone", activity.phone);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // Closes every flow screen through the shared broadcast and reports an empty
                // result. A null callback is skipped without error.
                Intent intent1 = new Intent("activity_control");
                intent1.putExtra("close_all", 12);
                activity.sendBroadcast(intent1);
                ResultCallback callback = RiskControlLogin.callback;
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        } else {
            // On a failed check only a toast is shown, with duration argument 2. The code view and
            // the countdown are left unchanged.
            ToastUtils.show(activity, response.body().msg, 2);
        }
    }
}
