/*
 * Receives which of a confirm dialog's two choices was taken.
 */
package com.xy.common.xysdk.Interface;

/**
 * The two buttons of a confirm dialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
