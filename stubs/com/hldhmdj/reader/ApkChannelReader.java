// Stand-in for the APK signing-block channel reader ApkChannelReader (com.hldhmdj.reader): finds no channel.
package com.hldhmdj.reader;

import android.content.Context;

public class ApkChannelReader {

    public static ChannelEntry read(Context context) {
        return null;
    }
}
