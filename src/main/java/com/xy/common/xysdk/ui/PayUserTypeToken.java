/*
 * A Gson TypeToken subclass that captures XYCommonResp<PayUser>, so PayUserCallback can parse its
 * reply.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class PayUserTypeToken extends TypeToken<XYCommonResp<PayUser>> {
    PayUserTypeToken() {
    }
}
