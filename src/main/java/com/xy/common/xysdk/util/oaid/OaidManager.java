/*
 * Picks an OAID reader by probing for the listener classes of each MSA SDK generation, then passes
 * the caller's listener to that reader, which answers through it. When no probe matches, the
 * listener is answered at once with "". checkOaidCode turns an InitSdk result code into an
 * immediate "" on the error codes and otherwise leaves the answer to the SDK's callback.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

/**
 * Reads the OAID through whichever generation of the MSA SDK the game ships, found by the
 * listener classes each generation has. Without the SDK the listener gets "".
 */
public class OaidManager {
    /**
     * The certificate the 2.x SDK needs, fetched once by Oaid240Util.
     */
    public static String oaidPemKey = "";

    public static void getOaid(Context context, OaidListener listener) {
        // The first class found decides, so if several are present the 2.x reader wins, then
        // Oaid1025Util, Oaid1013Util and Oaid1010Util in that order.
        if (hasClass("com.bun.miitmdid.interfaces.IPermissionCallbackListener")) {
            Oaid240Util.getOaid(context, listener);
        } else if (hasClass("com.bun.miitmdid.interfaces.IIdentifierListener")) {
            Oaid1025Util.getOaid(context, listener);
        } else if (hasClass("com.bun.supplier.IIdentifierListener")) {
            Oaid1013Util.getOaid(context, listener);
        } else if (hasClass("com.bun.miitmdid.core.IIdentifierListener")) {
            Oaid1010Util.getOaid(context, listener);
        } else {
            listener.onGetOaid("");
        }
    }

    /**
     * Handles the code InitSdk returned. An error code means the SDK will not call back, so ""
     * is reported here. 0 (a failed reflective call, already reported), 1008610 (OK) and 1008614
     * (the result comes later) leave the answer to the SDK's callback.
     */
    public static void checkOaidCode(int code, OaidListener listener) {
        // Only the five codes below answer here; any other value, listed in the comment above or
        // not, falls to default.
        switch (code) {
            case 1008611: // manufacturer not supported
            case 1008612: // device not supported
            case 1008613: // configuration file failed to load
            case 1008615: // SDK call failed
            case 1008616: // certificate invalid
                // With a null listener the error code is dropped without any answer.
                if (listener != null) {
                    listener.onGetOaid("");
                }
                break;
            default:
                break;
        }
    }

    private static boolean hasClass(String name) {
        try {
            // Class.forName also initializes the class, and catching Throwable makes a failing
            // static initializer or linkage error count as the class being absent rather than a
            // crash.
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
