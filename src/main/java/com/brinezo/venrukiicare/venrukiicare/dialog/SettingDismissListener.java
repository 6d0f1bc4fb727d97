/*
 * Click listener that dismisses the given SettingPopup, checking isShowing() first so a click on a
 * popup that is already closed does nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.View;

class SettingDismissListener
    implements android.view.View.OnClickListener
{

    final SettingPopup popup;

    SettingDismissListener(SettingPopup settingpopup)
    {
        popup = settingpopup;
    }

    @Override
    public void onClick(View view)
    {
        if (popup.isShowing())
        {
            popup.dismiss();
        }
    }
}
