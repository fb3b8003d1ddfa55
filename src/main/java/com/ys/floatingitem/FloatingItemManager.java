/*
 * Keeps one process-wide floating item and builds it through a fluent Builder. with(context)
 * returns a Builder whose setters record the view, size, drag behaviour, activity filter,
 * listeners, vertical range and start position. build() destroys any current item, then constructs
 * a new FloatingItem from the Builder and shows it. The static field is the only shared state, so
 * at most one item exists at a time. get() returns null before the first build() and after
 * destroy().
 */
package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the one floating item. with(context).set...().build() replaces it; the context must be
 * the Activity the item is shown over.
 */
public class FloatingItemManager {
    /**
     * Written only by build() and destroy(), and read by get(); being static, it is shared by
     * every caller in the process.
     */
    private static FloatingItem item;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatingItem get() {
        return item;
    }

    /**
     * Tears the item down before dropping the reference, and the null check makes a second call do
     * nothing.
     */
    public static void destroy() {
        if (item != null) {
            item.destroy();
            item = null;
        }
    }

    /**
     * The fields are package-private, so code in this package can read them straight from the
     * Builder passed to FloatingItem's constructor.
     */
    public static class Builder {
        Context context;
        View view;
        View touchView;
        /**
         * Width and height stay WRAP_CONTENT unless setWidth or setHeight replaces them.
         */
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 3 snaps to a side on release, 4 moves back to defaultX/defaultY, any other value stays.
         */
        int moveType;
        /**
         * Without setMoveStyle, duration is 0 and interpolator is null.
         */
        long duration;
        TimeInterpolator interpolator;
        boolean showOnFilter;
        /**
         * Starts empty so that an unset filter names no activities; the explicit type argument
         * lets the empty call produce a List<Class<?>>.
         */
        List<Class<?>> filterClasses = Arrays.<Class<?>>asList();
        boolean showOnDesktop;
        OnSideChangeListener sideListener;
        OnLocationChangeListener locationListener;
        OnMoveListener moveListener;
        View.OnClickListener clickListener;
        /**
         * With the defaults of 0 and Integer.MAX_VALUE, the top can go no higher than 0 and has no
         * practical lower limit.
         */
        int minY = 0;
        int maxY = Integer.MAX_VALUE;
        /**
         * Both are 0 unless setX, setY or the ratio setters change them.
         */
        int defaultX, defaultY;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The view that takes the drag and the click; the whole view when not set.
         */
        public Builder setTouchView(View touchView) {
            this.touchView = touchView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /**
         * With isShow false the item is hidden on the listed activities; with true it shows only
         * on them.
         */
        public Builder setFilter(boolean isShow, Class<?>... activities) {
            this.showOnFilter = isShow;
            // Wraps the varargs array in a fixed-size list, so calling setFilter(true) with no
            // classes leaves an empty list.
            this.filterClasses = Arrays.asList(activities);
            return this;
        }

        /**
         * Only false (inside the app's own activity) is used, which needs no overlay permission.
         */
        public Builder setShowOnDesktop(boolean showOnDesktop) {
            this.showOnDesktop = showOnDesktop;
            return this;
        }

        public Builder setOnSideChangeListener(OnSideChangeListener sideListener) {
            this.sideListener = sideListener;
            return this;
        }

        public Builder setOnLocationChangeListener(OnLocationChangeListener locationListener) {
            this.locationListener = locationListener;
            return this;
        }

        public Builder setOnMoveListener(OnMoveListener moveListener) {
            this.moveListener = moveListener;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * Bounds for the item's top while it is dragged.
         */
        public Builder setVerticalRange(int minY, int maxY) {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        public Builder setX(int x) {
            this.defaultX = x;
            return this;
        }

        public Builder setY(int y) {
            this.defaultY = y;
            return this;
        }

        /**
         * x as a fraction of the screen width (base 0) or height (base 1).
         */
        public Builder setXByRatio(int base, float ratio) {
            // The screen size is read at call time from the Builder's context and the product is
            // truncated toward zero; for example, width 1080 with ratio 0.333f gives 359.64, which
            // becomes 359.
            this.defaultX = (int) (getScreenSize(base) * ratio);
            return this;
        }

        public Builder setYByRatio(int base, float ratio) {
            this.defaultY = (int) (getScreenSize(base) * ratio);
            return this;
        }

        /**
         * Any base other than 0 selects the height, not only 1.
         */
        private int getScreenSize(int base) {
            return base == 0 ? FloatItemConfig.getScreenWidth(context) : FloatItemConfig.getScreenHeight(context);
        }

        /**
         * Replaces the current item with a new one and shows it at defaultX, defaultY.
         */
        public FloatingItem build() {
            // The old item is destroyed first, so its destroy() runs before the field points at
            // the new one.
            FloatingItemManager.destroy();
            item = new FloatingItem(this);
            // show() runs before returning, so the caller always receives an item that is already
            // displayed.
            item.show();
            return item;
        }
    }
}
