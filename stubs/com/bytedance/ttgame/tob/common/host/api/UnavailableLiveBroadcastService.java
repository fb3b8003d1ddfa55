// Part of the stand-in for the Douyin game SDK (com.bytedance.ttgame.tob): the live broadcast
// service, whose init fails.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastInitCallBack;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.IPluginStateListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveSdkBroadcastListener;

class UnavailableLiveBroadcastService implements ILiveBroadcastService {

    @Override
    public int getCurrentLiveState() {
        return 0;
    }

    @Override
    public void startLive(Activity activity) {
        Log.w("GBCommonSDK", "live broadcast not available");
    }

    @Override
    public void setPluginStateListener(IPluginStateListener listener) {
    }

    @Override
    public void initLiveBroadcast(LiveBroadcastInitConfig config, LiveSdkBroadcastListener listener, BroadcastInitCallBack callBack) {
        callBack.onFail(-1, "live broadcast not available");
    }
}
