/*
 * Callback that receives the selected wheel item as a plain Object.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.listener;

public interface OnItemSelectedListener {
    void onItemSelected(Object item);
}
