/*
 * Completes a phone-code login on the theme activity from the server reply. On success, the
 * decrypted user becomes the shared userInfo and the phone is remembered. A blacklist check can
 * then send the user back. Otherwise an optional showCode step comes before a mini-game check,
 * which either loads the user, logs the PhoneLoginSuc event and saves, or shows an error and goes
 * back. A failed reply clears StringUtils.openId and shows a restart prompt or the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.BlacklistUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the response to a phone-code login for the account given at construction.
 */
class PhoneCodeLoginCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {

	private final XYLoginThemeActivity activity;
	/**
	 * The phone used for the request. It becomes userInfo.account and is the account sent to
	 * checkMiniGameInfo.
	 */
	private final String account;

	/**
	 * typeToken and context go to XYJsonCallback; only the activity and account are kept.
	 */
	PhoneCodeLoginCallback(XYLoginThemeActivity activity, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context, String account) {
		super(typeToken, context);
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
		// The keyboard and loading view are dismissed before the result is read, so both outcomes
		// leave the screen idle.
		activity.hideSoftKeyboard(activity.codeView.getWindowToken());
		activity.dismissLoading();
		XYCommonResp<TokenOrderBean> bean = response.body();
		if (response.body().isSuccess()) {
			TokenOrderBean tokenOrderBean = bean.result;
			// User info arrives encrypted, built from orderNo and token. The parsed result
			// replaces the shared XYSdkPresenter.userInfo for every later step.
			String decrypt_data = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
			XYSdkPresenter.userInfo = new Gson().fromJson(decrypt_data, XYUserInfo.class);
			// The account comes from this callback, not from the decrypted data. It is remembered
			// before type is set to "1".
			XYSdkPresenter.userInfo.account = account;
			// addMobile records the same phone just written to userInfo.
			StringUtils.addMobile(activity, XYSdkPresenter.userInfo.account);
			// type "1" marks a phone login. Unlike the other logins, isreg keeps whatever the
			// payload held.
			XYSdkPresenter.userInfo.type = "1";

			// A blacklisted user goes back without loading the session.
			if (BlacklistUtil.checkBlacklist(activity, false)) {
				activity.handleBack();
			} else {
				// Any status other than "0" must pass showCode before the session loads. Status
				// must be integer text, or parseInt throws NumberFormatException.
				if (!TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
					//需要通过某种模式后登录
					activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
						@Override
						public void success(String message) {
							// Unlike the saved-phone login, the mini-game check always runs here,
							// whatever openId holds.
							WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, account, false, new ResultCallback() {
								@Override
								public void onSuccess(String data) {
									// Registered users load with the "register" tag and the others
									// load plainly. The click event is logged and saveUserInfo runs
									// last.
									if(XYSdkPresenter.userInfo.isRegistered()){
										XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo,"register");
									}else{
										XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
									}
									// The event is logged with the parsed user id, after the load
									// and before the save.
									StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "PhoneLoginSuc", "1");
									XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
								}

								@Override
								public void onFail(int code, String message) {
									// A failed check ends the login here with a toast and a step
									// back. The saved-phone login finishes either way.
									Toast.makeText(activity, "获取用户信息失败，请重新登录",Toast.LENGTH_SHORT).show();
									activity.handleBack();
								}
							});
						}

						@Override
						public void fail() {
							// openId is cleared whenever the extra step fails.
							StringUtils.openId = "";
							activity.handleBack();
						}
					});
				} else {
					// The same check and finishing steps as after a successful code step, only
					// without showCode.
					WechatLoginHelper.checkMiniGameInfo(activity, XYSdkPresenter.userInfo.id,XYSdkPresenter.userInfo.token,account,false,new ResultCallback() {
						@Override
						public void onSuccess(String data) {
							if(XYSdkPresenter.userInfo.isRegistered()){
								XYLoginCenter.instance().onUserLoadedWithToken(activity, XYSdkPresenter.userInfo,"register");
							}else{
								XYLoginCenter.instance().onUserLoaded(activity, XYSdkPresenter.userInfo);
							}
							StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "PhoneLoginSuc", "1");
							//绑定登录回调信息
							XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
						}
						@Override
						public void onFail(int code, String message) {
							// As on the code path, a failed check leaves no session: no load and
							// no save.
							Toast.makeText(activity, "获取用户信息失败，请重新登录",Toast.LENGTH_SHORT).show();
							activity.handleBack();
						}
					});
				}
			}
		} else {
			// openId is cleared on every failed login, before any message is shown.
			StringUtils.openId = "";
			// On error "222", a restart prompt is shown when risk control status is "0" or option
			// "3" is not selected. All other cases show the server message.
			if (TextUtils.equals("222", response.body().errNo)) {
				// With no settings, the server message shows, the same as for any other error.
				if (XYSdkPresenter.getSettings(activity) != null) {
					// Option "3" is checked here, where the password login checks "2". For
					// example, status "1" with "3" selected shows the server message, while status
					// "0" shows the restart prompt whatever is selected.
					if(TextUtils.equals("0", XYSdkPresenter.getSettings(activity).risk_control_status)||!activity.isRiskControlSelected("3")){
						// The typed phone, not a user id, goes with the error event, since no user
						// was parsed on this branch.
						StringUtils.openisclick(activity, "1", account, "ShuMeiError", "1");
						ToastUtils.show(activity, "请重新打开游戏再试", 2);
					}else{
						ToastUtils.show(activity, response.body().msg, 2);
					}
				} else {
					ToastUtils.show(activity, response.body().msg, 2);
				}
			} else {
				// Every other error number shows the server's msg as sent.
				ToastUtils.show(activity, response.body().msg, 2);
			}
		}
	}
}
