// Stand-in for the Douyin game SDK's IPluginStateListener (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface IPluginStateListener {
    void onPluginStateChange(int state, String msg);
}
