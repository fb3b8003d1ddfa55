// Stand-in for the NetEase Yidun anti-cheat SDK's HTProtectConfig (com.netease.htprotect).
package com.netease.htprotect;

import java.util.HashMap;
import java.util.Map;

public class HTProtectConfig {
    private String gameKey;
    private String channel;
    private final Map<String, String> extraData = new HashMap<String, String>();

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }
}
