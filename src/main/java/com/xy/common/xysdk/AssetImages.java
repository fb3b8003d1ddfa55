/*
 * Loads images from the assets folder under the "xy3default/" prefix. loadBitmap passes decoding
 * to ViewStyleUtils, and loadDrawable wraps that bitmap in a BitmapDrawable using the context's
 * resources. loadAssetBitmap decodes with BitmapFactory and returns null when the asset can't be
 * opened.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xy.common.xysdk.util.ViewStyleUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetImages {
    /**
     * Public and mutable, so reassigning it redirects all three loaders.
     */
    public static String assetDir = "xy3default/";

        public static android.graphics.Bitmap loadBitmap(Context ctx, String name){
            return ViewStyleUtils.decodeAssetBitmap(ctx,assetDir+name);
        }
    public static android.graphics.drawable.Drawable loadDrawable(Context ctx, String name){
        return new android.graphics.drawable.BitmapDrawable(ctx.getResources(),
                loadBitmap(ctx, name));
    }

    public static android.graphics.Bitmap loadAssetBitmap(Context ctx,String name){
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = ctx.getResources().getAssets().open(assetDir+name);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch ( Exception e){
                    e.printStackTrace();
                }
            }
        }
        return  bitmap;
    }
}
