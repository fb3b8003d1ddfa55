/*
 * Checks for a newer build of the game. check() fetches the update server's version file on a new
 * thread and compares its versionCode with the installed one. It then posts message 1, with the
 * version data in a Bundle, or message 2 to a main-looper Handler. That handler hands the result
 * to the update callback held by XYPayCenter. Because the callback is read only when the message
 * arrives, it has to be set before the answer comes back, or the result is only logged.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.ui.XYPayCenter;
import com.xy.common.xysdk.util.HttpUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;

import org.json.JSONObject;

/**
 * The game's own update check (XYSdkPresenter.checkUpdate). Like UpdateChecker it reads the update
 * server's version file, here the one of this game, off the main thread; a newer versionCode than
 * the installed one goes to the game's XYUpdateCallback, anything else is "no update".
 */
public class GameUpdateChecker {
    private Activity activity;
    /**
     * Only written to the log in check(); it does not change the outcome.
     */
    private boolean isManual;

    public GameUpdateChecker(Activity activity, boolean isManual) {
        this.activity = activity;
        this.isManual = isManual;
    }

    /**
     * Bound to the main looper, so the game's callback always runs on the main thread whatever
     * thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            XYUpdateCallback callback = XYPayCenter.instance().xyUpdateCallback;
            if (callback == null) {
                Logger.logNotice("checkUpdate: no update callback set");
                return;
            }
            // what 1 carries the update data; every other value, including the 2 sent below, means
            // no update.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                callback.onUpdate(bundle.getString("versionName"), bundle.getString("downloadUrl"), bundle.getBoolean("important"));
            } else {
                callback.onNoUpdate();
            }
        }
    };

    public void check(final String gameId, final String gameType) {
        Logger.logNotice("checkUpdate gameId=" + gameId + " gameType=" + gameType + " manual=" + isManual);
        new Thread() {
            @Override
            public void run() {
                String url = "http://www.update-server.example/mobile/version?gameid=" + gameId + "&gametype=" + gameType;
                // Blocking request on this worker thread; a null or empty reply skips parsing and
                // ends in no update.
                String ret = HttpUtils.httpGet(url);
                if (!StringUtils.isEmpty(ret)) {
                    try {
                        JSONObject json = new JSONObject(ret);
                        // versionCode arrives as a string and is parsed here; a non-numeric value
                        // throws and falls through to no update.
                        int vcode = Integer.valueOf(json.getString("versionCode"));
                        int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        // For example, a served "12" against an installed 11 posts an update,
                        // while 11 or lower posts no update.
                        if (vcode > installed) {
                            Message msg = new Message();
                            msg.what = 1;
                            Bundle data = new Bundle();
                            data.putString("versionName", json.getString("versionName"));
                            data.putString("downloadUrl", json.getString("download"));
                            data.putBoolean("important", json.getBoolean("important"));
                            msg.setData(data);
                            handler.sendMessage(msg);
                            // Returning here keeps the no-update message below from also being
                            // sent.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(2);
            }
        }.start();
    }
}
