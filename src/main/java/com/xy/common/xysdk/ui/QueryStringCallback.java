/*
 * Logs the body of a string reply under the "queryString" tag. The center argument is ignored, and
 * no error handling is defined here.
 */
package com.xy.common.xysdk.ui;

import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.util.Logger;

/**
 * A log request whose reply is only logged.
 */
public class QueryStringCallback extends StringCallback {
    QueryStringCallback(XYLoginCenter center) {
        
    }

    @Override
    public void onSuccess(Response<String> response) {
        Logger.logNotice("queryString " + response.body());
    }
}
