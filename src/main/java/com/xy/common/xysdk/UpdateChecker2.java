package com.xy.common.xysdk;

import android.app.Activity;

import com.xy.common.xysdk.util.Logger;

/**
 * The game's own update check (XYSdkPresenter.checkUpdate). The SDK has no update source for the
 * game, so every check ends with "no update", written to the SDK log.
 */
public class UpdateChecker2 {
    private Activity activity;
    private boolean isManual;

    public UpdateChecker2(Activity activity, boolean isManual) {
        this.activity = activity;
        this.isManual = isManual;
    }

    public void check(String gameId, String gameType) {
        Logger.logNotice("checkUpdate gameId=" + gameId + " gameType=" + gameType + " manual=" + isManual + ": no update");
    }
}
