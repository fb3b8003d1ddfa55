/*
 * Callback for the request sent by RandomAccountClickListener, reaching the activity through that
 * listener instead of holding its own reference. It dismisses the loading dialog and logs the
 * refresh click. It then decrypts the returned payload and fills the account and password fields,
 * either at once or after a successful showCode check, depending on the parsed status.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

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
 * Same flow as RandomAccountFillCallback, but it logs an "AccountRefresh" event first and leaves
 * the fields as they are when the request fails.
 */
class RandomAccountRequestCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final RandomAccountClickListener listener;

    RandomAccountRequestCallback(RandomAccountClickListener listener, TypeToken type, Context ctx) {
        super(type, ctx);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        String userData;
        // Read from the listener once, so the anonymous code callback below captures this same
        // activity.
        final XYLoginThemeActivity activity = this.listener.activity;
        activity.dismissLoading();
        // Sent before the result is checked, so failed requests are logged too. The account
        // argument is empty.
        StringUtils.openisclick(activity, "1", "", "AccountRefresh", "1");
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean orderBean = resp.result;
            // AESdecrypt combines result.orderNo and result.token into the JSON text parsed below.
            userData = StringUtils.AESdecrypt(orderBean.orderNo, orderBean.token);
        } else {
            // A failed result only shows the server message and returns, with no field change and
            // no code check.
            ToastUtils.show(activity, response.body().msg, 2);
            return;
        }
        // bindPhone and activity are final so the code-check callback can use them.
        final XY2BindPhone bindPhone = new Gson().fromJson(userData, XY2BindPhone.class);
        // Only status "0" fills the fields without a code check.
        if (TextUtils.equals(bindPhone.status, "0")) {
            ToastUtils.show(activity, "已随机生成试玩账号，可手动修改。");
            activity.accountEdit.setText(bindPhone.account);
            activity.passwordEdit.setText(bindPhone.password);
            return;
        }
        // A non-"0" status must be numeric or parseInt throws. A failed check leaves the fields
        // unchanged.
        activity.showCode(Integer.parseInt(bindPhone.status), 0, bindPhone.verifyId, new XY2CodeCallback() {

            @Override
            public void success(String nickname) {
                // The callback argument is not used; the values come from the captured bindPhone.
                ToastUtils.show(activity, "已随机生成试玩账号，可手动修改。");
                activity.accountEdit.setText(bindPhone.account);
                activity.passwordEdit.setText(bindPhone.password);
            }

            @Override
            public void fail() {
            }
        });
    }
}
