/*
 * Handles the code check sent when the user taps the verify button on step 3
 * (VerifyCodeClickListener); it reacts exactly like the handler for the automatically finished
 * code. A success with status "0" moves XYForgetPWActivity to step 4 for a new password. Any other
 * status runs showCode first and advances only when it succeeds, and a failed reply shows the
 * server message and keeps step 3.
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

class PhoneVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final VerifyCodeClickListener owner;

    PhoneVerifyCallback(VerifyCodeClickListener verifyCodeClickListener, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        owner = verifyCodeClickListener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // Loading is dismissed before the body is read, so every branch closes the dialog.
        owner.activity.dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = resp.result;
            String data = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);

            XY2BindPhone xy2BindPhone = new Gson().fromJson(data, XY2BindPhone.class);

            if (!TextUtils.equals(xy2BindPhone.status, "0")) {
                //弹框风控
                owner.activity.showCode(Integer.parseInt(xy2BindPhone.status), 0, xy2BindPhone.verifyId, new XY2CodeCallback() {
                    @Override
                    public void fail() {

                    }

                    @Override
                    public void success(String data) {
                        //风控成功
                        owner.activity.requestUserStatus(4);
                    }
                });
            } else {
                owner.activity.requestUserStatus(4);
            }
        } else {
            ToastUtils.show(owner.activity, response.body().msg, 2);
        }
    }
}
