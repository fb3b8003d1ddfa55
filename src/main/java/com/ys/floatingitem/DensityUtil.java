/*
 * Converts dp values to pixels for the floating item, using the current display density.
 */
package com.ys.floatingitem;

import android.content.Context;

class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel. For example, 25 dp at density 3 gives 75 px.
     */
    static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
