/*
 * Login-step outcome: a string result on success, or a bare failure with no detail.
 */
package com.xy.common.xysdk.Interface;

/**
 * Result of a login step: success with its value, or fail.
 */
public interface XY2LoginCallBack {
    void success(String data);

    void fail();
}
