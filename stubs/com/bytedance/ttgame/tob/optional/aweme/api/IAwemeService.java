// Stand-in for the Douyin game SDK's IAwemeService (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

public interface IAwemeService {
    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);

    /**
     * 1 means authorisation is not available and the callback is not called.
     */
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    void clearDouYinAuthInfo();
}
