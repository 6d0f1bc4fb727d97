/*
 * Mirrors a seek bar into SafeAreaActivity. Each progress value, whether dragged or set from code,
 * becomes fenceRadius and, once the map circle exists, that circle's radius in the same units.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.widget.SeekBar;

class SafeAreaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SafeAreaActivity activity;

    SafeAreaSeekBarListener(SafeAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //围栏半径跟随seekbar，重画围栏
        activity.fenceRadius = progress;
        if (activity.circle != null) {
            activity.circle.setRadius(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
