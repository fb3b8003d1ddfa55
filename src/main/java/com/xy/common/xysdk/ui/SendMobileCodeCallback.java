/*
 * Handles the reply to BaseControlActivity.sendMobileCode, where the decrypted XY2BindPhone status
 * chooses the path. Status '0' means the code was sent, so msg is shown and the caller's callback
 * receives verifyId. Any other status starts the step it names through showCode with SubType 6.
 * When that step succeeds with a verifyToken, the same request is sent again with the new verifyId
 * and token. This repeats until the server answers '0' or a step fails.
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
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * 发送手机验证码回调
 */
class SendMobileCodeCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final BaseControlActivity activity;
    /**
     * These fields are kept so the request can be sent again unchanged except for verifyId and
     * verifyToken.
     */
    final String account;
    final String mobile;
    final int type;
    final String uid;
    final String token;
    final XY2CodeCallback callback;
    /**
     * The verifyId this request was sent with, which is returned to the caller on status '0'.
     */
    final String verifyId;

    SendMobileCodeCallback(BaseControlActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, String account, String mobile, int type, String uid, String token, XY2CodeCallback callback, String verifyId) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
        this.mobile = mobile;
        this.type = type;
        this.uid = uid;
        this.token = token;
        this.callback = callback;
        this.verifyId = verifyId;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> bean = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean result = bean.result;
            String aesdecrypt = StringUtils.AESdecrypt(result.orderNo, result.token);
            XY2BindPhone bindPhone = new Gson().fromJson(aesdecrypt, XY2BindPhone.class);
            if (!TextUtils.equals(bindPhone.status, "0")) {
                // For example, status '4' runs XYLoginCenter's dynamic flow, using the verifyId
                // from this reply.
                activity.showCode(Integer.parseInt(bindPhone.status), 6, bindPhone.verifyId, new XY2CodeCallback() {
                    public void success(String verifyToken) {
                        // The resend creates a new SendMobileCodeCallback with the same caller
                        // callback, so the last reply in the chain reaches that callback.
                        activity.sendMobileCode(account, mobile, type, bindPhone.verifyId, verifyToken, uid, token, callback);
                    }

                    @Override
                    public void fail() {
                        // A failed step ends the flow by calling fail on the caller's callback.
                        callback.fail();
                    }

                });
            } else {
                ToastUtils.showToast(activity, response.body().msg, 3);
                callback.success(verifyId);
            }

        } else {
            // A failed reply shows msg only; neither success nor fail is called.
            ToastUtils.showToast(activity, response.body().msg, 2);
        }
    }
}
