/*
 * Callback the game implements for login: a success carries the XYUserInfo, an error carries a
 * message.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

/**
 * The game's login callback. indexWeb and refresh come from the user centre.
 */
public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginError(String msg);

    void onLoginCancel();

    void indexWeb();

    void refresh();
}
