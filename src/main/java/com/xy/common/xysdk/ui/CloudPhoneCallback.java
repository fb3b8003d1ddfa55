package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.xqhy.cloudphone.bean.SDKLoginResultBean;
import com.xqhy.cloudphone.callback.CloudPhoneInitCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.Logger;

/**
 * The cloud-phone SDK's start: once it is up the login screens open; payment is refused in the
 * cloud, as recharge does.
 */
public class CloudPhoneCallback implements CloudPhoneInitCallback {
    CloudPhoneCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initError(int code, String errMsg) {
        Logger.logNotice("cloud phone initError " + code + " " + errMsg);
    }

    @Override
    public void initSuccess(SDKLoginResultBean loginResultBean) {
        XYLoginCenter.instance().dispatchLogin(activity, null);
    }

    @Override
    public void payment(String payInfo) {
        ToastUtils.showToast(activity, "云端不支持支付", 2);
    }

    final Activity activity;
}
