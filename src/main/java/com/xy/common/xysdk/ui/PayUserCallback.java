package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Parses XYCommonResp<PayUser>. Only onSuccess is overridden.
 */
public class PayUserCallback extends JsonCallback<XYCommonResp<PayUser>> {
    PayUserCallback(TypeToken<XYCommonResp<PayUser>> typeToken, String XYUid, Context activity) {
        super(typeToken);

        // The field named token holds the XYUid argument, and context holds the activity argument.
        this.token = XYUid;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<PayUser>> response) {
        Utils.rL(new Object[]{this, response, 134, 1768972631775L});
    }

    final String token;

    final Context context;
}
