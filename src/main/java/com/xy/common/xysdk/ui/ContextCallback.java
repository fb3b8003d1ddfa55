/*
 * Handles the pay-order reply that PaymentRunnable asks for. An unsuccessful reply shows the
 * server's message. A successful one is passed through StringUtils.AESdecrypt into an order JSON,
 * whose payUrl and orderid go to AlipayTargetActivity. Any exception while parsing or opening the
 * page is printed and swallowed, so the user sees nothing in that case.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import android.content.Intent;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.StringUtils;
import org.json.JSONObject;

/**
 * Reply to the pay order of PaymentRunnable: its pay page opens in AlipayTargetActivity; a refused
 * order shows the server's message.
 */
public class ContextCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * Only the type token is used, to tell JsonCallback how to parse; the center is not kept.
     */
    ContextCallback(XYLoginCenter center, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, final Context context) {
        super(typeToken);
        this.context = context;
    }

    final Context context;

    @Override
    public void onSuccess(final Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (!resp.isSuccess()) {
            ToastUtils.showToast(context, resp.msg, 2);
            return;
        }
        try {
            JSONObject order = new JSONObject(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token));
            Intent intent = new Intent(context, AlipayTargetActivity.class);
            // optString returns "" for a missing key, so the page still opens, with an empty url
            // or order id.
            intent.putExtra("payUrl", order.optString("payUrl"));
            intent.putExtra("orderid", order.optString("orderid"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
