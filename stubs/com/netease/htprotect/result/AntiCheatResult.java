// Stand-in for the NetEase Yidun anti-cheat SDK's AntiCheatResult (com.netease.htprotect).
package com.netease.htprotect.result;

public class AntiCheatResult {
    /**
     * 200 means a token was got.
     */
    public int code;
    public String token;

    public AntiCheatResult(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
