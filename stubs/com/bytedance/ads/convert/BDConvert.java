// Stand-in for the Ocean Engine conversion SDK's BDConvert (com.bytedance.ads.convert), which can't be
// had here: init never succeeds, so no conversion is reported.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    /**
     * Reports the init failure to the config's lifecycle callback.
     */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        Log.w("BDConvert", "conversion SDK not available");
        BDConvertLifecycleCallback callback = config.getLifecycleCallback();
        if (callback != null) {
            callback.onInitFailure(-1, new UnsupportedOperationException("conversion SDK not available"));
        }
    }

    /**
     * Accepts the call; later events are dropped by ConvertReportHelper.
     */
    public void init(Context context, Activity activity) {
        Log.w("BDConvert", "conversion SDK not available");
    }
}
