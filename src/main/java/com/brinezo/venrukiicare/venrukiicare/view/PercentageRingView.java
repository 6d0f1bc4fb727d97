/*
 * Custom view that draws a filled circle, a progress arc starting at the top and two lines of
 * battery text, and animates the arc up to a target percentage. Only the two-argument constructor
 * reads XML attributes; the other constructors leave colors, radius and text size at 0. onMeasure
 * makes the view square from the width spec, shrinks the radius when it does not fit and builds
 * the arc bounds that onDraw uses. On each onDraw pass, the current percent rises by one and
 * another draw is scheduled 10 ms later until the target is reached.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;

public class PercentageRingView extends View {
    private Paint circlePaint, textPaint, arcPaint; // 圆圈划笔、文字画笔、圆弧画笔
    private RectF arcBounds; // 弧形的矩形区域
    private int centerX, centerY; // 圆心坐标
    // 参数
    private float startAngle, sweepAngle, currentPercent, targetPercent; // 开始角度、扫过的角度、当前百分比、目标百分比
    /**
     * The radius may be lowered by onMeasure, and the lower value is kept for all later measures
     * and draws.
     */
    private int trackColor, progressColor, radius, textColor, textSize;// 背景色、进度色、半径、文字颜色，大小
    /**
     * Text size in pixels as read from attributes; textSize holds the integer value that the paint
     * reports, which is used for the vertical text offsets.
     */
    private float textSizeDimen;

    public PercentageRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public PercentageRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults apply when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentageRing);
        trackColor = ta.getColor(R.styleable.PercentageRing_ringColor, 0xffafb4db);
        progressColor = ta.getColor(R.styleable.PercentageRing_ringProgressColor, 0xff6950a1);
        // Read as a plain integer rather than a dimension, so it is a pixel value with a default
        // of 60.
        radius = ta.getInt(R.styleable.PercentageRing_radius, 60);
        textColor = ta.getColor(R.styleable.PercentageRing_textColor, Color.WHITE);
        // getDimension converts the attribute's unit to pixels; the fallback of 15 is used as
        // pixels directly.
        textSizeDimen = ta.getDimension(R.styleable.PercentageRing_textSize, 15);
        ta.recycle();
        initPaints(context);
    }

    public PercentageRingView(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * 初始化画笔
     *
     */
    private void initPaints(Context context) {
        // Canvas angles start at three o'clock and run clockwise, so -90 puts the start of the arc
        // at twelve o'clock.
        startAngle = -90;
        sweepAngle = 0;
        currentPercent = 0;
        circlePaint = new Paint ();
        circlePaint.setAntiAlias (true);
        circlePaint.setColor (trackColor);
        circlePaint.setStyle (Paint.Style.FILL);

        textPaint = new Paint ();
        textPaint.setColor (textColor);
        textPaint.setAntiAlias (true);
        textPaint.setStyle (Paint.Style.FILL);
        // Stroke widths scale with the radius: with the default of 60, the text stroke is 1.5 px
        // and the arc stroke is 4.8 px.
        float strokeWidth = (float) (radius * 0.025);
        textPaint.setStrokeWidth (strokeWidth);
        textPaint.setTextSize (textSizeDimen);
        textPaint.setTextAlign (Paint.Align.CENTER);

        arcPaint = new Paint ();
        arcPaint.setAntiAlias (true);
        arcPaint.setColor (progressColor);
        arcPaint.setStyle (Paint.Style.STROKE);
        strokeWidth = (float) (radius * 0.08);
        arcPaint.setStrokeWidth (strokeWidth);

        textSize = (int) textPaint.getTextSize ();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so the view is always square whatever the
        // height spec asks for.
        setMeasuredDimension (measureSize (widthMeasureSpec), measureSize (widthMeasureSpec));
        centerX = getMeasuredWidth () / 2;
        centerY = getMeasuredHeight () / 2;

        // When the ring is too wide, the radius becomes 92.5% of half the width. For example,
        // width 100 gives centerX 50 and radius (int)(50 - 3.75) = 46, and the stroke widths are
        // then recomputed from it.
        if (radius > centerX) {
            // 圆的半径 =  控件宽度的一半
            radius = centerX;
            radius -= radius * 0.075;
            float strokeWidth = (float) (radius * 0.025);
            textPaint.setStrokeWidth (strokeWidth);
            textPaint.setTextSize (textSizeDimen);
            strokeWidth = (float) (radius * 0.08);
            arcPaint.setStrokeWidth (strokeWidth);
            textSize = (int) textPaint.getTextSize ();
        }
        // The bounds are rebuilt on every measure so they follow the current center and radius;
        // onDraw reads them, so it depends on a measure pass having run first.
        arcBounds = new RectF (centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * 测量view的大小，默认宽高一致
     *
     * @param measureSpec 宽或高的测量值
     */
    private int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode (measureSpec);
        int specSize = MeasureSpec.getSize (measureSpec);
        if (specMode == MeasureSpec.EXACTLY) { // 精确的
            result = specSize; // 响应布局大小要求的大小
        } else {
            // Without an exact size, the view leaves a 7.5% margin around the diameter: radius 60
            // gives (int)(120 * 1.075) = 129, capped by the spec size under AT_MOST.
            result = (int) (radius * 2 * 1.075);
            if (specMode == MeasureSpec.AT_MOST) // 取较小的值
                result = Math.min (result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw (canvas);

        // 背景色圆
        canvas.drawCircle (centerX, centerY, radius, circlePaint);
        // 绘制圆弧
        canvas.drawArc (arcBounds, startAngle, sweepAngle, false, arcPaint);
        // 绘制百分比文字
        canvas.drawText ("电量剩余：", centerX, centerY + textSize / 10, textPaint);
        // currentPercent is a float, so the label reads like 45.0%, and this line sits one text
        // size below the center.
        canvas.drawText (String.valueOf (currentPercent) + "%", centerX, centerY + textSize, textPaint);
        // 逐步增加到目标百分比
        if (currentPercent < targetPercent) {
            // Each step adds 1 percent and 3.6 degrees (360 / 100), so going from 0 to 100 takes
            // 100 draws at least 10 ms apart; a lower target never shrinks the arc.
            currentPercent += 1;
            sweepAngle += 3.6;

            // 重绘
            postInvalidateDelayed (10);
        }
    }

    /**
     * 设置目标百分比
     *
     * @param targetPercent 目标百分比
     */
    public void setTargetPercent(int targetPercent) {
        // The value is only stored; the ring moves toward it the next time onDraw runs.
        this.targetPercent = targetPercent;
    }

}
