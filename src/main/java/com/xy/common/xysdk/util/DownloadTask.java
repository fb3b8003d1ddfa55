/*
 * Fetches one URL's bytes on whichever thread runs it, using a client from ImageDownloader. A
 * non-empty body goes to onSuccess; an empty body or any exception goes to onFail with code 0 and
 * an empty message.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

import com.xy.common.xysdk.Interface.ImageCallback;
import okhttp3.Request;

class DownloadTask implements Runnable {
    final String url;
    final ImageCallback callback;

    DownloadTask(String url, ImageCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // This is a blocking call, and the whole body is read into memory before the callback
            // runs.
            byte[] bytes = ImageDownloader.newClient().newCall(new Request.Builder().url(this.url).build()).execute().body().bytes();
            if (bytes == null || bytes.length <= 0) {
                Log.e("xysdk", "downloadImage bytes is null!");
                this.callback.onFail(0, "");
                return;
            }
            this.callback.onSuccess(bytes);
        } catch (Exception e) {
            Log.e("xysdk", "downloadImage info erro!");
            this.callback.onFail(0, "");
            e.printStackTrace();
        }
    }
}
