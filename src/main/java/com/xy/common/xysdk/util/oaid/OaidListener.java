/*
 * Callback through which OaidManager's lookup delivers the OAID to the caller.
 */
package com.xy.common.xysdk.util.oaid;

/**
 * Gets the device's OAID once; "" when it cannot be had.
 */
public interface OaidListener {
    void onGetOaid(String oaid);
}
