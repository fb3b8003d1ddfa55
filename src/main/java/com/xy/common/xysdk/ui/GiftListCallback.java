/*
 * Handles the response to the gift-list request sent by XYGiftActivity. On success it decrypts the
 * result's token with its orderNo through StringUtils.AESdecrypt and parses the JSON into
 * GiftBeanNew with Gson. It then writes the gift list, help text and a new adapter into the
 * activity. On a server failure it shows and logs the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.Adapter.GiftBagAdapter;
import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.util.List;

/**
 * Keeps the owning activity so the response can update its package-visible gifts, helpText and
 * giftListView directly.
 */
class GiftListCallback extends  XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYGiftActivity activity ;
    GiftListCallback(XYGiftActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.activity= activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> body = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean data = body.result;
            String json = StringUtils.AESdecrypt(data.orderNo, data.token);

                Gson gson = new Gson();
                GiftBeanNew giftBeanNew = gson.fromJson(json, GiftBeanNew.class);

                List<GiftBeanNew.Gift> giftList = giftBeanNew == null ? null : giftBeanNew.giftList;
                // A null list (or an empty payload) keeps the previous gifts and adapter. An empty
                // list replaces them with an empty adapter.
                if (giftList != null) {
                    activity.gifts = giftList;

                    // cdk_tips only replaces the help text when it is non-empty, so an empty value
                    // keeps whatever text was shown before.
                    if (!TextUtils.isEmpty(giftBeanNew.cdk_tips)) {
                        activity.helpText.setText(giftBeanNew.cdk_tips);
                    }
                    // A new adapter is set for every non-null list, so the view is rebuilt from
                    // activity.gifts on each load, including the reload that follows a successful
                    // claim.
                    GiftBagAdapter adapter = new GiftBagAdapter(activity, activity.gifts, 0);
                    activity.giftListView.setAdapter(adapter);
                }

        } else {
            // On failure the gifts and the list view are left unchanged.
            ToastUtils.show(activity.context, body.msg, 2);
            Log.e("xysdk", "get getCServiceInfo is fail :" + body.msg);
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        Log.e("xysdk", "get getCServiceInfo is onError " );
    }
}
