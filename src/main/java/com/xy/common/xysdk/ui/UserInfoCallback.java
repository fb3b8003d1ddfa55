package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Parses XYCommonResp<SendMoneyBean>. Both outcomes pass the response unchanged, and userInfo and
 * context are final and set once here.
 */
public class UserInfoCallback extends JsonCallback<XYCommonResp<SendMoneyBean>> {
    UserInfoCallback(XYLoginCenter center, TypeToken<XYCommonResp<SendMoneyBean>> type, XYUserInfo userInfo, Context activity) {
        super(type);
        this.userInfo = userInfo;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<SendMoneyBean>> response) {
        Utils.rL(new Object[]{this, response, 142, 1768972631783L});
    }

    @Override
    public void onError(Response<XYCommonResp<SendMoneyBean>> response) {
        Utils.rL(new Object[]{this, response, 141, 1768972631782L});
    }

    final XYUserInfo userInfo;

    final Context context;
}
