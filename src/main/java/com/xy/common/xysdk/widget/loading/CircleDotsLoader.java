/*
 * Draws eight dots evenly spaced on a circle and pulses each in size and opacity. Every dot has
 * one scale animator and one alpha animator, each running 1000 ms and repeating forever. Each
 * dot's start is delayed a little longer, so the pulse travels round the ring. The animators write
 * into scales and alphas and call refresh; drawContent reads those arrays on each draw.
 */
package com.xy.common.xysdk.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 八个圆点环形排列的加载动画
 */
public class CircleDotsLoader extends LoadingDrawableBase {
    /**
     * Indexed by dot number; dots draw full size and opaque until the animators start.
     */
    float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1};
    int[] alphas = new int[]{0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff};

    Point pointOnCircle(int oWidth, int oHeight, float radius, double angle) {
        // oWidth / 2 is integer division, so an odd width puts the centre half a pixel left.
        float x = (float) (oWidth / 2 + radius * Math.cos(angle));
        float y = (float) (oHeight / 2 + radius * Math.sin(angle));
        return new Point(x, y);
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        // Dot radius is a tenth of the width; the ring radius is width/2 minus that, so dots stay
        // within the width. With 100 by 100, radius is 10, ring radius 40, and dot 0 sits at (90,
        // 50).
        float radius = getDrawWidth() / 10;
        for (int i = 0; i < 8; i++) {
            //遍历8个小圆
            canvas.save();
            // Dot i sits at i times 45 degrees, counted clockwise from the right in screen
            // coordinates.
            Point point = pointOnCircle(getDrawWidth(), getDrawHeight(), getDrawWidth() / 2 - radius, Math.PI * 2 / 8 * i);
            // Translating first makes the scale shrink each dot about its own centre, drawn at the
            // origin.
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Dot i starts its pulse delays[i] ms late.
        final int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};

        for (int i = 0; i < 8; i++) {
            final int index = i;
            // Scale goes 1 to 0.4 and back each cycle; alpha below goes 255 to 77 and back with
            // the same timing.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleDotsLoader.this.scales[index] = (float) animation.getAnimatedValue();
                    refresh();
                }
            });
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setStartDelay(delays[i]);
            addUpdateListener(alphaAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleDotsLoader.this.alphas[index] = (int) animation.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    final class Point {
        public float x, y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
