// Part of the stand-in for the Douyin game SDK (com.bytedance.ttgame.tob): the Douyin authorisation
// service, whose authorize answers 1 (not available) without calling back.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

class UnavailableAwemeService implements IAwemeService {

    @Override
    public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
    }

    @Override
    public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
        Log.w("GBCommonSDK", GBCommonSDK.NOT_AVAILABLE);
        return 1;
    }

    @Override
    public void clearDouYinAuthInfo() {
    }
}
