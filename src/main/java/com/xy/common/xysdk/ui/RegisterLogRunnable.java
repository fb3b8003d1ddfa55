/*
 * Sends one register event log for a user. It builds uid, token and event parameters, encrypts
 * them against StringUtils.gameActivity and executes the request with a RawResponseCallback.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * The register log of XYLoginCenter.onUserLoadedWithToken and registerLog; event is what it logs
 * ("register").
 */
public class RegisterLogRunnable implements Runnable {
    RegisterLogRunnable(XYLoginCenter center, String event, XYUserInfo userInfo) {
        this.event = event;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // userInfo must be non-null, and its id and token are read when run rather than at
        // construction.
        StringBuilder params = new StringBuilder().append("&uid=" + userInfo.id).append("&token=" + userInfo.token).append("&event=" + event);
        Soul.loopGet(StringUtils.AESencryption(StringUtils.gameActivity, params, "https://api.gamesdk.example/sdkv3/sdklog/registerLog"))
                .execute(new RawResponseCallback(this, new RawResponseTypeToken(this)));
    }

    final String event;

    final XYUserInfo userInfo;
}
