/*
 * Handles the server's reply to the forgot-account code check that XYVerifyCodeActivity sends. On
 * success it decrypts the result with StringUtils.AESdecrypt from its orderNo and token, then
 * parses it as JSON and reads the "accountList" array. A non-empty list is stored in the shared
 * XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA, and the account list screen opens with the same phone
 * number while the verify screen closes.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountListCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYVerifyCodeActivity activity;

    AccountListCallback(XYVerifyCodeActivity verifyCodeActivity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = verifyCodeActivity;
    }

    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            try {
                // If the decrypted text does not parse, or has no "accountList" key, this step or
                // the length check throws. optJSONArray gives null for a missing key. The catch
                // below then leads to the "no account" toast.
                JSONArray accountList = new JSONObject(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token)).optJSONArray("accountList");
                // Any account moves on to the list screen. No account shows the toast below.
                if (accountList.length() > 0) {
                    // The list is passed to the next screen as a static string, not as an intent
                    // extra. XYVerifyCodeActivity.verifyCode clears it before each request.
                    XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA = accountList.toString();
                    Intent intent = new Intent(activity, XYForgetAccountListActivity.class);
                    intent.putExtra("phone", activity.phoneNumber);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a successful reply when the list is empty or the payload could not be
            // decrypted or parsed.
            ToastUtils.showToast(activity, "未查询到绑定账号", 2);
        }else{
            ToastUtils.showToast(activity, response.body().msg, 2);
        }
    }
}
