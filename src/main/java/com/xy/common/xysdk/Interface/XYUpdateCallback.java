package com.xy.common.xysdk.Interface;

/**
 * The game's update callback, kept by XYSdkPresenter.setUpdateCallBack. GameUpdateChecker calls it
 * on the main thread once the update server has answered XYSdkPresenter.checkUpdate.
 */
public interface XYUpdateCallback {
    /**
     * The update server offers a newer version of the game than the one installed. important is
     * true when the game must not go on without it.
     */
    void onUpdate(String versionName, String downloadUrl, boolean important);

    /**
     * The installed version is the newest, or the update server could not be read.
     */
    void onNoUpdate();
}
