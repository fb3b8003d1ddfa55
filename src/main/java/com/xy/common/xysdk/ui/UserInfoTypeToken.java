package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

/**
 * The superclass type argument, XYCommonResp<SendMoneyBean>, is the type read at runtime.
 */
public class UserInfoTypeToken extends TypeToken<XYCommonResp<SendMoneyBean>> {
    UserInfoTypeToken(XYLoginCenter center){

    }
}
