// Stand-in for the Douyin game SDK's GBCommonSDK (com.bytedance.ttgame.tob), which can't be had here:
// init fails, the game never runs in the cloud, and every service answers "not available".
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;

public class GBCommonSDK {
    static final String NOT_AVAILABLE = "douyin game SDK not available";

    public static void init(Activity activity, InitCallback callback) {
        Log.w("GBCommonSDK", NOT_AVAILABLE);
        callback.onFailed(-1, NOT_AVAILABLE);
    }

    public static void setGameActivity(Activity activity) {
    }

    public static void onCreate(Context context) {
    }

    public static boolean isRunningCloud() {
        return false;
    }

    /**
     * Never null: each service the SDK asks for answers "not available" through its own callbacks.
     */
    public static <T> T getService(Class<T> service) {
        if (service == IDataLinkService.class) {
            return service.cast(new UnavailableDataLinkService());
        } else if (service == IAwemeService.class) {
            return service.cast(new UnavailableAwemeService());
        } else if (service == ILiveBroadcastService.class) {
            return service.cast(new UnavailableLiveBroadcastService());
        } else if (service == ICloudGameService.class) {
            return service.cast(new UnavailableCloudGameService());
        }
        throw new IllegalArgumentException("no service " + service.getName());
    }
}
