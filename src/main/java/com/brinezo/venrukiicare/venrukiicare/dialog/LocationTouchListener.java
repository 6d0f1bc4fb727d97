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
        int dialogTop = popup.contentView.findViewById(R.id.rl_location_dialog).getTop();
        int touchY = (int)motionevent.getY();
        // The popup closes on release, not on press.
        if (motionevent.getAction() == MotionEvent.ACTION_UP && touchY > dialogTop)
        {
            popup.dismiss();
        }
        // Returning true consumes every touch, including down and move events, even when nothing
        // is dismissed.
        return true;
    }
}
