/*
 * Defines the contract a wheel uses to read items by position, count them and locate one.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter;

public interface WheelAdapter<T> {
    public T getItem(int index);

    /**
     * 获取项目的数量
     */
    public int getItemsCount();

    public int indexOf(T o);
}
