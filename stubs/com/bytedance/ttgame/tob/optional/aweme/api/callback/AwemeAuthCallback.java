// Stand-in for the Douyin game SDK's AwemeAuthCallback (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
