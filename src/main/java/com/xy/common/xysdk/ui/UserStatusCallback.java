/*
 * Handles the reply to BaseControlActivity.requestUserStatus, reading the decrypted payload as
 * XY2AccountManagement. If isbang is '1', the login callback succeeds and open
 * XYDynamicPaswActivity screens are closed by broadcast; otherwise the real-name step starts.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * 用户状态回调
 */
class UserStatusCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final BaseControlActivity activity;

    UserStatusCallback(BaseControlActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;

    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> bean = response.body();
        // A reply that is not a success does nothing: it shows no message and calls no callback.
        if (response.body().isSuccess()) {
            TokenOrderBean result = bean.result;
            String aesdecrypt = StringUtils.AESdecrypt(result.orderNo, result.token);
            if (TextUtils.equals(new Gson().fromJson(aesdecrypt, XY2AccountManagement.class).isbang, "1")) {
                // StringUtils.loginCallBack must already be set, as the showCode overloads that
                // take an XY2LoginCallBack do.
                StringUtils.loginCallBack.success("0");
                Intent intent = new Intent("activity_control");
                // Code 5 makes ActivityControlReceiver finish XYDynamicPaswActivity instances.
                intent.putExtra("close_all", 5);
                activity.sendBroadcast(intent);
            } else {
                StringUtils.antiAddictionType = 4;
                XYLoginCenter.instance().getRealName(activity);

            }
        }
    }
}
