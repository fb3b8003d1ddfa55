// Stand-in for the Douyin game SDK's InitCallback (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.common.host.api.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
