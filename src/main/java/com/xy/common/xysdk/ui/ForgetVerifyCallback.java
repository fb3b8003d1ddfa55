/*
 * Handles the reply to the account-recovery identity check. On success it passes the returned
 * order number and token to StringUtils.AESdecrypt, reads "account" from the resulting JSON, opens
 * XYForgetSuccessActivity with it and closes the calling screen. On failure it toasts the server's
 * message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONObject;

class ForgetVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * The screen that sent the request. It is the context for the toast and for the next activity,
     * and it is finished on success.
     */
    final XYVerifyIdCardActivity activity;

    ForgetVerifyCallback(XYVerifyIdCardActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context ctx) {
        super(typeToken, ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> commonResp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean data = commonResp.result;
            // If the decrypted text is not valid JSON, the JSONObject constructor throws and the
            // catch below only logs it, so the user stays on the current screen.
            String json = StringUtils.AESdecrypt(data.orderNo, data.token);
            try {
                JSONObject object = new JSONObject(json);
                // optString returns an empty string when the key is absent, so the success screen
                // still opens, with an empty account.
                String account = object.optString("account");
                Intent intent = new Intent();
                intent.putExtra("account", account);
                intent.setClass(activity, XYForgetSuccessActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(activity, response.body().msg, 2);
        }
    }
}
