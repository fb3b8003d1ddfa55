/*
 * Holder for one cdk string returned by the backend.
 */
package com.xy.common.xysdk.data;

public class GetCdk {
    public String cdk;
}
