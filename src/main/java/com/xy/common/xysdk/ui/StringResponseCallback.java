package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * Only onSuccess is overridden, and the raw response goes to the dispatcher unchanged.
 */
public class StringResponseCallback extends StringCallback {
    StringResponseCallback(XYLoginCenter center) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        Utils.rL(new Object[]{this, response, 47, 1768972631688L});
    }
}
