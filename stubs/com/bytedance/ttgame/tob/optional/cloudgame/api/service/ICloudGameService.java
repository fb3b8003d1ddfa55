// Stand-in for the Douyin game SDK's ICloudGameService (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;

public interface ICloudGameService {
    void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback);

    String getRiskControlInfo();

    void loginByGameAccountGPTokenAfter(CloudGameLoginInfo info, CloudGameLoginCallback callback);
}
