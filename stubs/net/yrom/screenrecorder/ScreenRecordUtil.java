// Stand-in for the screen recorder / RTMP pusher ScreenRecordUtil (net.yrom.screenrecorder): screen
// recording is not available here, so nothing is pushed.
package net.yrom.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ScreenRecordUtil {
    private static final ScreenRecordUtil INSTANCE = new ScreenRecordUtil();

    public static ScreenRecordUtil getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void startLive(Activity activity, String rtmpUrl) {
        Log.w("ScreenRecordUtil", "screen recording not available");
    }

    public void stopLive(Activity activity) {
    }
}
