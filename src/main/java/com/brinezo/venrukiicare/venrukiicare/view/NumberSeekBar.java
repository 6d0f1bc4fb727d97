/*
 * A SeekBar that draws its value as text above the thumb. setTextSize and setTextPadding call
 * updateTextSpace, which raises the top padding to the text's height so the bar moves down to make
 * room. onDraw draws the bar, then places the text centred over the thumb, kept inside the side
 * paddings. Setters that only change what is drawn just invalidate.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 在滑块上方显示当前数值的SeekBar；顶部内边距随文字大小自动加高，给文字留出位置
 */
public class NumberSeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom;
    private int textOffsetX, textOffsetY;
    private int min = 0;
    /**
     * Defaults 0 and 1 make the shown value equal the progress.
     */
    private int max = 1;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In pixels.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        updateTextSpace();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * 文字四周的间距(左、上、右、下)：上下决定文字区的高度，左右使文字在两端不超出控件
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        textPaddingLeft = left;
        textPaddingTop = top;
        textPaddingRight = right;
        textPaddingBottom = bottom;
        updateTextSpace();
    }

    /**
     * The shown value is min + progress * (max - min); (0, 1) shows the progress itself.
     */
    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
        invalidate();
    }

    /**
     * Moves the text from its place centred over the thumb, in pixels.
     */
    public void setTextOffset(int x, int y) {
        textOffsetX = x;
        textOffsetY = y;
        invalidate();
    }

    protected String getText() {
        // For example, with setMinMax(10, 15) and progress 3, the text is 10 + 3 * 5 = 25.
        return String.valueOf(min + getProgress() * (max - min));
    }

    private void updateTextSpace() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so descent - ascent is the full line height. For example, ascent
        // -28 and descent 7 give 35, plus the top and bottom text paddings.
        int textSpace = (int) Math.ceil(fm.descent - fm.ascent) + textPaddingTop + textPaddingBottom;
        // Only the top padding is replaced; any top padding set another way is overwritten.
        setPadding(getPaddingLeft(), textSpace, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText();
        float textWidth = textPaint.measureText(text);
        // The thumb's bounds are relative to the track, which is why the padding and thumb offset
        // are added next.
        Rect thumb = getThumb().getBounds();
        // the thumb is drawn shifted by paddingLeft - thumbOffset
        float x = getPaddingLeft() - getThumbOffset() + thumb.centerX() - textWidth / 2 + textOffsetX;
        // The text is clamped to the space between the side paddings. If it is wider than that
        // space, the max wins and it starts at textPaddingLeft.
        x = Math.max(textPaddingLeft, Math.min(x, getWidth() - textPaddingRight - textWidth));
        // drawText takes a baseline, so subtracting the negative ascent puts the text's top at
        // textPaddingTop.
        float y = textPaddingTop - textPaint.ascent() + textOffsetY;
        canvas.drawText(text, x, y, textPaint);
    }
}
