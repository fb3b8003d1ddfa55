/*
 * Handles the reply to the auth-notice request. Only a successful reply posts a
 * LoginPromptRunnable to the activity's UI thread, and that runnable reads the title, message and
 * request code kept here. Errors follow XYJsonCallback's own onError.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Reply to XYLoginCenter.showAuthDialog: when the server allows it, the dialog is shown.
 */
public class ActivityJsonCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * showAuthDialog passes its screen mode in as requestCode; baseContext goes to XYJsonCallback.
     */
    ActivityJsonCallback(TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context baseContext, Activity activity, String title, String message, int requestCode) {
        super(typeToken, baseContext);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (response.body().isSuccess()) {
            // runOnUiThread runs the prompt at once when already on the UI thread, and otherwise
            // queues it there.
            activity.runOnUiThread(new LoginPromptRunnable(this));
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
    }

    final Activity activity;

    final int requestCode;

    final String title;

    final String message;
}
