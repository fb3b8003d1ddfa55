package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * Receives the body as a plain string. Only onSuccess is overridden.
 */
public class ReplyStringCallback extends StringCallback {
    ReplyStringCallback(XYLoginCenter center) {

    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 117, 1768972631758L});
    }
}
