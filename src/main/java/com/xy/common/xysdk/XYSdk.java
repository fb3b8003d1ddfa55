/*
 * Static entry points inside the SDK. Each one only forwards to presenter or floating-ball code,
 * and closing the ball also sets the flag that keeps it hidden.
 */
package com.xy.common.xysdk;

import android.app.Activity;

import com.xy.common.xysdk.ui.XYFloatingItems;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;

/**
 * The facade that code inside the SDK calls; it hands on to XYSdkPresenter and XYFloatingItems.
 */
public class XYSdk {

    /**
     * Closes the float ball (Douyin cloud game): the ball is torn down and stays hidden, like a
     * ball dropped on the hide target.
     */
    public static void setCloseFloatBall() {
        // The hide flag is set before destroy, so any later attempt to show the ball sees it
        // already set.
        StringUtils.isHideFloat = true;
        XYFloatingItems.destroy();
    }

    public static void getXYUserCenter(Activity activity) {
        XYSdkPresenter.getXYUserCenter(activity);
    }
}
