/*
 * Handles the getCServiceInfo reply requested by VipServiceCenter.loadServiceInfo. A success reply
 * is decrypted, parsed into CServiceInfo and stored on the owner, where jumpToUserCenter and
 * showFloatingBallIfNeeded later read it. With retryOnFail true, an error, a failed reply or an
 * isAutomatic other than "1" leads on to loadLoginGifts. An isAutomatic of "1" calls
 * XYLoginCenter.getCacheTime with 0 instead. The reply's showType then sets StringUtils.vipType.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class ServiceInfoCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final VipServiceCenter owner;
    final Context context;
    final ResultCallback resultCallback;
    /**
     * When false, a reply only stores the info and sets vipType; no further request or screen
     * follows from it.
     */
    final boolean retryOnFail;

    ServiceInfoCallback(VipServiceCenter owner, TypeToken<XYCommonResp<TokenOrderBean>> dataType, Context baseContext, boolean retryOnFail, Context context, ResultCallback resultCallback) {
        super(dataType, baseContext);
        this.retryOnFail = retryOnFail;
        this.context = context;
        this.resultCallback = resultCallback;
        this.owner = owner;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        Log.e("xysdk", "get getCServiceInfo is onError ");
        // A transport error still leads on to the gift list when the flag is set, so the gift flow
        // does not depend on this request succeeding.
        if (this.retryOnFail) {
            this.owner.loadLoginGifts(this.context, this.resultCallback);
        }
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = body.result;
            String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            // Replaces any earlier serviceInfo. Gson can return null here, and the null checks
            // below handle that case.
            this.owner.serviceInfo = new Gson().fromJson(decryption, CServiceInfo.class);
            if (this.retryOnFail) {
                // A null serviceInfo counts as not automatic. For example, isAutomatic "0" loads
                // login gifts, while "1" takes the getCacheTime path, and this chain then loads no
                // gifts.
                if (this.owner.serviceInfo == null || !this.owner.serviceInfo.isAutomatic.equals("1")) {
                    this.owner.loadLoginGifts(this.context, this.resultCallback);
                } else {
                    // The cast requires the context passed through the chain to be an Activity on
                    // this path.
                    XYLoginCenter.instance().getCacheTime((Activity) this.context, 0);
                }
            }
            // This step runs whatever retryOnFail is. An empty showType skips it, leaving vipType
            // as it was.
            if (this.owner.serviceInfo != null && !TextUtils.isEmpty(this.owner.serviceInfo.showType)) {
                Log.e("xysdk", "get getCServiceInfo  success is showTyp: " + this.owner.serviceInfo.showType);
                // Sets StringUtils.vipType. is_show_gm "0" or showType "0" gives "1"; showType "1"
                // gives "3"; showType "2" gives "2". Any other showType leaves vipType unchanged.
                // Without settings, showType alone decides.
                if ((XYSdkPresenter.getSettings(this.context) != null && XYSdkPresenter.getSettings(this.context).is_show_gm.equals("0")) || this.owner.serviceInfo.showType.equals("0")) {
                    StringUtils.vipType = "1";
                    return;
                }
                if (this.owner.serviceInfo.showType.equals("1")) {
                    StringUtils.vipType = "3";
                } else if (this.owner.serviceInfo.showType.equals("2")) {
                    StringUtils.vipType = "2";
                }
            }
        } else {
            // A failed reply is handled like onError: the chain continues to the gift list when
            // the flag is set.
            if (this.retryOnFail) {
                this.owner.loadLoginGifts(this.context, this.resultCallback);
            }
            Log.e("xysdk", "get getCServiceInfo is fail :" + body.msg);
        }
    }
}
