/*
 * Blur callback for the playback screen: once the blur finishes it opens the DatePickerBlur
 * activity, with the window transition animation switched off.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;

import com.brinezo.venrukiicare.venrukiicare.util.blur.BlurCallback;

class PlayBackDatePickerListener implements BlurCallback{
    final PlayBackActivity activity;

    PlayBackDatePickerListener(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlurComplete() {
        Intent intent = new Intent(activity, DatePickerBlur.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
