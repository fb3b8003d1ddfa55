// Stand-in for the cloud-phone SDK's CloudPhoneInitCallback (com.xqhy.cloudphone.callback).
package com.xqhy.cloudphone.callback;

import com.xqhy.cloudphone.bean.SDKLoginResultBean;

public interface CloudPhoneInitCallback {
    void initError(int code, String errMsg);

    void initSuccess(SDKLoginResultBean loginResultBean);

    void payment(String payInfo);
}
