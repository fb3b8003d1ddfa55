/*
 * Handles the server reply to a registration request made from XYLoginThemeActivity. On success it
 * runs StringUtils.AESdecrypt on the returned orderNo and token and parses the result as
 * XYUserInfo into the shared static XYSdkPresenter.userInfo. It then fills in the typed
 * credentials and moves the activity to step 5. Any other reply shows the server message, with a
 * separate path for error number "222".
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class RegisterCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {

	private final XYLoginThemeActivity activity;
	private final String account;

	RegisterCallback(XYLoginThemeActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, String account) {
		super(typeToken, context);
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
		// The loading indicator is dismissed before any branching, so it closes on success and on
		// every error path.
		activity.dismissLoading();

		XYCommonResp<TokenOrderBean> bean = response.body();

		// Both orderNo and token must be non-empty, because both are passed to the decryption.
		if (response.body().isSuccess() && bean != null && !StringUtils.isEmpty(bean.result.orderNo)
				&& !StringUtils.isEmpty(bean.result.token)) {
			TokenOrderBean tokenOrderBean = bean.result;
			String decrypt_data = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
			XYSdkPresenter.userInfo = new Gson().fromJson(decrypt_data, XYUserInfo.class);
			// Account and password come from the activity's edit fields, trimmed, and not from the
			// constructor's account. That field is used only in the "222" report below.
			XYSdkPresenter.userInfo.account = activity.accountEdit.getText().toString().trim();
			XYSdkPresenter.userInfo.password = activity.passwordEdit.getText().toString().trim();
			// These fixed values overwrite whatever type and isreg the decrypted JSON carried.
			XYSdkPresenter.userInfo.type = "0";
			XYSdkPresenter.userInfo.isreg = "1";
			activity.goToStep(5);
		} else {
			if (TextUtils.equals("222", response.body().errNo)) {
				if (XYSdkPresenter.getSettings(activity) != null) {
					// For "222" with settings present, the account is reported through openisclick
					// and the user is told to reopen the game when risk_control_status is "0" or
					// isRiskControlSelected("1") is false. Otherwise the server message is shown.
					if(TextUtils.equals("0", XYSdkPresenter.getSettings(activity).risk_control_status)||!activity.isRiskControlSelected("1")){
						StringUtils.openisclick(activity, "1", account, "ShuMeiError", "1");
						ToastUtils.show(activity, "请重新打开游戏再试", 2);
					}else{
						ToastUtils.show(activity, response.body().msg, 2);
					}
				} else {
					ToastUtils.show(activity, response.body().msg, 2);
				}
			} else {
				ToastUtils.show(activity, response.body().msg, 2);
			}

		}
	}
}
