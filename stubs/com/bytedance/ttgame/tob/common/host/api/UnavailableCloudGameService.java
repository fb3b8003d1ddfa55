// Part of the stand-in for the Douyin game SDK (com.bytedance.ttgame.tob): the cloud game service,
// whose logins fail.
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

class UnavailableCloudGameService implements ICloudGameService {

    @Override
    public void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback) {
        callback.onFailed(-1, "cloud game not available");
    }

    @Override
    public String getRiskControlInfo() {
        return "";
    }

    @Override
    public void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback) {
        callback.onResult(-1, "cloud game not available", null);
    }
}
