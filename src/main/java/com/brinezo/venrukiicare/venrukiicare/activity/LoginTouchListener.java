/*
 * Touch listener for the login screen that hides the soft keyboard for whichever view has focus,
 * on any touch.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity loginActivity;

    LoginTouchListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * The boolean from KeyboardUtils is returned unchanged; true tells Android the touch was
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸时隐藏键盘
        return KeyboardUtils.hideKeyboardOnTouch(loginActivity, loginActivity.getCurrentFocus());
    }
}
