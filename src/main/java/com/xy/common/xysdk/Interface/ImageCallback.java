/*
 * Receives either the downloaded image bytes or an error code with its message.
 */
package com.xy.common.xysdk.Interface;

/**
 * Result of an image download: the bytes, or a failure.
 */
public interface ImageCallback {
    void onSuccess(byte[] bitmap);

    void onFail(int errorCode, String errorMsg);
}
