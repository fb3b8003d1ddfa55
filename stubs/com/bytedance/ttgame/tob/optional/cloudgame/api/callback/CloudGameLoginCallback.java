// Stand-in for the Douyin game SDK's CloudGameLoginCallback (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;

public interface CloudGameLoginCallback {
    /**
     * code 0 is success.
     */
    void onResult(int code, String message, CloudGameLoginData data);
}
