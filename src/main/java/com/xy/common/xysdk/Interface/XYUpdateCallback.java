package com.xy.common.xysdk.Interface;

/**
 * The game's update callback, kept by XYSdkPresenter.setUpdateCallBack. Declares no methods;
 * implementing it adds only the type itself.
 */
public interface XYUpdateCallback {
}
