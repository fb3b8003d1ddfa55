/*
 * Delivers the finger's raw position during a drag and, optionally, the item's position after an
 * edge-hide snap; onMoveEnd does nothing by default.
 */
package com.ys.floatingitem;

public interface OnMoveListener {
    /**
     * Raw screen coordinates of the finger during a drag.
     */
    void onMove(int x, int y);

    /**
     * The item's position after an edge-hide snap; most listeners do not need it.
     */
    default void onMoveEnd(int x, int y) {
    }
}
