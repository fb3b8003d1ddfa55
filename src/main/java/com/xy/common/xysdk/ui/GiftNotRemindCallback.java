/*
 * Handles the reply to the request sent by VipServiceCenter.setGiftNotRemind. A success reply is
 * decrypted from its orderNo and token fields, and the result is only logged; the caller's
 * ResultCallback then receives an empty string. A failed reply or a transport error is logged and
 * the callback is not called.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class GiftNotRemindCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * Must be non-null whenever a success reply can arrive, because onSuccess calls it without a
     * check.
     */
    final ResultCallback callback;

    GiftNotRemindCallback(VipServiceCenter owner, TypeToken<XYCommonResp<TokenOrderBean>> dataType, Context context, ResultCallback resultCallback) {
        super(dataType, context);
        this.callback = resultCallback;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        Log.e("xysdk", "get getGiftNotRemind is onError ");
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = body.result;
            // The decrypted text is used only in the log line below; the callback gets none of it.
            String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            this.callback.onSuccess("");
            Logger.logNotice("getGiftNotRemind:" + decryption);
            return;
        }
        Log.e("xysdk", "get getGiftNotRemind is fail ");
    }
}
