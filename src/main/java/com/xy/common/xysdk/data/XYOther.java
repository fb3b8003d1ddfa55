/*
 * Holder for a single mobile string.
 */
package com.xy.common.xysdk.data;

public class XYOther {
    public String mobile;
}
