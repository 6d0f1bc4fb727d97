/*
 * Touch listener for BoundDevice_Activity views. Each touch is handed to
 * KeyboardUtils.hideSoftInputOnTouch with the currently focused view, and that call's result
 * decides whether the touch is consumed.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class BoundDeviceTouchListener implements View.OnTouchListener {
    final BoundDevice_Activity activity;

    BoundDeviceTouchListener(BoundDevice_Activity bounddevice_activity) {
        activity = bounddevice_activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return KeyboardUtils.hideSoftInputOnTouch(activity, activity.getCurrentFocus());
    }
}
