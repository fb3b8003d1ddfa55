// Stand-in for the Douyin game SDK's BroadcastState (com.bytedance.ttgame.tob); no state is ever reported.
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public enum BroadcastState {
}
