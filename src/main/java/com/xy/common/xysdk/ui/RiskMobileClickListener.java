/*
 * Click listener that collects a phone number and SMS code from the login activity and checks that
 * both are present. It then sends them encrypted under a non-cancelable loading dialog, which
 * RiskMobileCallback dismisses when the response arrives. StringUtils.risk_control_plat and
 * RiskManager's type decide which phone and extra fields are sent.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

/**
 * Submits the SMS code for risk verification. isFastClick drops repeated taps.
 */
class RiskMobileClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    RiskMobileClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!BaseControlActivity.isFastClick()) {
            String phone;
            // With the yidun platform and type "3", the phone comes from RiskManager instead of
            // pendingPhone.
            if (TextUtils.equals("yidun", StringUtils.risk_control_plat) && TextUtils.equals("3", RiskManager.getInstance().getType())) {
                phone = RiskManager.getInstance().getMobile();
            } else {
                // pendingPhone is whatever the activity stored before this step, and an empty or
                // null value is rejected below.
                phone = this.activity.pendingPhone;
            }
            // An empty phone or code returns before the loading dialog is shown, so nothing needs
            // dismissing.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this.activity, "验证失败，请重新再试", Toast.LENGTH_SHORT).show();
                return;
            }
            String code = this.activity.codeView.getCodeText();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this.activity, "请输入短信验证码", 2);
                return;
            }
            // Shown only after both checks pass, and from here the dialog stays up until
            // RiskMobileCallback runs.
            this.activity.showLoadingNotCancelable();
            StringBuilder paramsMap = new StringBuilder();
            // Parameters go in this order: mobile, code, then type and account for yidun, then
            // plat. For a non-yidun send with phone P and code C the text becomes
            // &mobile=P&code=C&plat= followed by the platform value.
            paramsMap.append("&mobile=" + phone);
            paramsMap.append("&code=" + code);
            // type and account are sent only for yidun. plat is always appended, after them.
            if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                paramsMap.append("&type=" + RiskManager.getInstance().getType());
                paramsMap.append("&account=" + RiskManager.getInstance().getAccount());
            }
            paramsMap.append("&plat=" + StringUtils.risk_control_plat);
            // The listener itself is handed to the callback so the callback can reach the
            // activity.
            Soul.loopGet(StringUtils.AESencryption(this.activity, paramsMap, "https://www.gamesdk.example/sdkv3/account/riskMobileHandle")).execute(new RiskMobileCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this.activity));
        }
    }
}
