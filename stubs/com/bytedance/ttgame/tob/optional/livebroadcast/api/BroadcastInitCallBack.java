// Stand-in for the Douyin game SDK's BroadcastInitCallBack (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public interface BroadcastInitCallBack {
    void onSuccess();

    void onFail(int code, String message);
}
