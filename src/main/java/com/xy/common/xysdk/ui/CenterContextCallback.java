/*
 * Handles the play-time reply from getGameOnlineTimeInfo. A successful reply is parsed into the
 * static XYLoginCenter.antiAddiction, and an AntiAddictionRunnable is queued on the UI thread. The
 * poll repeats every 5 minutes, so each reply replaces the previous limits. Errors are only
 * logged.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;
import android.app.Activity;
import com.google.gson.Gson;
import com.xy.common.xysdk.data.XY2AntiAddiction;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Reply to XYLoginCenter.getGameOnlineTimeInfo: keeps the play-time limits and lets the UI
 * thread judge them. A failure stays quiet, as the question is asked again.
 */
public class CenterContextCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * The first context goes to XYJsonCallback; the second is checked for being an Activity before
     * the UI step.
     */
    CenterContextCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Context context) {
        super(typeToken, baseContext);
        this.loginCenter = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // Replaces the base error handling, so a failed poll shows the user nothing; the next
        // scheduled poll asks again.
        Logger.logNotice("getGameOnlineTime onError");
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (resp.isSuccess()) {
            String json = StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token);
            // The field is set before the runnable is queued, so the limits are already in place
            // when it runs.
            XYLoginCenter.antiAddiction = new Gson().fromJson(json, XY2AntiAddiction.class);
            // A context that is not an Activity keeps the limits but shows nothing, because
            // runOnUiThread exists only on Activity.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new AntiAddictionRunnable(this));
            }
        }
    }

    final XYLoginCenter loginCenter;

    final Context context;
}
