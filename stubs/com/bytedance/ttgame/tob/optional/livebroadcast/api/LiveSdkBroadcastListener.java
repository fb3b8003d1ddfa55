// Stand-in for the Douyin game SDK's LiveSdkBroadcastListener (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface LiveSdkBroadcastListener {
    void onLiveBroadcastError(int code, String message);

    void onLiveBroadcastStateChange(BroadcastState state);

    void onLiveBroadcastOnLine(RoomInfo roomInfo);

    void onLiveBroadcastStop(BroadcastStopType stopType);
}
