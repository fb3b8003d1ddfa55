// Stand-in for the NetEase Yidun anti-cheat SDK's HTPCallback (com.netease.htprotect).
package com.netease.htprotect.callback;

public interface HTPCallback {
    /**
     * 200 is ready, 400 asks for the server configuration.
     */
    void onReceive(int code, String message);
}
