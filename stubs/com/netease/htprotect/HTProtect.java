// Stand-in for the NetEase Yidun anti-cheat SDK's HTProtect (com.netease.htprotect), which can't be had
// here: init and tokens fail, so the SDK's risk checks stay "not initialised".
package com.netease.htprotect;

import android.content.Context;
import android.util.Log;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

public class HTProtect {
    private static final String NOT_AVAILABLE = "HTProtect not available";

    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        Log.w("HTProtect", NOT_AVAILABLE);
        callback.onReceive(-1, NOT_AVAILABLE);
    }

    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        callback.onResult(new AntiCheatResult(-1, ""));
    }

    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount, String roleServer, int serverId, String gameJson) {
        return -1;
    }

    public static void logOut() {
    }

    /**
     * Answers {"s":-1}: the configuration is not taken.
     */
    public static String ioctl(int request, String data) {
        return "{\"s\":-1}";
    }
}
