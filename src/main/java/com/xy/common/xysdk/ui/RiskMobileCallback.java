/*
 * Handles the risk-verification response for the SMS code that RiskMobileClickListener submitted,
 * reaching the activity through that listener. It always dismisses the loading dialog and clears
 * the entered code before looking at the result. A failed result only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * On success it either resumes the pending login or, when opened from forgot password, finishes
 * with result 22001.
 */
class RiskMobileCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final RiskMobileClickListener listener;

    RiskMobileCallback(RiskMobileClickListener listener, TypeToken type, Context ctx) {
        super(type, ctx);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYLoginThemeActivity activity = this.listener.activity;
        activity.dismissLoading();
        // The code field is cleared on every success response, including failed results, so a
        // retry needs the code entered again.
        activity.codeView.clearCode();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            if (!activity.fromForgetPassword) {
                if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                    // For yidun the shown account name comes from RiskManager, not pendingAccount.
                    activity.showAccountName = RiskManager.getInstance().getAccount();
                }
                // The login is retried with the account, password and type the activity stored
                // before the risk check, so those pending fields must still be set here.
                activity.doLogin(activity.pendingAccount, activity.pendingPassword, activity.pendingLoginType);
                return;
            }
            // The fixed result code 22001 is what the launching activity receives as its result,
            // and no login is attempted on this path.
            activity.setResult(22001);
            activity.finish();
            return;
        }
        ToastUtils.show(activity, response.body().msg, 2);
    }
}
