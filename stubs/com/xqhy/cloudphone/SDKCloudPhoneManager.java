// Stand-in for the cloud-phone SDK's SDKCloudPhoneManager (com.xqhy.cloudphone): not available here.
package com.xqhy.cloudphone;

import android.app.Application;
import android.util.Log;

public class SDKCloudPhoneManager {
    public static final SDKCloudPhoneManager INSTANCE = new SDKCloudPhoneManager();

    private SDKCloudPhoneManager() {
    }

    public void initInApplication(Application application) {
        Log.w("SDKCloudPhoneManager", "cloud phone not available");
    }
}
