/*
 * Handles the reply to the login request that XYDouYinListActivity sends with a union id and an
 * open id. On success it decrypts the result payload, parses it into XYUserInfo, stores it in the
 * static XYSdkPresenter.userInfo and copies both ids into DouYinReporter. A status of "0"
 * completes the login through XYLoginCenter at once. Any other status first goes through
 * activity.showCode, and the login completes only when that reports success. An error, a
 * non-success body or a finished login each end by finishing the owning activity.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class UnionLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * The owning screen: both callbacks hide its loadingBar, and it is finished once the flow
     * ends.
     */
    final XYDouYinListActivity activity;
    /**
     * Kept only so they can be copied into DouYinReporter after a successful reply.
     */
    final String unionId;

    final String openId;

    /**
     * context goes to the superclass. activity is used for the UI and the login steps.
     */
    UnionLoginCallback(XYDouYinListActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, String unionId, String openId) {
        super(typeToken, context);
        this.activity = activity;
        this.unionId = unionId;
        this.openId = openId;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        activity.loadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onSuccess(response);
        activity.loadingBar.setVisibility(View.GONE);
        XYCommonResp<TokenOrderBean> xyCommonResp = response.body();
        // A non-success body skips every login step and falls through to the finish at the end.
        if (response.body().isSuccess()) {
            TokenOrderBean result = xyCommonResp.result;
            // The payload is decrypted from result.orderNo with result.token, logged, and then
            // read as XYUserInfo JSON.
            String resultStr = StringUtils.AESdecrypt(
                    result.orderNo, result.token);
            Logger.logNotice(resultStr);
            Gson gson = new Gson();
            // Overwrites the static shared user; the rest of this method and the showCode callback
            // both read it from there.
            XYSdkPresenter.userInfo = gson.fromJson(resultStr, XYUserInfo.class);
            // The account becomes the third-party open id, the password is blanked and the type is
            // fixed to "3" before the user is handed on.
            XYSdkPresenter.userInfo.account = XYSdkPresenter.userInfo.thirdPlatOpenid;
            XYSdkPresenter.userInfo.password = "";
            XYSdkPresenter.userInfo.type = "3";
            DouYinReporter.unionId = unionId;
            DouYinReporter.openId = openId;
            // Status "0" logs in at once. Registered users go through onUserLoadedWithToken with
            // the "register" tag and others through onUserLoaded; the user is then saved before
            // the finish below.
            if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {

                if (XYSdkPresenter.userInfo.isRegistered()) {
                    XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                } else {
                    XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
                }

                XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);

            } else {
                // Any other status is parsed as an int, so "2" becomes 2, and is passed to
                // showCode with the verifyId. The return keeps the activity open until success or
                // fail finishes it.
                activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                    @Override
                    public void success(String data) {

                        if (XYSdkPresenter.userInfo.isRegistered()) {
                            XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                        } else {
                            XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
                        }
                        // Only the verified path reports this click event, between loading and
                        // saving the user.
                        StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                        XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                        activity.finish();
                    }

                    @Override
                    public void fail() {
                        activity.finish();
                    }
                });
                return;
            }
        }
        activity.finish();
    }
}
