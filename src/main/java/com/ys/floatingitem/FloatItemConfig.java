/*
 * Holds the floating item's settings as static fields shared across the package, so there is one
 * configuration per process. The screen size is read from the display afresh on each call.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Shared state of the floating item: which side and edge it docks to, the edge-hide switches read
 * by FloatingTouchListener, and the screen size in pixels.
 */
public class FloatItemConfig {
    public static boolean isRight;
    public static boolean isLandscape;
    public static int itemWidth, itemHeight;
    public static boolean dockLeft, dockTop, dockRight, dockBottom;
    public static boolean needAdjust;
    public static boolean isMenuOpen;
    public static int defaultX, menuY, lastX;
    public static boolean useFloatGrid;
    public static boolean scrollable;

    /**
     * Which edge the item was last hidden at; FloatingTouchListener sets one of them on release.
     */
    public static boolean hiddenTop, hiddenLeft, hiddenRight, hiddenBottom;

    /**
     * Off by default: the item then snaps only to the left or right side and is never hidden at an
     * edge.
     */
    public static boolean stickToAllEdges, hideOnEdge, hasNavigationBar, statusBarHidden;
    /**
     * Plain statics that start at 0; nothing in this class sets them.
     */
    public static int navBarWidth, navBarHeight, floatWidth, floatHeight, leftEdgeWidth;

    /**
     * The full display width in px, navigation bar included, as the item is placed in the window's
     * decor view.
     */
    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // Also the real size including the system bars, so width and height swap when the screen
        // rotates.
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics, unlike getMetrics, does not subtract the system decorations, giving the
        // whole panel size.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
