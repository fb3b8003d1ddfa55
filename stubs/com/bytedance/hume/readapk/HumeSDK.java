// Stand-in for the Toutiao channel reader HumeSDK (com.bytedance.hume.readapk): finds no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
