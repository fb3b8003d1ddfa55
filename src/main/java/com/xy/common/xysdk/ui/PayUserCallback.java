/*
 * Stores the pay channel and pay entrance from XYLoginCenter.getPayUser in SharedPreferences,
 * under keys built from the uid. Only a successful reply with a result writes anything; any other
 * reply or an error leaves the stored values as they were.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.util.SharedPreferencesUtil;

/**
 * Reply to XYLoginCenter.getPayUser: the user's pay channels are kept under the uid.
 */
public class PayUserCallback extends JsonCallback<XYCommonResp<PayUser>> {
    /**
     * uid names the keys that are written; it is not compared with the logged-in user.
     */
    PayUserCallback(TypeToken<XYCommonResp<PayUser>> typeToken, String uid, Context context) {
        super(typeToken);

        this.uid = uid;
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<PayUser>> response) {
        XYCommonResp<PayUser> resp = response.body();
        if (resp.isSuccess() && resp.result != null) {
            // A null value is stored as "". For uid "42", the key "paychannel42" then holds ""
            // instead of keeping an older channel.
            SharedPreferencesUtil.setParam(context, "paychannel" + uid, resp.result.payChannel == null ? "" : resp.result.payChannel);
            SharedPreferencesUtil.setParam(context, "pay_entrance" + uid, resp.result.payEntrance == null ? "" : resp.result.payEntrance);
        }
    }

    final String uid;

    final Context context;
}
