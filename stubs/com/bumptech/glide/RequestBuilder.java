// Stand-in for Glide's RequestBuilder (com.bumptech.glide): fetches the URL with OkHttp and decodes it
// with BitmapFactory off the main thread, then sets it on the ImageView on the main thread. A newer
// request into the same view replaces an older one; a failed load leaves the view empty.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // The latest request for each view; read and written on the main thread only.
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<ImageView, RequestBuilder>();

    private String url;
    private Transformation<Bitmap> transformation;

    RequestBuilder() {
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.transformation = options.getTransformation();
        return this;
    }

    /**
     * Unlike Glide, there is no memory or disk cache, so every call downloads again, and no
     * main-thread check is made.
     */
    public void into(final ImageView view) {
        view.setImageDrawable(null);
        CURRENT.put(view, this);
        // Glide waits for layout to learn the target size, but this stub reads it at once; a size
        // of 0 before layout falls back to the bitmap's own size.
        final int width = view.getWidth();
        final int height = view.getHeight();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(width, height);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (CURRENT.get(view) == RequestBuilder.this) {
                            CURRENT.remove(view);
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private Bitmap fetch(int width, int height) {
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            try {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null && transformation != null) {
                    bitmap = transformation.transform(bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
                }
                return bitmap;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + url, e);
            return null;
        }
    }
}
