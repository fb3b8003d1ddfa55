// Stand-in for the Douyin game SDK's AuthResponse (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

public class AuthResponse {
    /**
     * 0 is success and -2 a cancel by the user.
     */
    public int errorCode;
    public String errorMsg;
    public String authCode;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }
}
