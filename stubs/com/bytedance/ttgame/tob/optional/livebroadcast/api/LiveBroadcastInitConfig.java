// Stand-in for the Douyin game SDK's LiveBroadcastInitConfig (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public class LiveBroadcastInitConfig {

    public static class Builder {

        public LiveBroadcastInitConfig build() {
            return new LiveBroadcastInitConfig();
        }
    }
}
