/*
 * Handles the reply to a request made through SendCodeClickListener and reaches the activity
 * through that listener's activity field. Success resets the code input and moves to step 10,
 * while failure only shows the server message.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;

class RiskCheckCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {

	private final SendCodeClickListener owner;

	RiskCheckCallback(SendCodeClickListener owner, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
		super(typeToken, context);
		this.owner = owner;
	}

	@Override
	public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
		// The base callback's handling runs before this class inspects the body.
		super.onSuccess(response);
		XYCommonResp<TokenOrderBean> xyCommonResp = response.body();
		if (xyCommonResp.isSuccess()) {

			// The code view is cleared and focused at position 0 before the step change, so the
			// next screen starts with an empty input.
			owner.activity.codeView.clearCode();
			owner.activity.codeView.setFocus(0);
			owner.activity.goToStep(10);

		} else {
			// On failure the activity stays on its current step.
			Toast.makeText(owner.activity, response.body().msg, Toast.LENGTH_SHORT).show();
		}
	}
}
