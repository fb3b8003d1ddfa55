/*
 * Shows a minor's recharge limits from XYLoginCenter.getSurPayNum as a toast. A successful reply
 * with a result prints the single-payment and total limits in yuan. Any other reply shows nothing,
 * and an error logs the user id.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.Logger;

/**
 * Reply to XYLoginCenter.getSurPayNum: a minor's pay limits, shown to the user.
 */
public class UserInfoCallback extends JsonCallback<XYCommonResp<SendMoneyBean>> {
    /**
     * The center argument is not kept; userInfo is read only for its id in the error log.
     */
    UserInfoCallback(XYLoginCenter center, TypeToken<XYCommonResp<SendMoneyBean>> type, XYUserInfo userInfo, Context activity) {
        super(type);
        this.userInfo = userInfo;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<SendMoneyBean>> response) {
        XYCommonResp<SendMoneyBean> resp = response.body();
        if (resp.isSuccess() && resp.result != null) {
            // The limits are inserted as received. For example, 50 and 200 give a toast with a 50
            // yuan single-payment limit and a 200 yuan total limit.
            ToastUtils.showToast(context, "单笔充值上限" + resp.result.onePayMoneyLimit + "元，累计充值上限" + resp.result.totalPayMoneyLimit + "元", 2);
        }
    }

    @Override
    public void onError(Response<XYCommonResp<SendMoneyBean>> response) {
        Logger.logNotice("getSurPayNum onError uid = " + userInfo.id);
    }

    final XYUserInfo userInfo;

    final Context context;
}
