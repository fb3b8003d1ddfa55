/*
 * Turns the server's reply to a saved-phone auto-login into a finished session in the shared
 * XYSdkPresenter.userInfo. A successful reply is decrypted and parsed, then marked as a phone
 * login. Status "0" finishes at once, and any other status must pass the activity's showCode step
 * first. Every finishing path runs the same steps in order: load the user ("register" tag when
 * isRegistered is true), log the SwiftLoginSuc event, then saveUserInfo. A failed reply shows the
 * server message and opens the login form for that number.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the auto-login response for saved phone entries, meaning any type other than "0". It
 * mirrors AccountLoginCallback, but sets type "1", records the number with StringUtils.addMobile,
 * and does not copy a password.
 */
class ChangeAccountPhoneLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    /**
     * Receives dismissLoading, showCode and startActivity, and serves as the Context for the
     * helper calls.
     */
    final  XYChangeAccountActivity  activity;
    /**
     * The saved entry this login started from. Its phone becomes the account and is the number
     * prefilled after a failure.
     */
    final XY_HistoryInfo historyInfo;

    /**
     * resultTypeToken and context go straight to XYJsonCallback. Only the activity and the entry
     * are kept here.
     */
    ChangeAccountPhoneLoginCallback(XYChangeAccountActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> resultTypeToken, Context context, XY_HistoryInfo historyInfo) {
        super(resultTypeToken, context);
        this . activity =  activity ;
        this .historyInfo = historyInfo;
    }

    /**
     * Both outcomes arrive here and are told apart by isSuccess. The else branch handles a
     * server-side error.
     */
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        // Dismissed first, so the loading view closes whichever branch follows, including the
        // failure one.
        this.activity .dismissLoading();
        XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {
            // orderNo and token from the same result are both inputs to the decryption, and the
            // output is the JSON user record.
            String result = StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token);
            // The parsed record replaces the shared userInfo whole, so every field set below must
            // be written after this line, not before.
            XYSdkPresenter.userInfo = new Gson().fromJson(result, XYUserInfo.class);
            // The account is the saved phone, not a value taken from the decrypted record.
            XYSdkPresenter.userInfo.account = historyInfo.getPhone();
            StringUtils.addMobile(this.activity , this.historyInfo.getPhone());
            // type "1" marks a phone login. isreg is then forced to "0", whatever the payload
            // held.
            XYSdkPresenter.userInfo.type = "1";
            XYSdkPresenter.userInfo.isreg = "0";
            // Called before the status check, so it runs even when a verification step follows.
            WechatLoginHelper.loadOpenId(this.activity , XYSdkPresenter.userInfo.id);
            // Only the exact text "0" counts as cleared. Null or any other text takes the
            // verification branch.
            if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                // With no openId known, checkMiniGameInfo runs first. Its success and failure
                // paths finish the login the same way, so this check never blocks login.
                if (TextUtils.isEmpty(WechatLoginHelper.openId)) {
                    // The anonymous callbacks read the static userInfo when they run, not when
                    // they are created. A later login that replaces it changes what they finish.
                    WechatLoginHelper.checkMiniGameInfo(this.activity , XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, false, new ResultCallback() {
                        public void onSuccess(String result) {
                            if (XYSdkPresenter.userInfo.isRegistered()) {
                                XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                            } else {
                                XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                            }

                            // The event is logged with the user's id after the user is loaded and
                            // before the info is saved.
                            StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                            XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                        }

                        // status and msg are not read; this path repeats onSuccess step for step.
                        public void onFail(int status, String msg) {
                            if (XYSdkPresenter.userInfo.isRegistered()) {
                                XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                            } else {
                                XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                            }

                            StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                            XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                        }
                    });
                } else {
                    // openId is already set, so the same finishing steps run directly, without the
                    // mini-game check.
                    if (XYSdkPresenter.userInfo.isRegistered()) {
                        XYLoginCenter.instance().onUserLoadedWithToken(this . activity , XYSdkPresenter.userInfo, "register");
                    } else {
                        XYLoginCenter.instance().onUserLoaded(this . activity , XYSdkPresenter.userInfo);
                    }

                    // Same event name and order as the check's callbacks, so all four finishing
                    // paths log identically.
                    StringUtils.openisclick(this . activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                    XYLoginCenter.instance().saveUserInfo(this . activity , XYSdkPresenter.userInfo);
                }
            } else {
                // Non-zero status must be numeric for Integer.parseInt. The login completes only
                // if showCode reports success; that path repeats the openId check above.
                this . activity .showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {

                    // data from the verification step is not used. The finish reads only the
                    // shared userInfo.
                    public void success(final String data) {
                        // openId is read again here, not reused from before showCode, so its value
                        // when verification succeeds decides the branch.
                        if (TextUtils.isEmpty(WechatLoginHelper.openId)) {
                            WechatLoginHelper.checkMiniGameInfo( activity , XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, false, new ResultCallback() {
                                public void onSuccess(String result) {
                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                        XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                                    } else {
                                        XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                                    }

                                    StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                    XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                                }

                                public void onFail(int status, String msg) {
                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                        XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                                    } else {
                                        XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                                    }

                                    StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                    XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                                }
                            });
                        } else {
                            if (XYSdkPresenter.userInfo.isRegistered()) {
                                XYLoginCenter.instance().onUserLoadedWithToken( activity , XYSdkPresenter.userInfo, "register");
                            } else {
                                XYLoginCenter.instance().onUserLoaded( activity , XYSdkPresenter.userInfo);
                            }

                            StringUtils.openisclick( activity , "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                            XYLoginCenter.instance().saveUserInfo( activity , XYSdkPresenter.userInfo);
                        }
                    }

                    // Does nothing, so the user stays on the account-switch screen.
                    public void fail() {

                    }
                });
            }
        } else {
            // msg is shown as the server sent it, before the login form opens.
            ToastUtils.showToast(this . activity , response.body().msg, 2);
            // Opens the login form with code 1 and the phone number prefilled. This activity stays
            // open underneath.
            this . activity .startActivity(new Intent(this . activity , XYLoginThemeActivity.class).putExtra("isNeedBack", true).putExtra("code", 1).putExtra("isset", true).putExtra("showPhone",  this.historyInfo.getPhone()));
        }

    }
}
