/*
 * A Gson TypeToken for a raw XYCommonResp; the owner argument is ignored.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class RawResponseTypeToken extends TypeToken<XYCommonResp> {
    RawResponseTypeToken(RegisterLogRunnable owner) {

    }
}
