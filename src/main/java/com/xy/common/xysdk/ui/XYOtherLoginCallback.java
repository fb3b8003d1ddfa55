package com.xy.common.xysdk.ui;

/**
 * The game's callback for third-party login, kept by XYLoginCenter.setXyOtherLoginCallback.
 */
public interface XYOtherLoginCallback {
}
