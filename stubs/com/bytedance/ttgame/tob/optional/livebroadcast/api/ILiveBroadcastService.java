// Stand-in for the Douyin game SDK's ILiveBroadcastService (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

import android.app.Activity;

public interface ILiveBroadcastService {
    int getCurrentLiveState();

    void startLive(Activity activity);

    void setPluginStateListener(IPluginStateListener listener);

    void initLiveBroadcast(LiveBroadcastInitConfig config, LiveSdkBroadcastListener listener, BroadcastInitCallBack callBack);
}
