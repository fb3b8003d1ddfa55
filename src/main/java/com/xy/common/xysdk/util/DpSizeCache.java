/*
 * Lazily caches the pixel sizes of 15, 20, 30 and 60 dp, computed by DensityUtils.dip2px, in
 * static fields. Zero means not yet computed, so a conversion that yields 0 is recomputed on every
 * call. The first caller's context fixes each value while the class stays loaded, even if the
 * density later changes.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * desc  :
 * 经常读取的dp转px
 */
public class DpSizeCache {
    private static int dp15Px;
    private static int dp20Px;
    private static int dp30Px;
    private static int dp60Px;

    public static int getDp15(Context context) {
        if (dp15Px == 0) {
            dp15Px = DensityUtils.dip2px(context, 15.0F);
        }
        return dp15Px;
    }

    public static int getDp20(Context context) {
        if (dp20Px == 0) {
            dp20Px = DensityUtils.dip2px(context, 20.0F);
        }
        return dp20Px;
    }

    public static int getDp30(Context context) {
        if (dp30Px == 0) {
            dp30Px = DensityUtils.dip2px(context, 30.0F);
        }
        return dp30Px;
    }

    public static int getDp60(Context context) {
        if (dp60Px == 0) {
            dp60Px = DensityUtils.dip2px(context, 60.0F);
        }
        return dp60Px;
    }
}
