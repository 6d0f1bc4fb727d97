/*
 * Keeps the day wheel in step with the year and month wheels. A year or month wheel stopping calls
 * onItemSelected, which rebuilds the day wheel's adapter for that month's length. All three wheels
 * are read by index. The year comes from firstYear plus the year index, and the month index is
 * used directly as a Calendar month.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.listener;

import com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter.NumericWheelAdapter;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.lib.WheelView;

import java.util.Calendar;

/**
 * 年或月滚轮停下时，日滚轮改为该年该月的天数；原先选的日超过月末时停在月末
 */
public class DayRangeListener implements OnItemSelectedListener {
    final WheelView yearWheel, monthWheel, dayWheel;
    /** 年滚轮第一项的年份 */
    final int firstYear;

    public DayRangeListener(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel, int firstYear) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.firstYear = firstYear;
    }

    @Override
    public void onItemSelected(Object item) {
        // clear() wipes the current time, so only the year, month and day set next count towards
        // the month length.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based, so month wheel index 0 must be January; day 1 keeps the
        // date valid for every month.
        calendar.set(firstYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Day indexes are 0-based. For example, index 30 (the 31st) in a 30-day month becomes
        // index 29, the 30th.
        int day = Math.min(dayWheel.getCurrentItem(), days - 1);
        // The adapter is replaced before the index is set, so the index is applied against the new
        // range.
        dayWheel.setAdapter(new NumericWheelAdapter(1, days));
        dayWheel.setCurrentItem(day);
    }
}
