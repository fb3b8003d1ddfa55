/*
 * Starts each image download on its own new thread. Every client built by newClient shares one
 * connection pool that keeps up to 1000 idle connections for 30 minutes, with 10-second connect
 * and read timeouts.
 */
package com.xy.common.xysdk.util;

import com.xy.common.xysdk.Interface.ImageCallback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ImageDownloader {
    private static ConnectionPool connectionPool = new ConnectionPool(1000, 30L, TimeUnit.MINUTES);

    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder().connectionPool(connectionPool).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).build();
    }

    public static void downloadImage(String url, ImageCallback imageCallback) {
        new Thread(new DownloadTask(url, imageCallback)).start();
    }
}
