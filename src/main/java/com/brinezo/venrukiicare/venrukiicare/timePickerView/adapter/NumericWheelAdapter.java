/*
 * Serves a consecutive integer range, from min to max inclusive, as wheel items without any
 * backing list.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter;

public class NumericWheelAdapter implements WheelAdapter {
    private static final int DEFAULT_MIN_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 9;

    // Values
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        // The item at index i is minValue + i. With a range of 1 to 12, index 0 gives 1 and index
        // 11 gives 12, while index 12 falls outside and gives 0.
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        // The argument is unboxed as an Integer and is not range-checked, so indexOf(5) with
        // minValue 1 returns 4.
        return (int) o - minValue;
    }
}
