// Stand-in for the Douyin game SDK's IDouYinAuthInfoDelegate (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IDouYinAuthInfoDelegate {
    void getDouYinAuthInfo(IGetDouYinAuthCallback callback);

    void updateDouYinAuthInfo(IGetDouYinAuthCallback callback);
}
