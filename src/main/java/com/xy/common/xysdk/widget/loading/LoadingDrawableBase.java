/*
 * Base Drawable that holds a list of ValueAnimators made by the subclass: start creates them
 * lazily and starts them, stop ends them, and isRunning is true while any one is started. draw
 * only hands the shared paint to drawContent, so every frame is the subclass's own drawing.
 */
package com.xy.common.xysdk.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A drawable animated by the value animators its subclass creates. Subclasses draw in
 * drawContent with a white paint, inside this drawable's bounds, and call refresh from their
 * animators to redraw.
 */
public abstract class LoadingDrawableBase extends Drawable implements Animatable {
    /**
     * One paint for every frame; setAlpha and setColorFilter change it, so subclasses see those
     * settings in drawContent.
     */
    private Paint paint = new Paint();
    /**
     * Null until the first start; stop and isRunning treat null as not running.
     */
    private ArrayList<ValueAnimator> animators;

    public LoadingDrawableBase() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public int getDrawWidth() {
        return getBounds().width();
    }

    public int getDrawHeight() {
        return getBounds().height();
    }

    public void refresh() {
        // invalidateSelf asks the drawable's callback, normally the hosting view, to redraw; with
        // no callback set nothing is redrawn.
        invalidateSelf();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    /**
     * The animators are created on the first start and reused after a stop.
     */
    @Override
    public void start() {
        if (animators == null) {
            animators = createAnimators();
        }
        // Checked after creation so a second start while any animator is started does not restart
        // them.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            // end, unlike cancel, moves each animator to its final value, so the last frame shows
            // the end state.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
