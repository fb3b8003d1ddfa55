/*
 * RiskManager listener built for one login attempt. It keeps the account, password and login type
 * so the login can be repeated once the risk check passes. Verify results choose between sending
 * an SMS code and moving to step 9, and failures show the detail text as a toast.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

/**
 * Routes the risk-check outcome. onPass retries the original login with the stored account,
 * password and type.
 */
class RiskVerifyListener implements RiskManager.RiskListener {
    final XYLoginThemeActivity activity;
    final String account;
    final String password;
    final int loginType;

    RiskVerifyListener(XYLoginThemeActivity activity, String account, String password, int loginType) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.loginType = loginType;
    }

    @Override
    public void onVerifyResult(int result) {
        // Set for every result, including values other than 0, 1 and 2, which do nothing else.
        this.activity.keepInput = true;
        if (result == 0) {
            // Result 0 sends a code to pendingPhone. Result 2 uses the overload without a phone.
            // Both move to step 10 once the send succeeds.
            RiskManager.getInstance().sendMobileCode(this.activity, this.activity.pendingPhone, new RiskPendingPhoneCodeCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this.activity));
        } else if (result == 1) {
            // Result 1 needs no code send and moves straight to step 9.
            this.activity.goToStep(9);
        } else if (result == 2) {
            RiskManager.getInstance().sendMobileCode(this.activity, new RiskStoredPhoneCodeCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this.activity));
        }
    }

    @Override
    public void onPass(String token) {
        // The token argument is not used. The retry uses the values captured at construction, not
        // the activity's pending fields.
        this.activity.doLogin(this.account, this.password, this.loginType);
    }

    @Override
    public void onFail(int errorCode, String detail) {
        // Only the detail is shown, and errorCode is ignored.
        ToastUtils.show(this.activity, detail, 2);
    }
}
