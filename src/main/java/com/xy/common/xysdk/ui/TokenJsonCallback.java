/*
 * Copies the account status from the getUserStatus reply into static fields of StringUtils: real
 * name, ID card, bound and login phones, password phone, password-set flag, real-name flag and age
 * status. An unsuccessful reply leaves all of them as they were, and an error is only logged.
 * CenterJsonCallback calls getuserstatus right after setting isbang to "1", so this reply then
 * replaces that value.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.google.gson.Gson;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Reply to XYLoginCenter.getuserstatus: the account's status goes into StringUtils.
 */
public class TokenJsonCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    TokenJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (resp.isSuccess()) {
            XY2AccountManagement info = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token), XY2AccountManagement.class);
            // All eight fields are overwritten from a single parse, so each of them reflects this
            // one reply.
            StringUtils.realname = info.realname;
            StringUtils.realcard = info.realcard;
            StringUtils.bindPhone = info.bindPhone;
            StringUtils.loginPhone = info.loginMobile;
            StringUtils.pwdPhone = info.pwdPhone;
            StringUtils.isetpass = info.isetpass;
            StringUtils.isbang = info.isbang;
            StringUtils.agestatus = info.agestatus;
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Logger.logNotice("getuserstatus onError");
    }

    final XYLoginCenter loginCenter;
    final Context context;
}
