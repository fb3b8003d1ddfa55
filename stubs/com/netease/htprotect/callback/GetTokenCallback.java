// Stand-in for the NetEase Yidun anti-cheat SDK's GetTokenCallback (com.netease.htprotect).
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
