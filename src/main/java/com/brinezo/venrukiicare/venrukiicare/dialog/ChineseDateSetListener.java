/*
 * Confirm handler for the constructor's picker: builds the chosen date as text, posts it on the
 * default EventBus, then dismisses.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.event.DateSelectedEvent;

import de.greenrobot.event.EventBus;

class ChineseDateSetListener implements View.OnClickListener {
    final SettingPopup popup;

    ChineseDateSetListener(SettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {

        // Indices map to values by offset: year index 74, month 0 and day 4 give "2024年1月5日".
        String date = popup.yearWheel.getCurrentItem() + 1950 + "年" + (popup.monthWheel.getCurrentItem() + 1) + "月" + (popup.dayWheel.getCurrentItem() + 1) + "日";

        EventBus.getDefault().post(new DateSelectedEvent(date));
        popup.dismiss();

    }
}
