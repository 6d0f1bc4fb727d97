/*
 * Turns a SeekBar's progress into a time of day. Every progress change recomputes timeText before
 * the caller's listener hears of it, and getText hands that string to the parent class for
 * display. The bar registers itself as its own SeekBar listener and keeps the caller's listener
 * aside, forwarding all three callbacks when one is set.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * 选择一天中时间的SeekBar：0到max对应一天的00:00到24:00(显示为23:59)，滑块上方显示所选时间
 */
public class TimeSeekBar extends NumberSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * 当前选择的时间，格式HH:mm
     */
    public String timeText;
    private OnSeekBarChangeListener changeListener;

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        timeText = toTime(getProgress());
        // Calls the super version directly, since the override below only stores the caller's
        // listener and would never install this class.
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * 文字上、下间距
     */
    public void setTextPadding(int top, int bottom) {
        setTextPadding(0, top, 0, bottom);
    }

    /**
     * The listener is called after timeText has been updated.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Progress max is 24:00, shown as 23:59; with max 1440 the progress is the minute of the day.
     */
    private String toTime(int progress) {
        // Scales progress to minutes by integer division: with max 96, progress 50 gives
        // 50*1440/96 = 750, shown as 12:30; progress at max gives 1440, capped to 1439, so 23:59.
        int minutes = Math.min(progress * 24 * 60 / getMax(), 24 * 60 - 1);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    @Override
    protected String getText() {
        return timeText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        timeText = toTime(progress);
        if (changeListener != null) {
            changeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (changeListener != null) {
            changeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(seekBar);
        }
    }
}
