/*
 * Handles the server reply to a login-gift claim. A successful reply is decrypted from its orderNo
 * and token, logged, and parsed as GetCdk. Its cdk can be shown on a success screen, and a
 * harvestLocation of "2" closes the calling activity. A failed reply is logged, with a toast of
 * the server message only when showSuccess is set.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.GetCdk;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the reply to harvestGift. The first Context goes to the base class and the second is
 * kept. The kept one must be an Activity when showSuccess is true or harvestLocation is "2".
 */
class HarvestLoginGiftCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final Context context;
    final LoginGift.MLoginGift gift;
    final String harvestLocation;
    /**
     * Controls both the success screen and the failure toast, so false keeps the claim silent
     * apart from the logs.
     */
    final boolean showSuccess;

    /**
     * owner is not stored. dataType and baseContext go to XYJsonCallback.
     */
    HarvestLoginGiftCallback(VipServiceCenter owner, TypeToken<XYCommonResp<TokenOrderBean>> dataType, Context baseContext, boolean showSuccess, Context context, LoginGift.MLoginGift gift, String harvestLocation) {
        super(dataType, baseContext);
        this.showSuccess = showSuccess;
        this.context = context;
        this.gift = gift;
        this.harvestLocation = harvestLocation;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // The base class handles the error first; this only adds a log line.
        super.onError(response);
        Log.e("xysdk", "get getHarvestGift is onError ");
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = body.result;
            // The decrypted text is written to the notice log in full before it is parsed.
            String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            Logger.logNotice("getHarvestGift:" + decryption);
            // The decrypted payload is read as GetCdk, and its cdk is passed to the success
            // screen.
            GetCdk getCdk = new Gson().fromJson(decryption, GetCdk.class);
            if (this.showSuccess) {
                // A null parse result passes a null cdk instead of failing, so the success screen
                // still opens.
                XYLoginCenter.instance().getVIPServiceGetSuccess((Activity) this.context, this.gift, getCdk == null ? null : getCdk.cdk);
            }
            // Only harvestLocation "2" finishes the activity after success. Any other value leaves
            // it open.
            if (this.harvestLocation.equals("2")) {
                ((Activity) this.context).finish();
                // Both returns end the success path, so the failure toast and log below never run
                // after a success.
                return;
            }
            return;
        }
        // The server's msg is shown only when the caller asked for visible feedback. The failure
        // is logged either way.
        if (this.showSuccess) {
            // Uses the kept context, not the one given to the base class.
            ToastUtils.showToast(this.context, body.msg, 2);
        }
        Log.e("xysdk", "get getHarvestGift is fail ");
    }
}
