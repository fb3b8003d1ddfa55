// Stand-in for the Douyin game SDK's BroadcastStopType (com.bytedance.ttgame.tob); no stop is ever reported.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public enum BroadcastStopType {
}
