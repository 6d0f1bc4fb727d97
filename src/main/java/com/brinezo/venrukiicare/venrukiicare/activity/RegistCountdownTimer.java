/*
 * Countdown shown on the registration screen's get-code button: each tick shows the remaining
 * whole seconds and keeps the button unclickable, and on finish the label and clickability return.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.CountDownTimer;

/**
 * 验证码倒计时
 */
class RegistCountdownTimer extends CountDownTimer {
    final Regist_Activity activity;

    RegistCountdownTimer(Regist_Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59800 ms left shows 59.
        activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒后获取");
        activity.getCodeButton.setClickable(false);
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setClickable(true);
    }
}
