/*
 * A named TypeToken subclass for pay-limit replies, typed with SendMoneyBean. Its constructor
 * ignores the center.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

/**
 * The superclass type argument, XYCommonResp<SendMoneyBean>, is the type read at runtime.
 */
public class PayLimitTypeToken extends TypeToken<XYCommonResp<SendMoneyBean>> {
    PayLimitTypeToken(XYLoginCenter center){

    }
}
