/*
 * Two-way outcome callback for an SDK step: data on success, or a code and message on failure.
 */
package com.xy.common.xysdk.Interface;

/**
 * Result of an SDK step: onSuccess with its data (often null), or onFail with a code and message.
 */
public interface ResultCallback {
    void onSuccess(String data);

    void onFail(int code, String msg);
}
