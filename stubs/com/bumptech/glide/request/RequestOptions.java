// Stand-in for Glide's RequestOptions (com.bumptech.glide.request): carries a bitmap transformation.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Glide's RequestOptions has many more options; only a transformation is kept here.
 */
public class RequestOptions {
    private final Transformation<Bitmap> transformation;

    private RequestOptions(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions(transformation);
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }
}
