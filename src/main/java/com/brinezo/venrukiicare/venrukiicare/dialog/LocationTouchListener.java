package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;

class LocationTouchListener
    implements android.view.View.OnTouchListener
{

    final LocationPowerPopup popup;

    LocationTouchListener(LocationPowerPopup locationpowerpopup)
    {
        popup = locationpowerpopup;
    }

    // Dismisses the popup when a touch is released below the top of the dialog layout
    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        int i = popup.contentView.findViewById(R.id.rl_location_dialog).getTop();
        int j = (int)motionevent.getY();
        // Action 1 is ACTION_UP, so the popup closes on release, not on press.
        if (motionevent.getAction() == 1 && j > i)
        {
            popup.dismiss();
        }
        // Returning true consumes every touch, including down and move events, even when nothing
        // is dismissed.
        return true;
    }
}
