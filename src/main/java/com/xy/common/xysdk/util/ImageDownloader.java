package com.xy.common.xysdk.util;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.ImageCallback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class ImageDownloader {
    /**
     * One pool shared by every client, keeping up to 1000 idle connections for 30 minutes each.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(1000, 30L, TimeUnit.MINUTES);

    /**
     * DownloadTask asks for a client on every download.
     */
    public static OkHttpClient newClient() {
        return (OkHttpClient) Utils.rL(new Object[]{null, 242, 1768972631883L});
    }

    public static void downloadImage(String url, ImageCallback imageCallback) {
        Utils.rL(new Object[]{null, url, imageCallback, 243, 1768972631884L});
    }
}
