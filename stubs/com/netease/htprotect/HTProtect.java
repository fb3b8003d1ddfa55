// Stand-in for the NetEase Yidun anti-cheat SDK's HTProtect (com.netease.htprotect), which can't be had
// here. init with a product id asks for the server configuration (400, with data made from the
// product id) until ioctl(16) is given the configuration made for that product, then answers 200;
// with no product id it answers 199 (parameter error). Once configured, getTokenAsync answers a
// token made from the product and business ids. Role reports are not taken.
package com.netease.htprotect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

public class HTProtect {
    private static String productId = "";
    private static boolean configured;

    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        if (TextUtils.isEmpty(productId)) {
            callback.onReceive(199, "no product id");
            return;
        }
        if (configured && productId.equals(HTProtect.productId)) {
            callback.onReceive(200, "ok");
            return;
        }
        HTProtect.productId = productId;
        configured = false;
        callback.onReceive(400, encode(productId));
    }

    public static void getTokenAsync(int timeout, String businessId, GetTokenCallback callback) {
        if (!configured || TextUtils.isEmpty(businessId)) {
            callback.onResult(new AntiCheatResult(-1, ""));
            return;
        }
        callback.onResult(new AntiCheatResult(200, encode(productId + ":" + businessId)));
    }

    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount, String roleServer, int serverId, String gameJson) {
        return -1;
    }

    public static void logOut() {
    }

    /**
     * Request 16 takes the server configuration: {"s":0} when it was made for the product init
     * asked about, else {"s":-1}.
     */
    public static String ioctl(int request, String data) {
        String config = data == null ? "" : new String(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        if (request == 16 && !productId.isEmpty() && config.startsWith(productId + ":")) {
            configured = true;
            return "{\"s\":0}";
        }
        return "{\"s\":-1}";
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
