/*
 * Callback interface that takes the int index of the wheel's center item.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.listener;

public interface OnItemChangedListener {
    /**
     * 当项目发生变化
     *
     * @param index 为当前轮中心项目index
     */
    void onItemChanged(int index);
}
