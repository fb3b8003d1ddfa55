/*
 * Glide transformation that scales a bitmap to cover the requested size, centres it and paints it
 * through a shader into a new bitmap with rounded corners.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;
import com.xy.common.xysdk.util.DensityUtils;

/**
 * 圆角图片：居中裁剪到目标大小，再切出 radius dp 的圆角
 */
public class RoundCornerTransform implements Transformation<Bitmap> {
    private final int radius;

    public RoundCornerTransform(Context context, int radius) {
        // The radius is converted from dp to px once, at construction.
        this.radius = DensityUtils.dip2px(context, radius);
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // Scaled so the source covers the whole target, then centred; the overflow is cut off.
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: a 200×100 source into 100×100 gives scale max(0.5, 1) = 1 and a shift of (-50,
        // 0), which keeps the middle 100 columns.
        matrix.postTranslate((outWidth - source.getWidth() * scale) / 2, (outHeight - source.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // A fresh ARGB_8888 bitmap leaves the corners outside the rounded rect transparent; the
        // source bitmap is only read.
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }
}
