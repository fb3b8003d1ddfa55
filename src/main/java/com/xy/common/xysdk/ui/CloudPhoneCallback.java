package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;
import com.xqhy.cloudphone.bean.SDKLoginResultBean;
import com.xqhy.cloudphone.callback.CloudPhoneInitCallback;

/**
 * Each of the three interface callbacks routes to its own index. initError boxes code to Integer
 * ahead of errMsg.
 */
public class CloudPhoneCallback implements CloudPhoneInitCallback {
    CloudPhoneCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initError(int code, String errMsg) {
        Utils.rL(new Object[]{this, code, errMsg, 81, 1768972631722L});
    }

    @Override
    public void initSuccess(SDKLoginResultBean loginResultBean) {
        Utils.rL(new Object[]{this, loginResultBean, 82, 1768972631723L});
    }

    @Override
    public void payment(String payInfo) {
        Utils.rL(new Object[]{this, payInfo, 83, 1768972631724L});
    }

    final Activity activity;
}
