/*
 * Dismisses the picker when the cancel button of show(View)'s layout is clicked; nothing is
 * posted.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SettingPopup popup;

    CancelClickListener(SettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        popup.dismiss();

    }
}
