package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * Receives the body as a plain string. Only onSuccess is overridden.
 */
public class OpenidStringCallback extends StringCallback {
    OpenidStringCallback(XYLoginCenter center) {

    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 112, 1768972631753L});
    }

}
