/*
 * Reports the item's final x and y after the release animation has finished.
 */
package com.ys.floatingitem;

public interface OnLocationChangeListener {
    /**
     * The item's position once the release animation has ended.
     */
    void onLocationChange(int x, int y);
}
