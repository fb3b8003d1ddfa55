/*
 * Logs the body of a string reply under the "tokenString" tag. The center argument is ignored, and
 * no error handling is defined here.
 */
package com.xy.common.xysdk.ui;

import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.util.Logger;

/**
 * A log request whose reply is only logged.
 */
public class TokenStringCallback extends StringCallback {
    TokenStringCallback(XYLoginCenter center) {

    }


    @Override
    public void onSuccess(Response<String> response) {
        Logger.logNotice("tokenString " + response.body());
    }
}
