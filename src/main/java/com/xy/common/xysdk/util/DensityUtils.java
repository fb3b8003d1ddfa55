package com.xy.common.xysdk.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel. For example, 50 dp at density 3 gives 150 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
