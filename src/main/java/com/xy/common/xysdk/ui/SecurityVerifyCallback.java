/*
 * Handles the reply to BaseControlActivity.codeverify. A successful reply carries an encrypted
 * payload, which is decrypted with result.orderNo and result.token and read as XY2BindPhone. Its
 * token, verifyId and status are then copied into XYSdkPresenter.userInfo. Status '0' completes
 * the check and calls the caller's callback, while any other status becomes the type of the next
 * showCode step.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * 安全验证回调
 */
class SecurityVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final BaseControlActivity activity;
    /**
     * The caller's callback, which this class calls only when the status is '0'.
     */
    final XY2CodeCallback callback;
    /**
     * Passed on as SubType when a further step is needed.
     */
    final int type;
    final String verifyId;

    SecurityVerifyCallback(BaseControlActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, XY2CodeCallback callback, int type, String verifyId) {
        super(typeToken, context);
        this.callback = callback;
        this.type = type;
        this.verifyId = verifyId;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> bean = response.body();
        // A failed reply only shows its msg, and the callback is not called.
        if (response.body().isSuccess()) {
            TokenOrderBean result = bean.result;
            String aesdecrypt = StringUtils.AESdecrypt(result.orderNo, result.token);
            Logger.logNotice("====code");
            XY2BindPhone bindPhone = new Gson().fromJson(aesdecrypt, XY2BindPhone.class);
            XYSdkPresenter.userInfo.token = bindPhone.access_token;
            XYSdkPresenter.userInfo.verifyId = bindPhone.verifyId;
            XYSdkPresenter.userInfo.status = bindPhone.status;
            // Cleared so later codeverify calls do not send the registration flag again.
            activity.isRegister = "";
            // For a status such as '2', the else branch calls showCode(2, ...), which requests the
            // user's status.
            if (TextUtils.equals(bindPhone.status, "0")) {
                ToastUtils.showToast(activity, response.body().msg, 3);
                callback.success(bindPhone.status);
            } else {
                // The next step gets a callback that does nothing, and showCode stores it in
                // StringUtils.codeCallback; the status must be numeric text for Integer.valueOf.
                activity.showCode(Integer.valueOf(bindPhone.status), type, verifyId, new XY2CodeCallback() {

                    @Override
                    public void success(String data) {
                    }

                    @Override
                    public void fail() {
                    }
                });
            }

        } else {
            ToastUtils.showToast(activity, response.body().msg, 2);
        }
    }
}
