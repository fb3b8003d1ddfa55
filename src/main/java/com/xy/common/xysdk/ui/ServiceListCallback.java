/*
 * Receives the customer-service list that XYVIPServiceTwoActivity.relaunchApp requests. On success
 * it decrypts the payload from the result's orderNo and token, then maps it with Gson onto
 * CServiceListBean. When the list is non-null it replaces the activity's serviceItems and calls
 * bindServiceItems to fill the buttons. A failed reply shows the server's msg and logs it. The
 * first context goes to the base callback, and the second is used for the failure toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.CServiceListBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.util.List;

class ServiceListCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYVIPServiceTwoActivity activity;
    /**
     * Used only for the failure toast in onSuccess.
     */
    final Context context;

    ServiceListCallback(XYVIPServiceTwoActivity serviceActivity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, Context toastContext) {
        super(typeToken, context);
        this.activity = serviceActivity;
        this.context = toastContext;
    }

    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // Keeps the base callback's error handling and adds a log line.
        super.onError(response);
        Log.e("xysdk", "get getCServiceInfo is onError ");
    }

    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean orderBean = resp.result;
            String json = StringUtils.AESdecrypt(orderBean.orderNo, orderBean.token);
            List<CServiceListBean.Displaylist> list = new Gson().fromJson(json, CServiceListBean.class).list;
            // A null list leaves serviceItems and the views as they were, so the buttons keep
            // showing their "not loaded" toasts.
            if(list != null)
            {
                activity.serviceItems = list;
                activity.bindServiceItems();
            }
        }else{
            ToastUtils.showToast(context, resp.msg, 2);
            Log.e("xysdk", "get getCServiceInfo is fail ");
        }
    }
}
