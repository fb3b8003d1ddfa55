/*
 * Wraps one SharedPreferences file, opened with MODE_MULTI_PROCESS, for string get, put, remove
 * and clear, and adds a connectivity check. Each write uses commit, which writes synchronously and
 * whose boolean result is ignored.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PrefsNetworkUtils {


    /**
     * A missing key reads as the empty string, so a stored "" cannot be told apart from no value.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Removes every key in this preferences file, not only keys written through this class.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS).edit();
        editor.clear();
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS).edit();
        editor.remove(key);
        editor.commit();
    }


    /**
     * Returns true as soon as any reported network is CONNECTED. A null ConnectivityManager or a
     * null network list gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
