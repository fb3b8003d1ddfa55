// Stand-in for the Douyin game SDK's RoomInfo (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.livebroadcast.api;

public class RoomInfo {
    private String roomId;
    private String rtmpUrl;

    public String getRoomId() {
        return roomId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }
}
