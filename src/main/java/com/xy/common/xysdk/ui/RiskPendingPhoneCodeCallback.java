/*
 * Handles the send-code response for risk result 0, which targets the activity's pendingPhone. It
 * reaches the activity through the RiskVerifyListener that created it.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Moves to step 10 when the code send succeeds, otherwise shows the server message. The base
 * onSuccess runs first.
 */
class RiskPendingPhoneCodeCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final RiskVerifyListener listener;

    RiskPendingPhoneCodeCallback(RiskVerifyListener listener, TypeToken type, Context ctx) {
        super(type, ctx);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onSuccess(response);
        if (response.body().isSuccess()) {
            // Step 10 is the step for which SendCodeClickListener has its own branch.
            this.listener.activity.goToStep(10);
        } else {
            // A short toast shows the server message, and the step does not change.
            Toast.makeText(this.listener.activity, response.body().msg, Toast.LENGTH_SHORT).show();
        }
    }
}
