/*
 * Callback pair the game implements to learn how the exit prompt ended.
 */
package com.xy.common.xysdk.ui;

/**
 * The game's exit callback: exit confirmed or cancelled.
 */
public interface XYExitCallback {
    void onExitSuccess();

    void onExitCancel();
}
