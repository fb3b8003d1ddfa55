/*
 * Builds one extra row for the privacy list after the filings request started by
 * XYPrivatDescriptionActivity returns. On success it decrypts the payload with the response's
 * orderNo and token, then parses it as JSON. It appends a titled entry to the activity's
 * privateBeans and refreshes privateAdapter so the new row is drawn. onError only delegates to the
 * superclass.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONObject;

class FilingsCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * Activity whose privateBeans list and privateAdapter this callback changes; it also owns the
     * loading indicator dismissed on success.
     */
    final XYPrivatDescriptionActivity activity;

    FilingsCallback(XYPrivatDescriptionActivity activity, TypeToken type, Context context) {
        super(type, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);

    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // The loading indicator is dismissed before the success check, so it clears even when the
        // server reports failure.
        activity.dismissLoading();
        XYCommonResp<TokenOrderBean> info = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean bean = info.result;
            // The decrypted text is parsed as a JSON object; optString does not throw for the keys
            // filings_url and filings_name, so a missing key still yields a row.
            String json = StringUtils.AESdecrypt(bean.orderNo, bean.token);
            Logger.logNotice("info = " + json);
            try {
                JSONObject object = new JSONObject(json);
                XY2Settings.PrivateBean  privateBean = new XY2Settings.PrivateBean();
                privateBean.title = "备案号";
                privateBean.url = object.optString("filings_url");
                privateBean.content = object.optString("filings_name");
                // The row is added after the agreement rows that initViews put in the list,
                // because the request starts after initViews in onCreate.
                activity.privateBeans.add(privateBean);
                activity.privateAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }
}
