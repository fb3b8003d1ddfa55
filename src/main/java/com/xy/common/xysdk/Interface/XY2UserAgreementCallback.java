/*
 * Single-method callback with no failure path, fired only on acceptance.
 */
package com.xy.common.xysdk.Interface;

/**
 * Called once the user agreement has been accepted.
 */
public interface XY2UserAgreementCallback {
    void success();
}
