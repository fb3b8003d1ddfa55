// Stand-in for the Tencent GDT conversion tracking SDK's ActionUtils (com.qq.gdt.action): events are
// accepted and dropped.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        Log.d("ActionUtils", "dropped login " + method);
    }

    public static void onRegister(String method, boolean success) {
        Log.d("ActionUtils", "dropped register " + method);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency, int value, boolean success) {
        Log.d("ActionUtils", "dropped purchase " + value);
    }

    public static void onViewContent(String type, String name, String id) {
        Log.d("ActionUtils", "dropped view " + id);
    }

    public static void onCreateRole(String role) {
        Log.d("ActionUtils", "dropped create role " + role);
    }
}
