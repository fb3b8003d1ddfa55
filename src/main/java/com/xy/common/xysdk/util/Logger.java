package com.xy.common.xysdk.util;

import android.util.Log;

/**
 * Every level logs at info under the tag XYSDK, and only while enabled is true. The exception is
 * logForced, which always logs. d and e log at their own level under the given tag, also only
 * while enabled is true.
 */
public class Logger {
    public static boolean enabled = false;
    public static void logDebug(String string) {
        if (enabled) {
            Log.i("XYSDK", string);
        }
    }

    public static void logNotice(String string) {
        if (enabled) {
            Log.i("XYSDK", string);
        }
    }
    public static void logDetail(String string) {
        if (enabled) {
            Log.i("XYSDK", string);
        }
    }
    public static void logForced(String string){
        Log.i("XYSDK", string);
    }

    public static void d(String tag, String string) {
        if (enabled) {
            Log.d(tag, string);
        }
    }

    public static void d(String string) {
        d("XYSDK", string);
    }

    public static void e(String tag, String string) {
        if (enabled) {
            Log.e(tag, string);
        }
    }
}
