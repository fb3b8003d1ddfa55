/*
 * Handles the server reply to the account-info request fired when a row on the forget-account list
 * is tapped. On success it runs the result's orderNo and token through StringUtils.AESdecrypt,
 * parses the JSON into ForgetAccountInfo, then opens XYVerifyIdCardActivity when realNameStatus is
 * "1" or XYForgetSuccessActivity otherwise, always starting it from the list activity. On failure
 * the server's msg is shown as a toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.ForgetAccountInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class ForgetAccountCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYForgetAccountListActivity activity;
    final String account;
    final String uid;

    ForgetAccountCallback(XYForgetAccountListActivity activity, TypeToken typeToken, Context context, String account, String uid) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
        this.uid = uid;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {

        XYCommonResp<TokenOrderBean> xyCommonResp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = xyCommonResp.result;
            String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
            ForgetAccountInfo accountInfo = new Gson().fromJson(json, ForgetAccountInfo.class);
            // Gson returns null for a null or empty JSON string; then nothing is started and no
            // message is shown.
            if (accountInfo != null) {
                Intent intent = new Intent();


                // Only the exact string "1" counts as verified; null, empty or any other value
                // takes the success branch.
                if (TextUtils.equals("1", accountInfo.realNameStatus)) {
                    //已实名
                    intent.putExtra("info", accountInfo);
                    intent.putExtra("account", account);
                    intent.putExtra("uid", uid);
                    intent.setClass(activity, XYVerifyIdCardActivity.class);
                } else {
                    // This branch shows the account from the decrypted payload, while the verified
                    // branch forwards the constructor's account and uid, which are the values the
                    // list row sent.
                    intent.putExtra("account", accountInfo.account);
                    intent.setClass(activity, XYForgetSuccessActivity.class);
                }


                activity.startActivity(intent);


            }


        } else {
            ToastUtils.show(activity, response.body().msg, 2);
        }
    }

}
