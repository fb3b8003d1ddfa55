/*
 * Steps other than 8 and 10 call the activity's sendMobileCode with only the phone. Step 8 adds
 * the logged-in user's details, and step 10 hands off to RiskManager. After a successful send
 * through the activity, the code view is cleared and focused on its first box, and the resend
 * timer restarts.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.EditTextHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Click handler for the send-code control. It branches on the activity's current step and reads
 * the trimmed phone number once, before branching.
 */
class SendCodeClickListener implements View.OnClickListener {

	final XYLoginThemeActivity activity;

	SendCodeClickListener(XYLoginThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Read even at step 10, where it is never sent.
		String mobile = activity.phoneEdit.getText().toString().trim();
		// At step 8 the request carries the stored user's account, id and token, with request type
		// 4.
		if(activity.currentStep== 8){
			// XYSdkPresenter.userInfo must be set when the step is 8, or this line throws.
			activity.sendMobileCode(XYSdkPresenter.userInfo.account,mobile,4,"","",XYSdkPresenter.userInfo.id,XYSdkPresenter.userInfo.token,new XY2CodeCallback() {
						@Override
						public void success(String message) {
							// The old code is cleared and focus goes to index 0, so the new code
							// is typed from the first box.
							activity.codeView.clearCode();
							activity.codeView.setFocus(0);
							// Cancelling before starting means every successful send restarts the
							// countdown from the beginning.
							activity.sendCodeTimer.cancel();
							activity.sendCodeTimer.start();
						}

						@Override
						public void fail() {

						}
					}
			);

		}else if(activity.currentStep== 10) {
			// At step 10 a code is requested only when the risk platform is "yidun". Otherwise the
			// click does nothing.
			if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
				if (TextUtils.equals("3", RiskManager.getInstance().getType())) {
					// Return right after the hand-off. The result is handled by RiskCheckCallback.
					RiskManager.getInstance().sendMobileCode(activity,new RiskCheckCallback(this,new TypeToken<XYCommonResp<TokenOrderBean>>() {}, activity));
					return;
				}else{
					// The keyboard is hidden before RiskManager opens its captcha dialog, and no
					// code is requested on this path.
					EditTextHelper.hideKeyboard(activity.phoneEdit,activity);
					RiskManager.getInstance().initCaptchaDialog(activity);
				}
			}

		}else{
			// Every other step sends only the phone number, with request type 1.
			activity.sendMobileCode("",mobile,1,"","","","",new XY2CodeCallback() {
						@Override
						public void success(String message) {
							activity.codeView.clearCode();
							activity.codeView.setFocus(0);
							activity.sendCodeTimer.cancel();
							activity.sendCodeTimer.start();
						}

						@Override
						public void fail() {

						}
					}
			);
		}


	}
}
