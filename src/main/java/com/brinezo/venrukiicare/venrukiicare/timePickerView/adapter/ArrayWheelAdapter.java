/*
 * Adapts an ArrayList to the wheel adapter contract so a wheel can show list entries by index.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    // items
    private ArrayList<T> items;
    private int visibleCount;
    public static final int DEFAULT_ITEM_COUNT = 4;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_ITEM_COUNT);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int visibleCount) {
        this.items = items;
        this.visibleCount = visibleCount;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
