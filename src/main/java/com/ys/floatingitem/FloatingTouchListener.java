/*
 * Turns raw touch events on a floating view into drags, taps and release animations. DOWN stops
 * the idle timer and any running animator and records the start point. MOVE shifts the view by the
 * per-event pointer delta, clamped vertically. UP classifies the gesture as a tap or a drag, then
 * animates the view according to owner.config.moveType and restarts the idle timer. State is
 * shared with the owner FloatingItem and with static FloatItemConfig flags: the release code sets
 * one hidden* flag before building the animator, and the frame callback reads it back to decide
 * which axis the animated value moves. Every event is finally forwarded to owner.touchListener.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating view and, on release, either snaps it to an edge or moves it back to its default position.
 **/
class FloatingTouchListener implements View.OnTouchListener {
    /**
     * The FloatingItem whose view, timers, listeners, animator and bounds are read and written
     * here; apart from the pointer fields below, all gesture state lives there or in
     * FloatItemConfig statics.
     */
    final FloatingItem owner;
    /**
     * Raw screen coordinates of the previous event, refreshed at the end of each MOVE, so each
     * delta covers one event rather than the whole gesture.
     */
    float lastX, lastY;
    /**
     * Raw point of the DOWN event; on UP it is compared with lastX/lastY, the last MOVE position,
     * to tell a tap from a drag.
     */
    float downX, downY;
    /**
     * Position computed on the latest MOVE after vertical clamping; X is not clamped.
     */
    int targetX, targetY;
    float deltaX, deltaY;
    /**
     * Wall-clock time of DOWN, used for the 500 ms tap limit on UP.
     */
    long downTime;

    FloatingTouchListener(FloatingItem owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction() keeps the pointer-index bits, so secondary-pointer actions match no case
        // here and are only forwarded at the end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stopping the idle timer and cancelling the owner's animator before the drag
                // starts keeps a snap animation still in flight from moving the view under the
                // finger; alpha is set back to full opacity.
                owner.idleTimer.cancel();
                downTime = System.currentTimeMillis();
                // Seeding lastX/lastY with the DOWN point makes the first MOVE delta measured from
                // where the finger landed.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();

                owner.cancelAnimator();
                owner.floatView.setAlpha(1.0f);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Per-event delta, e.g. lastX 100 and raw X 112 give deltaX 12.
                deltaX = event.getRawX() - lastX;
                deltaY = event.getRawY() - lastY;

                // The move callback fires only when this single event moved 10 px or more on some
                // axis, so a slow drag made of small steps may report nothing.
                if (owner.moveListener != null&&(Math.abs(deltaX)>=10||Math.abs(deltaY)>=10)) {
                    owner.moveListener.onMove((int) event.getRawX(), (int) event.getRawY());
                }
                // The target is built from the view's current position, so while dragging is
                // disabled the view does not move and the deltas do not pile up.
                targetX = (int) (owner.floatView.getX() + deltaX);
                targetY = (int) (owner.floatView.getY() + deltaY);


                // Keeps the whole view on screen vertically: with a 1920 px screen and a 150 px
                // view, targetY is held within 0..1770.
                int screenHeight = FloatItemConfig.getScreenHeight(owner.config.context);
                int currentHeight = owner.getView().getHeight();
                if (targetY < 0) {
                    targetY = 0;
                } else if (targetY > (screenHeight - currentHeight)) {
                    targetY = screenHeight - currentHeight;
                }

                // Without stickToAllEdges, Y is further bounded by owner.minY..owner.maxY; the
                // maxY test runs second, so it wins if the two bounds cross.
                if (!FloatItemConfig.stickToAllEdges) {
                    if (targetY < owner.minY) {
                        targetY = owner.minY;
                    }
                    if (targetY > owner.maxY) {
                        targetY = owner.maxY;
                    }
                }

                // With dragDisabled the move callback and the lastX/lastY bookkeeping still run;
                // only the view update is skipped.
                if (!owner.dragDisabled) {
                    owner.floatView.updateXY(targetX, targetY);
                }

                // Saved after the update so the next MOVE measures from this event.
                lastX = event.getRawX();
                lastY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                // A tap means held at most 500 ms and a last MOVE point within touchSlop of the
                // DOWN point on both axes; e.g. down at 100, last move at 106, slop 8 still counts
                // as a tap.
                long time = System.currentTimeMillis();
                owner.isClick = true;
                if (time - downTime > 500
                        || Math.abs(lastX - downX) > owner.touchSlop
                        || Math.abs(lastY - downY) > owner.touchSlop) {
                    owner.isClick = false;
                }

                // A tap on a view hidden at an edge brings it back through restore() and clears
                // the flag, instead of calling clickListener.
                if (owner.isClick) {
                    if (owner.isHiddenAtEdge) {
                        owner.restore();
                        owner.isHiddenAtEdge = false;
                    } else if (owner.clickListener != null) {
                        owner.clickListener.onClick(v);
                    }
                }
                // Type 3 snaps to an edge, type 4 returns to the configured default; with any
                // other value no animation runs, but the idle timer below still restarts.
                switch (owner.config.moveType) {
                    case 3: {// snap to an edge
                        // Screen size and the view's position and size are read once at release;
                        // rightWidth and bottomHeight are the largest X and Y that keep the view
                        // fully on screen.
                        int screenWidth = FloatItemConfig.getScreenWidth(owner.config.context);

                        int screenHeight = FloatItemConfig.getScreenHeight(owner.config.context);
                        int leftEdgeWidth=FloatItemConfig.leftEdgeWidth;


                        DensityUtil.dip2px(owner.context, 275);
                        int xInt = owner.floatView.getX();
                        int rightWidth = screenWidth - owner.getView().getWidth();
                        int yInt = owner.floatView.getY();
                        int bottomHeight = screenHeight - owner.getView().getHeight();

                        boolean isOnRight = false;
                        boolean isOnBottom = false;

                        // In all-edges mode the halves are judged by the view's top-left corner
                        // against the screen middle. Otherwise the view's centre is used: screen
                        // 1080, width 120, x 500 gives 1000 + 120 = 1120 > 1080, so right.
                        if (FloatItemConfig.stickToAllEdges) {
                            if (xInt > screenWidth / 2) {
                                isOnRight = true;
                            } else {
                                isOnRight = false;
                            }


                            if (yInt > screenHeight / 2) {
                                isOnBottom = true;
                            } else {
                                isOnBottom = false;
                            }

                        } else {
                            if (xInt * 2 + owner.getView().getWidth() > screenWidth) {
                                isOnRight = true;
                            } else {
                                isOnRight = false;
                            }
                        }


                        // The side listener hears only the left/right decision, even when the
                        // all-edges logic below goes on to pick the top or bottom edge.
                        if (owner.sideListener != null) {
                            owner.sideListener.onSideChange(owner.getView(), isOnRight);
                        }
                        // destinationX is used only by the left/right-only animator further down.
                        int destinationX = isOnRight ? rightWidth : 0;
                        if (FloatItemConfig.stickToAllEdges) {
                            // Gaps to the right and bottom edges use the configured
                            // floatWidth/floatHeight rather than the measured view size.
                            int xToRight = Math.abs(screenWidth - FloatItemConfig.floatWidth - xInt);
                            int yToBottom = Math.abs(screenHeight - FloatItemConfig.floatHeight - yInt);


                            int edgeMargin=DensityUtil.dip2px(owner.context, 25);
                            // Each branch below calls resetEdgeFlags, sets one hidden* flag, calls
                            // prepareEdgeHide, then builds an animator over a single axis. Top and
                            // left are tested first, so reordering the tests changes which edge
                            // wins.
                            if (FloatItemConfig.hasNavigationBar) {
                                int touchRightBarMaxW=screenWidth - FloatItemConfig.navBarWidth-FloatItemConfig.floatWidth;
                                int touchBottomBarMaxW=screenHeight-FloatItemConfig.navBarHeight-FloatItemConfig.floatWidth;
                                // The hide and no-hide variants in this navigation-bar path choose
                                // edges the same way, except that the top test here uses yInt <=
                                // edgeMargin and the other uses a strict <; what differs later is
                                // the inset clamping per frame and the end callback.
                                if (FloatItemConfig.hideOnEdge) {//进入贴边隐藏状态

                                    // Top is chosen in the upper half when the view is further
                                    // right than down, or already within edgeMargin of the top,
                                    // and also clear of the left margin by more than edgeMargin.
                                    if (!isOnBottom && (xInt > yInt || yInt <= edgeMargin) && touchRightBarMaxW > yInt && xInt > edgeMargin) {//隐藏到上方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenTop = true;
                                        owner.prepareEdgeHide();
                                        // ObjectAnimator.ofInt with no target only produces
                                        // numbers; the update listener treats them as Y for top
                                        // and bottom and as X for left and right.
                                        owner.animator = ObjectAnimator.ofInt(yInt, 0);

                                    } else if (xInt<yInt&&xInt<=leftEdgeWidth){//隐藏到左侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenLeft = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, 0);

                                    } else if (xInt>yInt&&screenWidth-FloatItemConfig.navBarWidth<yToBottom||touchRightBarMaxW<=touchBottomBarMaxW) {//隐藏到右侧
                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenRight = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, rightWidth);

                                    }  else { //隐藏到下方
                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenBottom = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, bottomHeight);

                                    }
                                } else {
                                    if (!isOnBottom && (xInt > yInt || yInt < edgeMargin) && touchRightBarMaxW > yInt && xInt > edgeMargin) {//隐藏到上方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenTop = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, 0);

                                    } else if (xInt<yInt&&xInt<=leftEdgeWidth){//隐藏到左侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenLeft = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, 0);

                                    } else if (xInt>yInt&&screenWidth-FloatItemConfig.navBarWidth<yToBottom||touchRightBarMaxW<=touchBottomBarMaxW) {//隐藏到右侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenRight = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, rightWidth);

                                    }  else { //隐藏到下方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenBottom = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, bottomHeight);

                                    }
                                }
                            } else {
                                if (FloatItemConfig.hideOnEdge) {//进入贴边隐藏状态

                                    // Without a navigation bar, top wins in the upper half when x
                                    // exceeds y and the right gap exceeds y, or when y is exactly
                                    // 0; e.g. x 400, y 100, xToRight 560 picks top.
                                    if (!isOnBottom && (xInt > yInt && xToRight > yInt || yInt == 0)) {//隐藏到上方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenTop = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, 0);

                                    } else if (xInt<yInt&&yToBottom>xInt){//隐藏到左侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenLeft = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, 0);

                                    } else if (isOnBottom&&yToBottom<xToRight) {//隐藏到下方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenBottom = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, bottomHeight);

                                    }  else { //隐藏到右侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenRight = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, rightWidth);

                                    }
                                } else {//不进入贴边隐藏状态

                                    if (!isOnBottom && (xInt > yInt && xToRight > yInt || yInt == 0)) {//隐藏到上方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenTop = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, 0);

                                    } else if (xInt<yInt&&yToBottom>xInt){//隐藏到左侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenLeft = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, 0);

                                    } else if (isOnBottom&&yToBottom<xToRight) {//隐藏到下方

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenBottom = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(yInt, bottomHeight);

                                    }  else { //隐藏到右侧

                                        owner.resetEdgeFlags();
                                        FloatItemConfig.hiddenRight = true;
                                        owner.prepareEdgeHide();
                                        owner.animator = ObjectAnimator.ofInt(xInt, rightWidth);

                                    }
                                }
                            }
                        } else {
                            // Left/right-only mode: X animates to 0 or rightWidth and Y is left
                            // where the drag ended.
                            owner.animator = ObjectAnimator.ofInt(xInt, destinationX);
                        }

                        // Release-time values captured for the listeners; they are not refreshed
                        // while the animation runs.
                        final int startX = xInt;
                        final int startY = yInt;
                        final int screenH = screenHeight;
                        final int screenW = screenWidth;

                        owner.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int value = (int) animation.getAnimatedValue();
                                // Insets of 50 dp and 30 dp are converted on every frame and keep
                                // the non-animated coordinate away from the corners.
                                int wideInset = DensityUtil.dip2px(owner.context, 50);
                                int narrowInset = DensityUtil.dip2px(owner.context, 30);
                                if (FloatItemConfig.stickToAllEdges) {
                                    if (FloatItemConfig.hideOnEdge) {//进入贴边隐藏状态

                                        if (FloatItemConfig.hiddenTop) {//隐藏到上方
                                            // Top: X is kept within 30 dp of both side edges; e.g.
                                            // screen 1080, inset 90 px, width 150 gives X =
                                            // min(startX, 840), raised to at least 90.
                                            int afterX = startX < (screenW - narrowInset - owner.getView().getWidth()) ? startX : (screenW - narrowInset - owner.getView().getWidth());
                                            if (afterX < narrowInset) {
                                                afterX = narrowInset;
                                            }
                                            // The animated Y is held at 0 or more.
                                            if (value < 0) {
                                                value = 0;
                                            }
                                            owner.floatView.updateXY(afterX, value);
                                        } else if (FloatItemConfig.hiddenBottom) {//隐藏到下方
                                            // Bottom: startX is pulled into the same 30 dp side
                                            // margins; the animated value is the Y.
                                            int changeX = startX;
                                            if (changeX <= narrowInset) {
                                                changeX = narrowInset;
                                            }
                                            if (changeX > screenW - narrowInset - owner.getView().getWidth()) {
                                                changeX = screenW - narrowInset - owner.getView().getWidth();
                                            }
                                            owner.floatView.updateXY(changeX, value);
                                        } else if (FloatItemConfig.hiddenRight) {//隐藏到右侧
                                            // Hidden right: X is capped at screenW minus 50 dp, so
                                            // at least 50 dp of screen remains to its right.
                                            if (screenW - value < wideInset) {
                                                value = screenW - wideInset;
                                            }
                                            int otherY = startY < narrowInset ? narrowInset : startY;

                                            // The lower bound on Y is 30 dp from the top. The
                                            // upper bound uses the view height when the status bar
                                            // is hidden and 1.5 times the 50 dp inset when it is
                                            // shown.
                                            if (FloatItemConfig.statusBarHidden) {//如果状态栏隐藏
                                                otherY = otherY > (screenH - wideInset - owner.getView().getHeight()) ? (screenH - wideInset - owner.getView().getHeight()) : otherY;
                                            } else {
                                                otherY = otherY > (screenH - wideInset - wideInset / 2) ? (screenH - wideInset - wideInset / 2) : otherY;
                                            }
                                            owner.floatView.updateXY(value, otherY);
                                        } else {
                                            // Left: the animated value is X, and Y is held between
                                            // 30 dp and a bottom margin that depends on
                                            // statusBarHidden.
                                            int afterY = 0;
                                            afterY = startY < narrowInset ? narrowInset : startY;

                                            if (FloatItemConfig.statusBarHidden) {//如果状态栏隐藏
                                                afterY = afterY > (screenH - wideInset - owner.getView().getHeight()) ? (screenH - wideInset - owner.getView().getHeight()) : afterY;
                                            } else {
                                                afterY = afterY > (screenH - narrowInset - owner.getView().getHeight()) ? (screenH - narrowInset - owner.getView().getHeight()) : afterY;
                                            }

                                            owner.floatView.updateXY(value, afterY);
                                        }

                                    } else {
                                        // Without hiding, the same four cases apply with 30 dp
                                        // insets; the right case caps Y at screen height minus 60
                                        // dp.
                                        if (FloatItemConfig.hiddenTop) {
                                            int afterX = startX < (screenW - narrowInset - owner.getView().getWidth()) ? startX : (screenW - narrowInset - owner.getView().getWidth());
                                            if (value < 0) {
                                                value = 0;
                                            }
                                            if (afterX < narrowInset) {
                                                afterX = narrowInset;
                                            }
                                            owner.floatView.updateXY(afterX, value);
                                        } else if (FloatItemConfig.hiddenBottom) {
                                            int changeX = startX;
                                            if (changeX <= narrowInset) {
                                                changeX = narrowInset;
                                            }
                                            if (changeX > screenW - narrowInset - owner.getView().getWidth()) {
                                                changeX = screenW - narrowInset - owner.getView().getWidth();
                                            }

                                            owner.floatView.updateXY(changeX, value);
                                        } else if (FloatItemConfig.hiddenRight) {
                                            int afterY = 0;
                                            if (screenW - value < narrowInset) {
                                                value = screenW - narrowInset;
                                            }
                                            afterY = startY < narrowInset ? narrowInset : startY;
                                            afterY = afterY > (screenH - narrowInset - narrowInset) ? (screenH - narrowInset - narrowInset) : afterY;
                                            owner.floatView.updateXY(value, afterY);
                                        } else {
                                            int afterY = 0;

                                            afterY = startY < narrowInset ? narrowInset : startY;

                                            afterY = afterY > (screenH - narrowInset - owner.getView().getHeight()) ? (screenH - narrowInset - owner.getView().getHeight()) : afterY;
                                            owner.floatView.updateXY(value, afterY);
                                        }
                                    }
                                } else {
                                    // Left/right-only mode moves X alone, frame by frame.
                                    owner.floatView.updateX(value);
                                }
                            }
                        });
                        owner.animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The end callback acts only in all-edges hide mode: it starts
                                // hideAnimation if one is set and reports the final position
                                // through onMoveEnd; the other modes get no end notice.
                                if (FloatItemConfig.stickToAllEdges) {
                                    if (FloatItemConfig.hideOnEdge) {

                                        if (null != owner.hideAnimation) {
                                            owner.hideAnimation.start();
                                        }

                                        if (owner.moveListener != null) {
                                            owner.moveListener.onMoveEnd(owner.floatView.getX(),owner.floatView.getY());
                                        }
                                    }
                                }
                            }
                        });
                        // Started after both listeners are attached, so the first frame is already
                        // mapped onto the view.
                        owner.startAnimator();
                    }
                     break;
                    case 4: {// move back to the default position
                        // Holders named "x" and "y" have no target object; their values are read
                        // back by name in the update listener. Both axes move from the current
                        // position to config.defaultX/defaultY together.
                        PropertyValuesHolder holderX = PropertyValuesHolder.ofInt("x", owner.floatView.getX(), owner.config.defaultX);
                        PropertyValuesHolder holderY = PropertyValuesHolder.ofInt("y", owner.floatView.getY(), owner.config.defaultY);
                        owner.animator = ObjectAnimator.ofPropertyValuesHolder(holderX, holderY);
                        owner.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int x = (int) animation.getAnimatedValue("x");
                                int y = (int) animation.getAnimatedValue("y");
                                owner.floatView.updateXY(x, y);
                            }
                        });
                        owner.startAnimator();
                    }
                    break;
                }
                // Restarted after every UP, and after a CANCEL below.
                owner.idleTimer.start();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture gets no tap handling and no snap; the view stays where the
                // last MOVE put it.
                owner.idleTimer.start();
            }
            break;
        }
        // The external listener sees every event after the internal handling, including actions
        // that matched no case.
        if (owner.touchListener != null) {
            owner.touchListener.onTouch(v, event);
        }
        // Returning false lets the view's own onTouchEvent run too; whether later MOVE and UP
        // events arrive depends on that handler taking the DOWN.
        return false;
    }
}
