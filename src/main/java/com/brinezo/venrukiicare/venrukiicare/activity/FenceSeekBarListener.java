/*
 * Keeps an AddFenceActivity's fence radius in step with a seek bar. Every progress change, dragged
 * by the user or set from code, is written to fenceRadius. Once the circle exists, the circle is
 * resized to the same value.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.widget.SeekBar;

class FenceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AddFenceActivity activity;

    FenceSeekBarListener(AddFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //围栏半径跟随seekbar，重画围栏
        activity.fenceRadius = progress;
        if (activity.fenceCircle != null) {
            activity.fenceCircle.setRadius(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
