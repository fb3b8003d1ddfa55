/*
 * Handles the reply to an SMS code check sent by submitVerifyCode. On success it decrypts the
 * result, keeps its verifyId on the activity for the following password submission and advances to
 * the new-password step (1). On failure it only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class VerifyCodeCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
        final XYSetthePasswordActivity activity;

        VerifyCodeCallback(XYSetthePasswordActivity activity, TypeToken typeToken, Context context) {
                super(typeToken, context);
                this.activity = activity;
        }

        @Override
        public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                activity.dismissLoading();
                XYCommonResp<TokenOrderBean> commonResp = response.body();
                if (response.body().isSuccess()) {
                        TokenOrderBean tokenOrderBean = commonResp.result;
                        String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
                        XY2BindPhone bindPhone = new Gson().fromJson(json, XY2BindPhone.class);
                        // Only the activity field is updated; the shared userInfo.verifyId keeps
                        // the value stored when the code was sent.
                        activity.verifyId = bindPhone.verifyId;
                        activity.requestUserStatus(1);
                        ToastUtils.show(this.activity.context, response.body().msg, 3);
                        return;
                }
                ToastUtils.show(this.activity.context, response.body().msg, 2);
        }
}
