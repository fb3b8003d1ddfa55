/*
 * Handles the account-status reply asked for by XYLoginCenter.isbindphone. A success writes
 * bindPhone and loginPhone into StringUtils from the parsed XY2AccountManagement. When both are
 * empty, it opens XYIsBindPhoneActivity with code "2". An unsuccessful reply does nothing, and an
 * error is only logged.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import android.content.Intent;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Reply to XYLoginCenter.isbindphone: with no phone bound, the bind-phone screen opens.
 */
public class ErrorAwareCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * isbindphone hands in an Activity, and the bind screen is started from it without extra
     * intent flags.
     */
    ErrorAwareCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (resp.isSuccess()) {
            XY2AccountManagement info = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token), XY2AccountManagement.class);
            // Both fields are written before the check, so later screens see the same values this
            // decision used.
            StringUtils.bindPhone = info.bindPhone;
            StringUtils.loginPhone = info.loginMobile;
            // For example, loginMobile "" and bindPhone null are both empty, so the screen opens;
            // if either holds a number, it is skipped.
            if (TextUtils.isEmpty(info.loginMobile) && TextUtils.isEmpty(info.bindPhone)) {
                context.startActivity(new Intent(context, XYIsBindPhoneActivity.class).putExtra("code", "2"));
            }
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Logger.logNotice("isbindphone onError");
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
