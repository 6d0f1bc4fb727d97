/*
 * Touch listener for the registration screen that hides the soft keyboard for the focused view;
 * the result of KeyboardUtils.hideKeyboard decides whether the touch counts as consumed.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class RegistTouchListener implements View.OnTouchListener {

    final Regist_Activity activity;

    RegistTouchListener(Regist_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //将软键盘隐藏掉
        return KeyboardUtils.hideKeyboard(activity, activity.getCurrentFocus());
    }
}
