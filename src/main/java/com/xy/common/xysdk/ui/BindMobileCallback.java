/*
 * Handles the bind-phone reply. On success it decrypts the result into an XY2BindPhone, sets the
 * two texts, and leaves the step either at once or after a code check, depending on status. On
 * failure it shows the server's message as an error toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Sets the bind-success texts, then drops the first history entry and goes back, either at once or
 * after a code check.
 */
class BindMobileCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final BindMobileClickListener listener;

    BindMobileCallback(BindMobileClickListener listener, TypeToken type, Context ctx) {
        super(type, ctx);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        final XYLoginThemeActivity activity = this.listener.activity;
        // Runs before the success check, so the loading view closes on both paths.
        activity.dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean orderBean = resp.result;
            // orderNo is decrypted with token as the key and then parsed; a null result would fail
            // when islogin is read below.
            final XY2BindPhone bindPhone = new Gson().fromJson(StringUtils.AESdecrypt(orderBean.orderNo, orderBean.token), XY2BindPhone.class);
            // islogin "1" picks the first pair of texts. Any other value, null included, picks the
            // second.
            if (TextUtils.equals(bindPhone.islogin, "1")) {
                activity.bindSuccessText.setText("恭喜，手机绑定成功！");
                activity.tipText.setText("该手机可用于手机短信登录、密码找回");
            } else {
                activity.bindSuccessText.setText("恭喜，密保手机绑定成功！");
                activity.tipText.setText("该手机可用于密码找回");
            }
            if (TextUtils.equals(bindPhone.status, "0")) {
                // In both paths the first stepHistory entry is removed before handleBack. Keep
                // that order.
                activity.stepHistory.remove(0);
                activity.handleBack();
                return;
            }
            // The texts are already set before the check. A failed check keeps this step and its
            // history.
            activity.showCode(Integer.parseInt(bindPhone.status), 0, bindPhone.verifyId, new XY2LoginCallBack() {

                @Override
                public void success(String orderNo) {
                    activity.stepHistory.remove(0);
                    activity.handleBack();
                }

                @Override
                public void fail() {
                }
            });
            return;
        }
        // Error toast (type 2) with the server's message; the screen stays on this step.
        ToastUtils.show(activity, response.body().msg, 2);
    }
}
