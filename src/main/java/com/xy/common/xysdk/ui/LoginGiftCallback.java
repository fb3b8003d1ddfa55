/*
 * Handles the reply to VipServiceCenter.loadLoginGifts, the last request in the chain that starts
 * with loadMembershipLevel. A success reply is AES-decrypted from result.orderNo and result.token
 * and parsed as LoginGift. Its list then replaces the owner's giftList. When that list is
 * non-empty and no ResultCallback was given, the first gift's id goes to showVipType as the type,
 * so the popup walk starts at once. When a callback is present, the list is only stored.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class LoginGiftCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final Context context;
    final ResultCallback resultCallback;
    /**
     * Shared VipServiceCenter whose giftList and giftIndex this reply overwrites.
     */
    final VipServiceCenter owner;

    LoginGiftCallback(VipServiceCenter owner, TypeToken<XYCommonResp<TokenOrderBean>> dataType, Context baseContext, ResultCallback resultCallback, Context context) {
        super(dataType, baseContext);
        this.resultCallback = resultCallback;
        this.context = context;
        this.owner = owner;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        Log.e("xysdk", "get getLoginGift is onError ");
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = body.result;
            String decryption = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            Logger.logNotice("vip getLoginGift " + decryption);
            LoginGift loginGift = new Gson().fromJson(decryption, LoginGift.class);
            // The list is replaced, not merged, so a reply with an empty list also clears gifts
            // stored by an earlier call.
            this.owner.giftList = loginGift.list;
            int size = this.owner.giftList.size();
            Logger.logNotice("vip getLoginGift giftList.size:" + size);
            if (size > 0) {
                if (this.resultCallback == null) {
                    LoginGift.MLoginGift firstGift = this.owner.giftList.get(0);
                    Logger.logNotice("vip getLoginGift gift:" + firstGift.toString());
                    // The gift id serves as the type string for showVipType. context must be an
                    // Activity here, since showVipType casts it.
                    this.owner.showVipType(firstGift.id, this.context, false);
                }
                // Reset whether or not a popup was started. For example, three gifts and a null
                // callback give showVipType(gift 0's id) and giftIndex 0, so a later image failure
                // advances to index 1.
                this.owner.giftIndex = 0;
                return;
            }
            return;
        }
        Log.e("xysdk", "get getLoginGift is fail " + body.msg);
    }
}
