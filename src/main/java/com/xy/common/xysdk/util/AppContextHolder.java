/*
 * Static slot; reads made before ActivityInitUtils.init runs get null.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * The application context for code that has none at hand. Set by ActivityInitUtils.init.
 */
public class AppContextHolder {
    public static Context context;
}
