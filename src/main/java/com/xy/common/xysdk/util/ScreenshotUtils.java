package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

public class ScreenshotUtils {

    /**
     * Draws the activity's window into a bitmap; null when the window has no size yet or drawing
     * fails.
     */
    public static Bitmap capture(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the bitmap to the system photo album. Needs the storage permission on older systems.
     */
    public static boolean saveToAlbum(Context context, Bitmap bitmap) {
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "xy_account_" + System.currentTimeMillis(), "");
            return url != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
