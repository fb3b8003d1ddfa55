/*
 * Handles the reply to the real-name form. A refusal shows the server's message and rebuilds the
 * form, so the user stays in the dialog until it succeeds or is cancelled. On success the account
 * is marked bound, the auth is reported and the account status is refreshed. After that, the
 * real-named page opens if the flow came from account management; otherwise the waiting login
 * completes and the float ball shows.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;
import android.app.Activity;
import android.content.Intent;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Reply to the real-name form of XYLoginCenter.getRealName. Verified: from the account screens the
 * real-name page opens, in a login the login goes on. Refused: the form comes back.
 */
public class CenterJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * context has to be an Activity, because the refusal path casts it to rebuild the form.
     */
    CenterJsonCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (!resp.isSuccess()) {
            ToastUtils.showToast(context, resp.msg, 2);
            loginCenter.getRealName((Activity) context);
            return;
        }
        // isbang is set to "1" at once, so the account counts as verified before getuserstatus
        // answers and overwrites it.
        StringUtils.isbang = "1";
        DouYinReporter.reportAuth(context);
        loginCenter.getuserstatus(context);
        // The flag is cleared first, so a later verification during login is not taken for an
        // account-management one.
        if (StringUtils.isFromManger) {
            StringUtils.isFromManger = false;
            context.startActivity(new Intent(context, XYRealNamedActivity.class));
            return;
        }
        // Only a loginCallBack that is set hears success("0"); the float ball shows either way.
        if (StringUtils.loginCallBack != null) {
            StringUtils.loginCallBack.success("0");
        }
        XYLoginCenter.showFloatball(StringUtils.gameActivity);
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
