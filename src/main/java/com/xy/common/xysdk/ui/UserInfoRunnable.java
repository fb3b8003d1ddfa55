package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * The register log of XYLoginCenter.onUserLoadedWithToken and registerLog; token is the event
 * ("register").
 */
public class UserInfoRunnable implements Runnable {
    UserInfoRunnable(XYLoginCenter center, String token, XYUserInfo userInfo) {
        this.token = token;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        StringBuilder params = new StringBuilder().append("&uid=" + userInfo.id).append("&token=" + userInfo.token).append("&event=" + token);
        Soul.loopGet(StringUtils.AESencryption(StringUtils.gameActivity, params, "https://api.gamesdk.example/sdkv3/sdklog/registerLog"))
                .execute(new RawResponseCallback(this, new RawResponseTypeToken(this)));
    }

    final String token;

    final XYUserInfo userInfo;
}
