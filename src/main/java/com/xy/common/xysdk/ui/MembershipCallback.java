/*
 * Decrypts the getUserStatus reply, parses it as XY2AccountManagement and, when asked, moves the
 * request chain on to loadServiceInfo. The chain advances on every outcome: a success, a failed
 * reply and a transport error each call loadServiceInfo when fetchServiceInfo is true. Each of
 * these calls passes along the same context, callback and retryOnFail flag. The ResultCallback is
 * notified only on success, and before the next request is sent.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Reply handler for loadMembershipLevel. It stores the level both on the owner and on
 * XYSdkPresenter.userInfo. That way loadLoginGifts, which reads the owner field, and
 * loadServiceInfo, which reads userInfo, send the same value. The same reply gives agestatus,
 * which the pay-limit check reads.
 */
class MembershipCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final VipServiceCenter owner;
    final Context context;
    /**
     * Not read by this class; it is carried through to loadServiceInfo, where ServiceInfoCallback
     * decides with it whether the gift list is loaded next.
     */
    final boolean retryOnFail;
    final ResultCallback resultCallback;
    /**
     * When false, the chain ends with this reply whatever its outcome.
     */
    final boolean fetchServiceInfo;

    MembershipCallback(VipServiceCenter vipServiceCenter, TypeToken<XYCommonResp<TokenOrderBean>> dataType, Context baseContext, ResultCallback resultCallback, boolean fetchServiceInfo, Context context, boolean retryOnFail) {
        super(dataType, baseContext);
        this.owner = vipServiceCenter;
        this.resultCallback = resultCallback;
        this.fetchServiceInfo = fetchServiceInfo;
        this.context = context;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // A transport error leaves both stored levels as they were, so loadServiceInfo sends
        // whatever XYSdkPresenter.userInfo.membershipLevel already holds.
        super.onError(response);
        if (this.fetchServiceInfo) {
            this.owner.loadServiceInfo(this.context, this.resultCallback, this.retryOnFail);
        }
        Log.e("xysdk", "get membershipLevel is onError ");
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = body.result;
            String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            XY2AccountManagement accountManagement = new Gson().fromJson(decryption, XY2AccountManagement.class);
            this.owner.membershipLevel = accountManagement.membershipLevel;
            Log.e("xysdk", "get membershipLevel is success membershipLevel: " + this.owner.membershipLevel);
            XYSdkPresenter.userInfo.membershipLevel = this.owner.membershipLevel;
            StringUtils.agestatus = accountManagement.agestatus;
            // Called before loadServiceInfo is sent, so the caller learns of success as soon as
            // the level is known, not after the rest of the chain.
            if (resultCallback != null) {
                resultCallback.onSuccess("");
            }
            if (this.fetchServiceInfo) {
                this.owner.loadServiceInfo(this.context, this.resultCallback, this.retryOnFail);
                return;
            }
            return;
        }
        Log.e("xysdk", "get membershipLevel is fail :" + body.msg);
        // A failed reply updates no state but still continues the chain, the same way onError
        // does.
        if (this.fetchServiceInfo) {
            this.owner.loadServiceInfo(this.context, this.resultCallback, this.retryOnFail);
        }
    }
}
