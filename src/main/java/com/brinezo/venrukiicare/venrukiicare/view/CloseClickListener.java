/*
 * Click handler that only dismisses the settings popup it was built with; the popup attaches it to
 * its close area.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SettingPopupWindow popupWindow;

    CloseClickListener(SettingPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss ();
    }
}
