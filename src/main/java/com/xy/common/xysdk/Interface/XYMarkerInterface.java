package com.xy.common.xysdk.Interface;

/**
 * Declares no methods; implementing it adds only the type itself.
 */
public interface XYMarkerInterface {
}
