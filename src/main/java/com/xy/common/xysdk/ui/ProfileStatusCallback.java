/*
 * Handles the account status response for the account management screen. When the server reports
 * success, it passes the result's orderNo and token to StringUtils.AESdecrypt and parses the
 * decrypted JSON into XY2AccountManagement. It copies those fields into static StringUtils values
 * that other screens read. It also rewrites the login phone, security phone and password rows of
 * the owning XYAccountManagementActivity, so it must arrive while that activity's views exist. Any
 * exception along the way is caught and printed, and the rows stay as they were.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class ProfileStatusCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYAccountManagementActivity activity;
    /**
     * True only for the first load from onCreate, which showed a non-cancelable spinner; reloads
     * on resume pass false, so no spinner is dismissed.
     */
    final Boolean showLoading;

    ProfileStatusCallback(XYAccountManagementActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> type, Context context, Boolean showLoading) {
        super(type, context);
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        try {
            // The spinner is dismissed before the body is inspected, so it closes even when the
            // server reports failure or parsing throws.
            if(showLoading) {
                activity.dismissLoading();
            }
            XYCommonResp<TokenOrderBean> resp = response.body();
            if (response.body().isSuccess()) {
                String userStatus = StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token);
                XY2AccountManagement data = new Gson().fromJson(userStatus, XY2AccountManagement.class);
                StringUtils.realcard = data.realcard;
                StringUtils.realname = data.realname;
                StringUtils.pwdPhone = data.pwdPhone;
                // Null and empty are treated alike: the row shows the bind prompt and the static
                // phone becomes empty, which the activity's click handler tests with isEmpty.
                if (TextUtils.equals(data.loginMobile, "") || TextUtils.equals(data.loginMobile, null)) {
                    activity.loginPhoneValue.setText("立即绑定登录手机，享受手机快\n捷登录");
                    activity.loginPhoneAction.setText("立即绑定");
                    StringUtils.loginPhone = "";
                } else {
                    activity.loginPhoneValue.setTextSize(15);
                    activity.loginPhoneValue.setText(StringUtils.settingphone(data.loginMobile));
                    activity.loginPhoneAction.setText("换绑手机");
                    StringUtils.loginPhone = data.loginMobile;
                    // islogin is copied only when a phone is present; when neither phone is set it
                    // keeps its previous value.
                    StringUtils.islogin = data.islogin;
                }
                if (TextUtils.equals(data.bindPhone, "") || TextUtils.equals(data.bindPhone, null)) {
                    activity.encryptedPhoneValue.setText("立即绑定密保手机，以便找回登\n录密码或身份验证");
                    activity.encryptedPhoneAction.setText("立即绑定");
                    StringUtils.bindPhone = "";
                } else {
                    activity.encryptedPhoneValue.setTextSize(15);
                    activity.encryptedPhoneValue.setText(StringUtils.settingphone(data.bindPhone));
                    activity.encryptedPhoneAction.setText("换绑手机");
                    StringUtils.bindPhone = data.bindPhone;
                    StringUtils.islogin = data.islogin;
                }
                if (TextUtils.equals(data.isetpass, "1")) {
                    activity.passwordValue.setText("已设置");
                    activity.passwordAction.setText("修改密码");
                    StringUtils.isetpass = data.isetpass;
                } else {
                    activity.passwordValue.setText("尚未设置登录密码");
                    activity.passwordAction.setText("设置密码");
                    StringUtils.isetpass = data.isetpass;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
