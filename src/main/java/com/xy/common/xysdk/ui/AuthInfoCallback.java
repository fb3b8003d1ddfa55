/*
 * Turns the server's reply to the one-click auth-info request into either a logged-in user or a
 * return to the regular login screens. On a successful reply the result is decrypted into JSON,
 * parsed into an XYUserInfo and stored in the shared XYSdkPresenter.userInfo, which every later
 * step reads. A blacklist hit hands control back to QuickLoginManager.preLogin. Otherwise status
 * "0" goes straight to the mini-game check, and any other status first passes through the
 * activity's verification-code step. Server failures, exceptions and transport errors all end in
 * QuickLoginManager.redirectToLogin.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.util.BlacklistUtil;
import com.xy.common.xysdk.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Response callback created by QuickLoginManager.fetchAuthUserInfo. It keeps the manager so that
 * non-success replies, exceptions and transport errors can hand control back to it.
 */
class AuthInfoCallback extends JsonCallback<XYCommonResp<TokenOrderBean>> {

    final QuickLoginManager loginHelper;
    /**
     * Hosting activity: the context for the stored mobile, the blacklist check and the broadcasts,
     * and the screen that is finished when the login is cancelled.
     */
    final BaseControlActivity activity;


    /**
     * The type token is passed to JsonCallback so the body is parsed as
     * XYCommonResp<TokenOrderBean>, so the caller must supply a token of that shape.
     */
    AuthInfoCallback(QuickLoginManager parent, TypeToken typeToken, BaseControlActivity activity) {
        super(typeToken);
        this.loginHelper = parent;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        try {
            XYCommonResp<TokenOrderBean> body = response.body();
            if (response.body().isSuccess()) {
                // StringUtils.AESdecrypt takes the result's orderNo and token and returns the JSON
                // that Gson parses next. A null result or JSON that cannot be parsed throws and
                // lands in the catch below.
                String json = StringUtils.AESdecrypt(body.result.orderNo, body.result.token);
                Logger.logDebug("loginHttp: user info received");
                XYUserInfo xyUserInfo = new Gson().fromJson(json, XYUserInfo.class);
                // The parsed user becomes the shared session user. Its account is then overwritten
                // with the mobile number and its type with "1", so every later step sees these
                // values rather than the server's.
                XYSdkPresenter.userInfo = xyUserInfo;
                XYSdkPresenter.userInfo.account = xyUserInfo.mobile;

                // The mobile is recorded before the blacklist check, so it is stored even when the
                // login is then refused.
                StringUtils.addMobile(activity, xyUserInfo.mobile);
                XYSdkPresenter.userInfo.type = "1";
                // A blacklisted user is not logged in: one-click login is switched off and
                // pre-login runs again, with no redirect and no finish here.
                if (BlacklistUtil.checkBlacklist(activity, true)) {
                    StringUtils.isOneClickLogin = false;
                    loginHelper.preLogin(activity);
                    return;
                }
                // Set before either branch. Each path that ends in redirectToLogin resets it to
                // false.
                StringUtils.isHideLogin = true;
                // Status "0" needs no extra verification. Any other value is treated as a numeric
                // code for showCode.
                if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                    WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.mobile, true, new ResultCallback() {

                        @Override
                        public void onSuccess(String data) {
                            // Registered users are reported through onUserLoadedWithToken with the
                            // "register" tag, others through onUserLoaded. Either way the user is
                            // saved afterwards.
                            if (XYSdkPresenter.userInfo.isRegistered()) {
                                XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                            } else {
                                XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
                            }
                            XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // A failed mini-game check cancels the login. The host callback, if
                            // set, hears onLoginCancel, and three activity_control broadcasts with
                            // close_all 2, 3 and 8 go out before this activity finishes.
                            XYLoginCallback callback = XYLoginCenter.callback;
                            if (callback != null) {
                                callback.onLoginCancel();
                            }
                            Intent intent = new Intent("activity_control");
                            intent.putExtra("close_all", 2);
                            activity.sendBroadcast(intent);

                            Intent intent2 = new Intent("activity_control");
                            intent2.putExtra("close_all", 3);
                            activity.sendBroadcast(intent2);

                            Intent intent3 = new Intent("activity_control");
                            intent3.putExtra("close_all", 8);
                            activity.sendBroadcast(intent3);

                            activity.finish();
                        }
                    });
                } else {
                    // Integer.parseInt runs before showCode, so a non-numeric status throws
                    // NumberFormatException and the outer catch redirects with 登陆异常. For example,
                    // status "2" calls showCode(2, "0", 0, verifyId, ...).
                    activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status),
                            "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {

                                @Override
                                public void success(String data) {
                                    // After the code step succeeds, the flow rejoins the status
                                    // "0" path: the same mini-game check, user reporting and save.
                                    WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.mobile, true, new ResultCallback() {

                                        @Override
                                        public void onSuccess(String data) {
                                            if (XYSdkPresenter.userInfo.isRegistered()) {
                                                XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo, "register");
                                            } else {
                                                XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
                                            }
                                            XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            XYLoginCallback callback = XYLoginCenter.callback;
                                            if (callback != null) {
                                                callback.onLoginCancel();
                                            }
                                            Intent intent = new Intent("activity_control");
                                            intent.putExtra("close_all", 2);
                                            activity.sendBroadcast(intent);

                                            Intent intent2 = new Intent("activity_control");
                                            intent2.putExtra("close_all", 3);
                                            activity.sendBroadcast(intent2);

                                            Intent intent3 = new Intent("activity_control");
                                            intent3.putExtra("close_all", 8);
                                            activity.sendBroadcast(intent3);

                                            activity.finish();
                                        }
                                    });
                                }

                                @Override
                                public void fail() {
                                    XYLoginCallback callback = XYLoginCenter.callback;
                                    if (callback != null) {
                                        callback.onLoginCancel();
                                    }
                                    Intent intent = new Intent("activity_control");
                                    intent.putExtra("close_all", 2);
                                    activity.sendBroadcast(intent);

                                    Intent intent2 = new Intent("activity_control");
                                    intent2.putExtra("close_all", 3);
                                    activity.sendBroadcast(intent2);

                                    Intent intent3 = new Intent("activity_control");
                                    intent3.putExtra("close_all", 8);
                                    activity.sendBroadcast(intent3);

                                    activity.finish();
                                }


                            });
                }

            } else {
                // The server reported failure, so the login screen is shown again with body.msg as
                // its toast message.
                StringUtils.isHideLogin = false;
                Logger.logDebug("code msg:" + body.msg);
                loginHelper.redirectToLogin(activity, body.msg);
            }
        } catch (Exception e) {
            // Any exception on the success path, whether from decryption, parsing or a bad status,
            // ends in the same redirect with a fixed message.
            e.printStackTrace();
            StringUtils.isHideLogin = false;
            loginHelper.redirectToLogin(activity, "登陆异常");
        }
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // Transport failures are treated like exceptions: the base handling runs first, then the
        // hidden flag is cleared and the user is redirected.
        super.onError(response);
        StringUtils.isHideLogin = false;
        loginHelper.redirectToLogin(activity, "登陆异常");
    }

}
