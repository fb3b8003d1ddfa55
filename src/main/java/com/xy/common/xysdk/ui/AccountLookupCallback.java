/*
 * Handles the reply to the account lookup sent by FindAccountClickListener, moving
 * XYForgetPWActivity from account entry to phone verification. On success it decrypts the payload
 * into XYOther, stores the bound mobile on the activity, switches to step 3 and at once asks for
 * an SMS code. Error number "204" switches to step 3 with the unbound view, and any other error
 * only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYOther;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class AccountLookupCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final FindAccountClickListener owner;

    AccountLookupCallback(FindAccountClickListener findAccountClickListener, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        owner = findAccountClickListener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // Dismissed first, so the non-cancelable loading dialog closes on every reply path.
        owner.activity.dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            TokenOrderBean tokenOrderBean = resp.result;
            String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);

            XYOther xyOther = new Gson().fromJson(json, XYOther.class);
            owner.activity.phone = xyOther.mobile;
            // hasBoundPhone must be set before requestUserStatus(3), because goToStep reads it to
            // choose between the code input and the not-bound notice.
            owner.activity.hasBoundPhone = true;
            owner.activity.requestUserStatus(3);
            owner.activity.sendMobileCode(owner.activity.account, owner.activity.phone, 2, "", "", "", "", new XY2CodeCallback() {
                @Override
                public void fail() {

                }

                @Override
                public void success(String data) {
                    // On a sent code the input is emptied and focused, and the 60 s resend
                    // countdown is cancelled before it starts, so a running countdown restarts
                    // from full.
                    owner.activity.codeView.clearCode();
                    owner.activity.codeView.setFocus(0);
                    owner.activity.countDownTimer.cancel();
                    owner.activity.countDownTimer.start();
                }
            });
        } else {
            // "204" is set apart from other errors: the account is marked as having no bound phone
            // and step 3 is still shown.
            if (TextUtils.equals(response.body().errNo, "204")) {
                owner.activity.hasBoundPhone = false;
                owner.activity.requestUserStatus(3);
            } else {
                ToastUtils.show(owner.activity, response.body().msg, 2);
            }
        }
    }
}
