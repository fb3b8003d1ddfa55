/*
 * Verification-code outcome: a string result on success, or a bare failure.
 */
package com.xy.common.xysdk.Interface;

/**
 * Result of a verification-code step: success with its value (a code, verifyId, account...), or
 * fail.
 */
public interface XY2CodeCallback {
    void success(String data);

    void fail();
}
