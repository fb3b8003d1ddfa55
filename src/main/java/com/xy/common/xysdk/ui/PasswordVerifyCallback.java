/*
 * Handles the reply to the original-password check. On success it decrypts the result into an
 * XY2BindPhone and records its verifyId on the activity and in the shared userInfo. It then moves
 * the activity to the new-password step (1): at once when status is "0", otherwise only after an
 * extra code check through showCode succeeds. A failed reply shows the server message and leaves
 * the step unchanged.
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

class PasswordVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
        final XYSetthePasswordActivity activity;
        PasswordVerifyCallback(XYSetthePasswordActivity activity, TypeToken typeToken, Context context) {
                super(typeToken, context);
                this.activity = activity;
        }

        @Override
        public void onSuccess(final Response<XYCommonResp<TokenOrderBean>> response) {
                // Removes the spinner from verifyPassword before any branch, so failures also
                // clear it.
                this.activity.dismissLoading();
                final XYCommonResp<TokenOrderBean> commonResp = response.body();
                if (response.body().isSuccess()) {
                        TokenOrderBean tokenOrderBean = commonResp.result;
                        String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
                        XY2BindPhone bindPhone = new Gson().fromJson(json, XY2BindPhone.class);
                        // Kept on the activity because submitNewPassword sends activity.verifyId
                        // as its verifyId parameter.
                        this.activity.verifyId = bindPhone.verifyId;
                        XYSdkPresenter.userInfo.verifyId = activity.verifyId;
                        if (!TextUtils.equals(bindPhone.status, "0")) {
                                // A non-numeric status makes Integer.valueOf throw before showCode
                                // runs.
                                this.activity.showCode(Integer.valueOf(bindPhone.status), activity.verifyType, activity.verifyId, new XY2CodeCallback() {
                                        @Override
                                        public void fail() {
                                                ToastUtils.show(activity.context, response.body().msg, 2);
                                        }

                                        @Override
                                        public void success(String data) {
                                                activity.requestUserStatus(1);
                                                ToastUtils.show(activity.context, response.body().msg, 3);
                                        }
                                });
                                // Returning here keeps the step change inside the code callback,
                                // so step 1 opens only if the extra check succeeds.
                                return;
                        }
                        this.activity.requestUserStatus(1);
                        ToastUtils.show(this.activity.context, response.body().msg, 3);
                        return;
                }
                ToastUtils.show(this.activity.context, response.body().msg, 2);
        }
}
