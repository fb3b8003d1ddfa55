/*
 * Processes the secureLogin reply sent from XYDynamicPaswActivity.submitLogin. A failed reply only
 * shows the server message. Status "0" completes the login through StringUtils.loginCallBack. Any
 * other status keeps the verifyId and asks the activity to show a further verification step.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the secureLogin reply. On success it decrypts the result into XY2BindPhone, copies
 * the token and status into the shared XYSdkPresenter.userInfo, and closes the SMS screen.
 */
class LoginResultCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYDynamicPaswActivity activity;
    LoginResultCallback(XYDynamicPaswActivity dynamicPaswActivity,TypeToken typeToken, Context context) {
        super(typeToken, context);
        this.activity=dynamicPaswActivity;
    }
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean bean = resp.result;
            String json = StringUtils.AESdecrypt(bean.orderNo, bean.token);
            XY2BindPhone verifyBean = new Gson().fromJson(json, XY2BindPhone.class);
            XYUserInfo userInfo = XYSdkPresenter.userInfo;
            // userInfo is the shared static object, so this token replaces the value that
            // submitLogin sent as "password".
            userInfo.token = verifyBean.access_token;
            userInfo.status = verifyBean.status;
            this.activity.finish();
            // status must be non-null here. For the showCode call it must also be a numeric
            // string: "2" becomes 2, while a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            if (!verifyBean.status.equals("0")) {
                XYSdkPresenter.userInfo.verifyId = verifyBean.verifyId;
                // The stored verifyId is sent back as the verifyId parameter on the next
                // submitLogin. The XY2CodeCallback given here ignores both success and failure.
                this.activity.showCode(Integer.valueOf(verifyBean.status), 0,verifyBean.verifyId, new XY2CodeCallback() {
                    public void success(String result) {
                    }

                    public void fail() {
                    }
                });
            } else {
                // The activity was already finished on 86, so the toast uses activityContext,
                // which still holds the activity.
                ToastUtils.show(this.activity.activityContext, response.body().msg, 3);
                this.activity.finish();
                StringUtils.loginCallBack.success(verifyBean.status);
            }
        } else {
            ToastUtils.show(this.activity.activityContext, response.body().msg, 2);
        }

    }
}
