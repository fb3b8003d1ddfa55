/*
 * Renders a rounded horizontal progress bar: a two-tone track, then a fill sized by currentCount
 * over maxCount. maxCount must be set before currentCount, since setCurrentCount clamps to the max
 * it sees and redraws, whereas setMaxCount triggers no redraw. onMeasure records width and height,
 * which onDraw uses for every rectangle. A positive count under 7 percent is shown as 7 percent.
 * Fills beyond one third use a two-color gradient instead of a flat color.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条
 */

public class XY_SwipCatchProgressView extends View {

    private Paint paint;
    private Path path;
    private float maxCount, currentCount;
    private int width, height;
    /**
     * Eight values, an x and a y radius per corner, for the clip path built in onDraw.
     */
    protected float[] radii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
    /**
     * The first entry is the flat color for short fills and the gradient's start; the second entry
     * is the gradient's end.
     */
    private static final int[] gradientColors = new int[]{Color.parseColor("#FFB390"), Color.parseColor("#ff5d13")};


    public XY_SwipCatchProgressView(Context context) {
        super(context);
        init(context);
    }

    public XY_SwipCatchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XY_SwipCatchProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Converts dp to pixels, rounding half away from zero. For example, 25 dp at density 2 gives
     * 50.5, truncated to 50.
     */
    private int dp(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }


    private void init(Context context) {
    }

    public float getCurrentCount() {
        return this.currentCount;
    }

    public float getMaxCount() {
        return this.maxCount;
    }

    //绘制
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //当进度少于7%时，绘制默认显示7%的进度
        float drawnCount = currentCount;
        if (currentCount > 0 && (int) (currentCount / maxCount * 100) < 7) {
            // Only the drawn value is raised; getCurrentCount keeps the count set. Example: max
            // 200 and current 10 is 5%, so 14 is drawn. The int cast truncates, so 6.9% also
            // gets raised.
            drawnCount = maxCount * (7 / 100f);
        }
        // A new Path and Paint are made on each draw, so a gradient shader from a previous frame
        // cannot tint the track.
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        //获得高度的一半
        int halfHeight = this.height / 2;
        //获得进度条的宽度
        float progressWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
        System.out.println("max=" + maxCount + "  " + "current=" + currentCount);

        this.path.addRoundRect(new RectF(
                        getPaddingLeft(),
                        (getPaddingTop() - height / 2),
                        progressWidth,
                        height),
                radii, Path.Direction.CW);
        //默认背景进度
        paint.setColor(Color.rgb(213, 224, 255));
        RectF rectHalfHeightBack = new RectF(0, 0, width, height);
        // The outer track fills the whole view. The inner face drawn next is inset by 2 at
        // top-left and 3 at bottom-right, so a thin rim of the outer color remains.
        canvas.drawRoundRect(rectHalfHeightBack, halfHeight, halfHeight, paint);
        paint.setColor(Color.parseColor("#d3d3d4"));
        RectF rectHalfHeight = new RectF(2, 2, width - 3, height - 3);
        canvas.drawRoundRect(rectHalfHeight, halfHeight, halfHeight, paint);
        // Only the fill is drawn after this clip, so it stays inside the rounded path.
        canvas.clipPath(path);
        float progress = drawnCount / maxCount;
        LinearGradient gradient;
        int[] colors;
        float[] positions;
        // The fill's right edge is (width - 3) * progress. For example, width 200 and progress
        // 0.25 put it at 49.25, starting from x 5.
        RectF rect = new RectF(5, 3, (width - 3) * progress, height - 3);

        // A fill at or below one third is a single flat color, or transparent at exactly 0. Longer
        // fills get a mirrored gradient across the fill's x range.
        if (progress <= 1f / 3) {
            if (progress != 0) {
                paint.setColor(gradientColors[0]);
            } else {
                paint.setColor(Color.TRANSPARENT);
            }
        } else {
            colors = new int[2];
            System.arraycopy(gradientColors, 0, colors, 0, 2);
            positions = new float[2];
            positions[0] = 0;
            positions[1] = 1 - positions[0];
            positions[1] = 1f;

            // Passing null positions spreads the two colors evenly between the start point and the
            // end point.
            gradient = new LinearGradient(
                    2,
                    3,
                    (width - 3) * progress,
                    height - 3,
                    colors,
                    null,
                    Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }

        // The fill is not drawn when maxCount is 0, since progress was computed by dividing by it.
        if (maxCount != 0) {
            canvas.drawRoundRect(rect, halfHeight, halfHeight, paint);
        }
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED width yields 0; otherwise the spec size is used. Height is 25 dp unless the
        // mode is EXACTLY.
        width = widthMeasureMode == MeasureSpec.EXACTLY || widthMeasureMode == MeasureSpec.AT_MOST ? widthMeasureSize : 0;
        height = heightMeasureMode == MeasureSpec.AT_MOST || heightMeasureMode == MeasureSpec.UNSPECIFIED ? dp(25) : heightMeasureSize;
        setMeasuredDimension(width, height);
    }

    /**
     * 设置目前进度
     *
     * @param currentCount
     */
    public void setCurrentCount(float currentCount) {
        // A value above maxCount is clamped to it. For example, a max of 80 turns 95 into 80.
        this.currentCount = currentCount > this.maxCount ? this.maxCount : currentCount;
        invalidate();
    }


    /**
     * 设置最大进度
     *
     * @param maxCount
     */
    public void setMaxCount(float maxCount) {
        // Does not invalidate or re-clamp the current count. The new max appears on the next
        // redraw, for example one triggered by setCurrentCount.
        this.maxCount = maxCount;
    }
}
