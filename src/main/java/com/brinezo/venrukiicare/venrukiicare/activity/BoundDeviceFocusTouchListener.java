/*
 * Touch listener that passes each touch on its view, together with the activity's focused view, to
 * KeyboardUtils.hideSoftInputOnTouch. It returns that call's result as the consumed flag.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class BoundDeviceFocusTouchListener implements View.OnTouchListener
{
    final BoundDevice_Activity activity;

    BoundDeviceFocusTouchListener(BoundDevice_Activity bounddevice_activity) {
        activity = bounddevice_activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return KeyboardUtils.hideSoftInputOnTouch(activity, activity.getCurrentFocus());
    }
}
