/*
 * Draws a capsule-shaped horizontal progress bar: a two-layer track, then a fill whose length is
 * currentCount divided by maxCount. Set maxCount first, because setCurrentCount clamps against the
 * max in effect at that moment and then redraws, while setMaxCount does not redraw. onMeasure
 * stores width and height, and onDraw builds every rectangle from them. A positive count below 7
 * percent is drawn as 7 percent. A fill past one third switches from one flat color to a two-color
 * gradient.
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

public class XY_SpringProgressView extends View {

    private Paint paint;
    private Path path;
    private float maxCount, currentCount;
    private int width, height;
    /**
     * Eight values, an x and a y radius for each of the four corners, used to build the clip path
     * in onDraw.
     */
    protected float[] radii = new float[]{20, 20, 20, 20, 20, 20, 20, 20};
    /**
     * The first color paints short fills on its own and starts the gradient for longer fills; the
     * second color ends the gradient.
     */
    private static final int[] gradientColors = new int[]{Color.parseColor("#d4edff"), Color.parseColor("#33b0ff")};


    public XY_SpringProgressView(Context context) {
        super(context);
        init(context);
    }

    public XY_SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XY_SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Converts dp to pixels, rounding half away from zero. For example, 25 dp at density 1.5 is
     * 37.5, plus 0.5, truncated to 38.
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
        // Path and Paint are rebuilt on every draw, so a shader set during an earlier frame never
        // carries over into the track colors.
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
        // The track has two layers: the full-size rectangle, then a face inset by 2 at top-left
        // and 3 at bottom-right, leaving a thin border of the first color.
        canvas.drawRoundRect(rectHalfHeightBack, halfHeight, halfHeight, paint);
        paint.setColor(Color.parseColor("#FFFFFF"));
        RectF rectHalfHeight = new RectF(2, 2, width - 3, height - 3);
        canvas.drawRoundRect(rectHalfHeight, halfHeight, halfHeight, paint);
        // Everything drawn after this point, which is only the fill, is limited to the rounded
        // path built above.
        canvas.clipPath(path);
        float progress = drawnCount / maxCount;
        LinearGradient gradient;
        int[] colors;
        float[] positions;
        // The fill runs from x 5 to (width - 3) * progress. With width 300 and progress 0.5, it
        // ends at 148.5.
        RectF rect = new RectF(5, 3, (width - 3) * progress, height - 3);

        // Up to one third, the fill is one flat color, or transparent when progress is exactly 0.
        // Above one third, a gradient spans the same x range as the fill and mirrors beyond it.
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

            // With null positions, the two colors are spread evenly from the start point to the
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

        // When maxCount is 0 the fill is skipped, because progress came from a division by zero.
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
        // Width takes the spec size unless the mode is UNSPECIFIED, which gives 0. Height is 25 dp
        // for AT_MOST or UNSPECIFIED specs and takes the spec size only for EXACTLY.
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
        // A value above maxCount is stored as maxCount. For example, setting 150 with a max of 100
        // stores 100.
        this.currentCount = currentCount > this.maxCount ? this.maxCount : currentCount;
        invalidate();
    }


    /**
     * 设置最大进度
     *
     * @param maxCount
     */
    public void setMaxCount(float maxCount) {
        // Neither redraws nor re-clamps the stored current count. The new max shows on the next
        // invalidate, for example one triggered by setCurrentCount.
        this.maxCount = maxCount;
    }
}
