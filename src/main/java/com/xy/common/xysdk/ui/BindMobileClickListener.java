/*
 * Reads the phone and SMS code from the login activity and, when both are filled in, sends a bind
 * request for the user held in XYSdkPresenter.userInfo. The parameters are gathered into one query
 * string, which StringUtils.AESencryption turns into the request. The reply goes to
 * BindMobileCallback along with this listener and the same activity.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

/**
 * Binds the entered phone to the current user. XYSdkPresenter.userInfo must already be set.
 */
class BindMobileClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    BindMobileClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The value is trimmed, so a field holding only spaces counts as empty and the click is
        // ignored.
        String phone = this.activity.phoneEdit.getText().toString().trim();
        // An empty phone does nothing, with no toast, unlike an empty code.
        if (!TextUtils.isEmpty(phone)) {
            String code = this.activity.codeView.getCodeText();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this.activity, "请输入短信验证码", 2);
                return;
            }
            // The loading view is shown only after both inputs pass, so an empty code never leaves
            // it on screen.
            this.activity.showLoadingNotCancelable();
            // Every pair starts with "&", so the string begins "&account=". Values are appended as
            // they are.
            StringBuilder paramsMap = new StringBuilder();
            paramsMap.append("&account=" + XYSdkPresenter.userInfo.account);
            paramsMap.append("&code=" + code);
            paramsMap.append("&mobile=" + phone);
            // type is always 1 here. verifyId comes from the activity's codeToken.
            paramsMap.append("&type=1");
            paramsMap.append("&uid=" + XYSdkPresenter.userInfo.id);
            paramsMap.append("&token=" + XYSdkPresenter.userInfo.token);
            paramsMap.append("&verifyId=" + this.activity.codeToken);
            // The anonymous TypeToken subclass carries XYCommonResp<TokenOrderBean> as the reply
            // type. BindMobileCallback receives this listener and the activity.
            Soul.loopGet(StringUtils.AESencryption(this.activity, paramsMap, "https://www.gamesdk.example/sdkv3/profile/bindMobileV2")).execute(new BindMobileCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, this.activity));
        }
    }
}
