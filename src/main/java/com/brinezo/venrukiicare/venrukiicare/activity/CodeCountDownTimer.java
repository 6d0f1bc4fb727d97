/*
 * Countdown for the verification-code button of RetrievePass_Activity. Each tick writes the
 * remaining whole seconds into the button label and keeps the button unclickable. When the
 * countdown finishes, a fixed label is restored and the button becomes clickable again.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer
{
    final RetrievePass_Activity activity;
    CodeCountDownTimer(RetrievePass_Activity retrievepassactivity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        activity = retrievepassactivity;
    }

    @Override
    public void onFinish()
    {
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division truncates, so 59,999 ms left shows as 59.
        activity.getCodeButton.setText((new StringBuilder()).append(millisUntilFinished / 1000L).append("\u79D2\u540E\u83B7\u53D6").toString());
        activity.getCodeButton.setClickable(false);
    }
}
