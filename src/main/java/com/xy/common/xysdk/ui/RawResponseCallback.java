package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Parses the raw XYCommonResp. Only onSuccess is overridden, and onError is inherited.
 */
public class RawResponseCallback extends JsonCallback<XYCommonResp> {
    RawResponseCallback(UserInfoRunnable owner, TypeToken<XYCommonResp> typeToken) {
        super(typeToken);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<XYCommonResp> response) {
        Utils.rL(new Object[]{this, response, 77, 1768972631718L});
    }

    final UserInfoRunnable owner;
}
