/*
 * Confirm handler for show(View)'s picker: shows the date as a toast, posts it on the default
 * EventBus, then dismisses.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.event.DateSelectedEvent;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import de.greenrobot.event.EventBus;

class DateSetListener implements View.OnClickListener {
    final SettingPopup popup;

    DateSetListener(SettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // No zero padding: year index 74, month 2 and day 8 give "2024-3-9".
        String date = popup.yearWheel.getCurrentItem() + 1950 + "-" + (popup.monthWheel.getCurrentItem() + 1) + "-" + (popup.dayWheel.getCurrentItem() + 1);
        ToastUtil.showToast(date);
        EventBus.getDefault().post(new DateSelectedEvent(date));
        popup.dismiss();
    }
}
