/*
 * A named TypeToken subclass for pay-order replies. Its constructor keeps nothing from its
 * XYLoginCenter argument.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

/**
 * The superclass type argument, XYCommonResp<TokenOrderBean>, is the type read at runtime.
 */
public class PayOrderTypeToken extends TypeToken<XYCommonResp<TokenOrderBean>> {
    PayOrderTypeToken(XYLoginCenter center) {

    }
}
