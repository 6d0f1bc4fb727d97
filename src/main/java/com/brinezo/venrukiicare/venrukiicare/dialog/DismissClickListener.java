/*
 * Dismisses the picker when the constructor layout's cancel button is clicked, posting no date.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SettingPopup popup;

    DismissClickListener(SettingPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {

        popup.dismiss();

    }
}
