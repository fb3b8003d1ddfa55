package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Finds a resource id by type ("layout", "id", "drawable", "style", "string") and name in the
 * package of the given context. A name that does not exist gives 0. The four methods are the same
 * lookup under the names the callers use.
 */
public class ResourceUtils {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getResId(context, type, name);
    }
}
