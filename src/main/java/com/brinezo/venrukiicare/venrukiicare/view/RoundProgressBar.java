/*
 * Draws a circular progress indicator. setProgress stores a percentage and requests a redraw, and
 * onDraw fits a grey ring inside the smaller side of the view, lays a progress arc over it and
 * centres the number as text.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画出进度弧，中间显示百分比
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(0xff333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Percent, 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke and radius scale with the smaller side: a 240 by 300 view gives size 240, stroke
        // 20 and radius 100, so the stroke's outer edge sits 10 px inside the bounds.
        float stroke = size / 12;
        float radius = size / 2 - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xffdddddd);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // 进度弧从顶部顺时针画
        ringPaint.setColor(0xff4cd964);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Sweep is 360 times progress over 100, so 25 gives 90 degrees; the stored value is used
        // as given, with no clamping.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // Shifting the baseline by half of descent plus ascent centres the glyphs vertically on cy
        // instead of resting them on it.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
