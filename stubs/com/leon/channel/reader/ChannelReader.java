// Stand-in for the VasDolly channel reader (com.leon.channel.reader): finds no channel.
package com.leon.channel.reader;

import java.io.File;

public class ChannelReader {

    public static String getChannelByV2(File apk) {
        return null;
    }

    public static String getChannelByV1(File apk) {
        return null;
    }
}
