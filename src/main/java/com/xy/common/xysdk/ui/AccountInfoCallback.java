/*
 * Decides from the server's reply whether a finished login is sent on to the ad channels. Only a
 * successful reply whose isSend is "1" fires the Toutiao, GDT and two Douyin login reports. Any
 * other reply sends nothing, and an error only writes a log line.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.bean.SendMoneyBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;
import android.text.TextUtils;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.DouyinSdkHelper;
import com.xy.common.xysdk.util.GdtSdk;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ToutiaoReporter;

/**
 * The server's decision whether a login is sent on to the ad channels (is_send "1").
 */
public class AccountInfoCallback extends JsonCallback<XYCommonResp<SendMoneyBean>> {
    /**
     * The center argument is not kept; only the user (its account feeds a report, its id the log)
     * and the context are stored.
     */
    AccountInfoCallback(XYLoginCenter center, TypeToken<XYCommonResp<SendMoneyBean>> type, XYUserInfo userInfo, Context activity) {
        super(type);
        this.userInfo = userInfo;
        this.context = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<SendMoneyBean>> response) {
        XYCommonResp<SendMoneyBean> resp = response.body();
        // TextUtils.equals accepts a null isSend, so a missing flag counts the same as "don't
        // send".
        if (resp.isSuccess() && resp.result != null && TextUtils.equals("1", resp.result.isSend)) {
            ToutiaoReporter.reportLogin();
            GdtSdk.login();
            DouyinSdkHelper.reportLogin(userInfo.account);
            DouYinReporter.reportLogin(context);
        }
    }

    @Override
    public void onError(Response<XYCommonResp<SendMoneyBean>> response) {
        // A failed request is only logged and the reports are not retried.
        Logger.logNotice("loginSend onError uid = " + userInfo.id);
    }

    final XYUserInfo userInfo;

    final Context context;
}
