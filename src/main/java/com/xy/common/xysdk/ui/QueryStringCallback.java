package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * Receives the body as a plain string. Only onSuccess is overridden.
 */
public class QueryStringCallback extends StringCallback {
    QueryStringCallback(XYLoginCenter center) {
        
    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 121, 1768972631762L});
    }
}
