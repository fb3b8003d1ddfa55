/*
 * Logs the outcome of the register log sent by RegisterLogRunnable. It reads the event and user id
 * back from that runnable, so the owner must hold a userInfo. The reply is parsed as a raw
 * XYCommonResp, with no result type.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.util.Logger;

/**
 * Reply to the register log of RegisterLogRunnable; only logged.
 */
public class RawResponseCallback extends JsonCallback<XYCommonResp> {
    /**
     * The owner supplies the event and user id for the log line.
     */
    RawResponseCallback(RegisterLogRunnable owner, TypeToken<XYCommonResp> typeToken) {
        super(typeToken);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<XYCommonResp> response) {
        Logger.logNotice("registerLog " + owner.event + " uid = " + owner.userInfo.id + " errNo = " + response.body().errNo);
    }

    final RegisterLogRunnable owner;
}
