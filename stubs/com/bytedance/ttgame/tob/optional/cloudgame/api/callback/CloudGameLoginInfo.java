// Stand-in for the Douyin game SDK's CloudGameLoginInfo (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class CloudGameLoginInfo {
    private final String uid;
    private final String gameCode;

    public CloudGameLoginInfo(String uid, String gameCode) {
        this.uid = uid;
        this.gameCode = gameCode;
    }
}
