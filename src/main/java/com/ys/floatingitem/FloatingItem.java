/*
 * Wraps a view given by the builder and puts it in the decor view of the activity it was made
 * with, moving it by translation through FloatView. A FloatingTouchListener on the touch view
 * drives the animators kept here: animator for the snap after release, and hideAnimation for the
 * half hide at an edge, which restore undoes. An idle timer fades the view after three seconds.
 * destroy cancels both animations and the timer before removing the view.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view floating over the activity's window. FloatingTouchListener drags it and, on release,
 * animates it to a side; the location listener hears where it came to rest.
 */
public class FloatingItem {
    final Context context;
    /**
     * The builder reference is kept, so show and startAnimator read its current width, duration,
     * interpolator and filter values.
     */
    final FloatingItemManager.Builder config;
    final View view;
    final FloatView floatView;
    ValueAnimator animator;
    ValueAnimator hideAnimation;
    CountDownTimer idleTimer;
    OnMoveListener moveListener;
    OnSideChangeListener sideListener;
    OnLocationChangeListener locationListener;
    View.OnTouchListener touchListener;
    View.OnClickListener clickListener;
    int minY, maxY;
    /**
     * The system's scaled touch slop in px: how far a finger may move before a touch counts as a
     * drag.
     */
    int touchSlop;
    boolean dragDisabled, isClick, isHiddenAtEdge;
    /**
     * The position before the edge hide, captured when hideAnimation starts and put back by
     * restore.
     */
    private int shownX, shownY;

    FloatingItem(FloatingItemManager.Builder config) {
        this.config = config;
        this.context = config.context;
        this.view = config.view;
        this.floatView = new FloatView(view);
        this.moveListener = config.moveListener;
        this.sideListener = config.sideListener;
        this.locationListener = config.locationListener;
        this.clickListener = config.clickListener;
        this.minY = config.minY;
        this.maxY = config.maxY;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Three seconds after the last release the item fades; a touch makes it opaque again.
        this.idleTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                floatView.setAlpha(0.5f);
            }
        };
        // The builder may name a separate handle to drag by; otherwise the whole view takes the
        // touches.
        View touchView = config.touchView != null ? config.touchView : view;
        // The touch listener returns false, so the view must take the DOWN itself to see the
        // rest of the gesture. Clicks reach clickListener through the touch listener only.
        touchView.setClickable(true);
        touchView.setOnTouchListener(new FloatingTouchListener(this));
    }

    public View getView() {
        return view;
    }

    public int getX() {
        return floatView.getX();
    }

    public int getY() {
        return floatView.getY();
    }

    /**
     * Adds the view to the activity's decor view on first use. It stays hidden on the activities
     * the filter excludes.
     */
    public void show() {
        // The view can only go into an activity window, so any other context makes show do
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Added and placed only on the first call; later calls change visibility only and keep the
        // current position.
        if (view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(config.width, config.height));
            floatView.updateXY(config.defaultX, config.defaultY);
            idleTimer.start();
        }
        boolean listed = config.filterClasses.contains(activity.getClass());
        // showOnFilter true shows the item only on listed activities, false everywhere except
        // them. The match is on the exact class, so a subclass of a listed activity does not
        // count.
        view.setVisibility(listed == config.showOnFilter ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    void destroy() {
        // Stops both animations and the fade timer so none of them acts on the view after it is
        // removed.
        cancelAnimator();
        idleTimer.cancel();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
    }

    /**
     * Runs the release animation set by FloatingTouchListener and reports where it ends.
     */
    void startAnimator() {
        // animator must already have been set by the touch listener; it is null until then.
        animator.setDuration(config.duration);
        if (config.interpolator != null) {
            animator.setInterpolator(config.interpolator);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel, so a snap cut short still reports where
                // it stopped.
                if (locationListener != null) {
                    locationListener.onLocationChange(floatView.getX(), floatView.getY());
                }
            }
        });
        animator.start();
    }

    /**
     * Clears all four so that prepareEdgeHide acts only on the edge set afterwards.
     */
    void resetEdgeFlags() {
        FloatItemConfig.hiddenTop = false;
        FloatItemConfig.hiddenLeft = false;
        FloatItemConfig.hiddenRight = false;
        FloatItemConfig.hiddenBottom = false;
    }

    /**
     * Builds the animation that, after the snap, pushes half of the item past the edge named by
     * the hidden* flag.
     */
    void prepareEdgeHide() {
        hideAnimation = ValueAnimator.ofFloat(0f, 1f);
        hideAnimation.setDuration(config.duration);
        hideAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Read at animation start, not when built, so any move between building and
                // starting is included.
                shownX = floatView.getX();
                shownY = floatView.getY();
                isHiddenAtEdge = true;
            }
        });
        hideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int offsetX = 0, offsetY = 0;
                // Checked in this order, so if several flags are set, left wins over right, top
                // and bottom.
                if (FloatItemConfig.hiddenLeft) {
                    // Example: width 120 gives offsetX -60; at fraction 0.5 x is shownX - 30, and
                    // at 1 it is shownX - 60.
                    offsetX = -view.getWidth() / 2;
                } else if (FloatItemConfig.hiddenRight) {
                    offsetX = view.getWidth() / 2;
                } else if (FloatItemConfig.hiddenTop) {
                    offsetY = -view.getHeight() / 2;
                } else if (FloatItemConfig.hiddenBottom) {
                    offsetY = view.getHeight() / 2;
                }
                floatView.updateXY(shownX + (int) (offsetX * fraction), shownY + (int) (offsetY * fraction));
            }
        });
    }

    /**
     * Brings an edge-hidden item fully back on screen.
     */
    void restore() {
        if (hideAnimation != null) {
            // Cancelled first so a running hide does not overwrite the restored position on its
            // next frame.
            hideAnimation.cancel();
        }
        floatView.updateXY(shownX, shownY);
    }

    /**
     * The item's position: its translation from the top left corner of the decor view, which
     * covers the screen.
     */
    static class FloatView {
        final View view;

        FloatView(View view) {
            this.view = view;
        }

        int getX() {
            // The cast drops any fractional part, rounding toward zero.
            return (int) view.getTranslationX();
        }

        int getY() {
            return (int) view.getTranslationY();
        }

        void updateXY(int x, int y) {
            // The layout params put the view at the decor view's origin, so translation alone
            // equals screen position.
            view.setTranslationX(x);
            view.setTranslationY(y);
        }

        void updateX(int x) {
            view.setTranslationX(x);
        }

        void setAlpha(float alpha) {
            view.setAlpha(alpha);
        }
    }
}
