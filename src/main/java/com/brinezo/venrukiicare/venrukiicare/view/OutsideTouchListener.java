/*
 * Touch listener on the popup's root layout that dismisses the popup when a finger lifts above the
 * top of the pop_layout view. It consumes every touch event it receives.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinezo.venrukiicare.venrukiicare.R;

class OutsideTouchListener implements View.OnTouchListener {

    final SettingPopupWindow popupWindow;

    final RelativeLayout layout;

    OutsideTouchListener(SettingPopupWindow popupWindow, RelativeLayout layout) {
        this.popupWindow = popupWindow;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = layout.findViewById (R.id.pop_layout).getTop ();
        int y = (int) event.getY ();
        // Only the release counts, so a drag that starts above the content but ends inside it does
        // not close the popup.
        if (event.getAction () == MotionEvent.ACTION_UP) {
            if (y < top) {
                popupWindow.dismiss ();
            }
        }
        // Returning true for every action, including DOWN, keeps the layout receiving the MOVE and
        // UP events of the same gesture.
        return true;
    }
}
