/*
 * Has only an error method, used for failed, cancelled and unfinished payments alike.
 */
package com.xy.common.xysdk.ui;

/**
 * The game's payment callback.
 */
public interface XYPayCallback {
    void onPayError(String msg);
}
