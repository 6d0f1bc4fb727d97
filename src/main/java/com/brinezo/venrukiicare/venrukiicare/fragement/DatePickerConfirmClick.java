/*
 * Confirm-button handler for MessageFragment's date dialog: it shows the picked date as a
 * year-month-day toast and then cancels the dialog.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.AlertDialog;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class DatePickerConfirmClick implements android.view.View.OnClickListener {

    final MessageFragment fragment;
    final AlertDialog dialog;

    DatePickerConfirmClick(MessageFragment messageFragment, AlertDialog alertDialog) {
        fragment = messageFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // the year picker starts at 1950, month and day pickers at 1
        ToastUtil.showToast((1950 + fragment.yearPicker.getCurrentItem()) + "-" + (1 + fragment.monthPicker.getCurrentItem()) + "-" + (1 + fragment.dayPicker.getCurrentItem()));
        // For example, picker positions 70, 0 and 14 give the toast 2020-1-15; the dialog is
        // closed after the toast is queued.
        dialog.cancel();
    }
}
