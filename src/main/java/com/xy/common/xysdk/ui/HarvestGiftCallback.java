/*
 * Handles the response to a single gift-claim request. On success it decrypts and logs the
 * payload, parses it as GetCdk and asks the activity to reload the gift list. It then shows the
 * server message and copies any returned code to the clipboard. The gift passed in at construction
 * decides whether the shared StringUtils.tips flag is cleared.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.GetCdk;
import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class HarvestGiftCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYGiftActivity activity ;
    final GiftBeanNew.Gift gift ;
    HarvestGiftCallback(XYGiftActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, GiftBeanNew.Gift gift) {
        super( typeToken, context);
        this.activity =  activity ;
        this.gift =gift ;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean data = body.result;
            String json = StringUtils.AESdecrypt(data.orderNo, data.token);

            Logger.logNotice("XYGiftActivity getHarvestGift:" + json);

                Gson gson = new Gson();
                GetCdk getCdk = gson.fromJson(json, GetCdk.class);
                // The list is reloaded before the code is checked, so gift statuses refresh even
                // when no code comes back; fetchGiftList starts a new request that
                // GiftListCallback handles.
                activity.fetchGiftList();
                ToastUtils.show(activity.context, body.msg, 3);
                // Only a non-empty cdk is copied, and only for a gift whose gift_type is "7" does
                // the copy also set StringUtils.tips to false.
                if (!TextUtils.isEmpty(getCdk.cdk)) {
                    StringUtils.copyText(getCdk.cdk, activity.context);
                    if (gift.gift_type.equals("7")) {
                        StringUtils.tips = false;
                    }
                }
        } else {
            ToastUtils.show(activity.context, body.msg, 2);
            Log.e("xysdk", "XYGiftActivity getHarvestGift is fail " );
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        Log.e("xysdk", "XYGiftActivity getHarvestGift is onError " );
    }
}
