/*
 * Tells a listener which side, right or left, the item settles on after each release.
 */
package com.ys.floatingitem;

import android.view.View;

public interface OnSideChangeListener {
    /**
     * Called on every release with the side the item snaps to.
     */
    void onSideChange(View view, boolean isRight);
}
