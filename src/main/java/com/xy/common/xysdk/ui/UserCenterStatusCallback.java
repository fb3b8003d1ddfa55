/*
 * Callback for the user status request of XYUserCenterActivity. It writes both the activity's
 * views and static StringUtils fields, so other screens read the values this response leaves
 * there. The whole handler runs inside a try block, so a missing view, a null body or a bad
 * payload is printed and does not propagate.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the getUserStatus response for XYUserCenterActivity. It toggles the real-name button,
 * the grid and the expired-token text, and copies the account details into StringUtils.
 */
class UserCenterStatusCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYUserCenterActivity activity;
    /**
     * True when the caller showed a loading overlay for this request, so onSuccess knows to remove
     * it.
     */
    final Boolean showLoading;

    UserCenterStatusCallback(XYUserCenterActivity activity, TypeToken typeToken, Context context, Boolean showLoading) {
        super(typeToken, context);
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        try {
            // Only hides the loading overlay when the request put one up.
            if (showLoading) {
                activity.dismissLoading();
            }

            XYCommonResp<TokenOrderBean> commonResp = response.body();
            // On failure the grid and real-name button are hidden and tokenOldText is shown.
            // Stored account fields keep their previous values.
            if (!response.body().isSuccess()) {
                activity.realNameButton.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.GONE);
                activity.tokenOldText.setVisibility(View.VISIBLE);
                return;
            }

            // The real-name button and the expired-token text take the opposite visibility to the
            // failure branch.
            activity.realNameButton.setVisibility(View.VISIBLE);
            activity.tokenOldText.setVisibility(View.GONE);
            // The grid a failure hid comes back, except for a minor, who sees the account panel.
            if (!TextUtils.equals(XYSdkPresenter.userInfo.ischild, "1")) {
                activity.gridView.setVisibility(View.VISIBLE);
            }

            // The account details come decrypted from result.orderNo and result.token and are
            // parsed as JSON. Any exception from here on is only printed, so fields already copied
            // stay set and the rest keep their old values.
            String decryptedData = StringUtils.AESdecrypt(commonResp.result.orderNo, commonResp.result.token);
            Gson gson = new Gson();
            XY2AccountManagement accountInfo = gson.fromJson(decryptedData, XY2AccountManagement.class);
            // The four fields are copied in order, and a null field is copied as null.
            StringUtils.realcard = accountInfo.realcard;
            StringUtils.realname = accountInfo.realname;
            StringUtils.pwdPhone = accountInfo.pwdPhone;
            StringUtils.loginPhone = accountInfo.loginMobile;

            // isbang "1" means verified. Any other value, including null, shows the unverified
            // label.
            if (TextUtils.equals(accountInfo.isbang, "1")) {
                StringUtils.isbang = accountInfo.isbang;
                activity.realNameText.setText("已实名");
            } else {
                StringUtils.isbang = accountInfo.isbang;
                activity.realNameText.setText("未实名");
            }
        } catch (Exception e) {
            // The printed stack trace is the only sign of a failure, and no toast or view change
            // follows.
            e.printStackTrace();
        }
    }
}
