// Stand-in for the Douyin game SDK's IGetDouYinAuthCallback (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IGetDouYinAuthCallback {
    void onSuccess(DouYinAuthInfo info);

    void onFailed(int code, String message);
}
