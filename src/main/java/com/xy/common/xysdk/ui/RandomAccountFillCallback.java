/*
 * Response handler for the generated-account request. It always dismisses the loading dialog, then
 * decrypts the result payload into an XY2BindPhone record. From that record it either fills the
 * activity's account and password fields or routes through showCode first. It writes directly to
 * the activity's accountEdit, passwordEdit and safeLevelLayout, so those views must exist while it
 * runs. Unlike RandomAccountRequestCallback, it clears both fields on a failed result.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Fills the account and password fields with a generated trial account, either at once or after a
 * code check.
 */
class RandomAccountFillCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYLoginThemeActivity activity;

    /**
     * The raw TypeToken and context go to XYJsonCallback, which uses them to parse the response.
     */
    RandomAccountFillCallback(XYLoginThemeActivity activity, TypeToken type, Context ctx) {
        super(type, ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        String userData;
        // Dismissed before the result is checked, so every outcome removes the dialog, including a
        // failed result.
        this.activity.dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean orderBean = resp.result;
            // AESdecrypt combines result.orderNo and result.token into the JSON text parsed below.
            userData = StringUtils.AESdecrypt(orderBean.orderNo, orderBean.token);
        } else {
            // On a failed result both fields are cleared, so they never keep earlier values after
            // a failure.
            this.activity.accountEdit.setText("");
            this.activity.passwordEdit.setText("");
            ToastUtils.show(this.activity, response.body().msg, 2);
            return;
        }
        // Gson fills XY2BindPhone from the decrypted JSON by field name, and any field absent from
        // the JSON stays null.
        final XY2BindPhone bindPhone = new Gson().fromJson(userData, XY2BindPhone.class);
        // Status "0" fills at once. Other statuses must parse as an int for showCode.
        if (TextUtils.equals(bindPhone.status, "0")) {
            ToastUtils.show(this.activity, "已随机生成试玩账号，可手动修改。");
            this.activity.accountEdit.setText(bindPhone.account);
            this.activity.passwordEdit.setText(bindPhone.password);
            return;
        }
        // bindPhone is final so the callback can fill the same values after a successful check. A
        // failed check leaves the fields untouched.
        this.activity.showCode(Integer.parseInt(bindPhone.status), 0, bindPhone.verifyId, new XY2CodeCallback() {

            @Override
            public void success(String account) {
                ToastUtils.show(activity, "已随机生成试玩账号，可手动修改。");
                activity.accountEdit.setText(bindPhone.account);
                activity.passwordEdit.setText(bindPhone.password);
            }

            @Override
            public void fail() {
            }
        });
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // On a request error the fields are cleared and the safety level row is hidden.
        super.onError(response);
        this.activity.accountEdit.setText("");
        this.activity.passwordEdit.setText("");
        this.activity.safeLevelLayout.setVisibility(View.GONE);
    }
}
