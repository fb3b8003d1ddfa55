// Stand-in for the Douyin game SDK's CloudGameGetGPTokenCallback (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import java.util.Map;

public interface CloudGameGetGPTokenCallback {
    void onSuccess(String token, Map<String, Object> extra);

    void onFailed(int code, String message);
}
