// Stand-in for the cloud-phone SDK's statistics SDKConfigure (com.xqhy.statistics): not available here.
package com.xqhy.statistics;

import android.app.Application;
import android.util.Log;

public class SDKConfigure {

    public static void preInit(Application application) {
        Log.w("SDKConfigure", "cloud-phone statistics not available");
    }
}
