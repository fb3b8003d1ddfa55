// Stand-in for the APK signing-block channel reader's ChannelEntry (com.hldhmdj.reader).
package com.hldhmdj.reader;

public class ChannelEntry {
    private String channel;

    public String getChannel() {
        return channel;
    }
}
