/*
 * Swings a map marker from side to side through a repeating ValueAnimator. start and stop control
 * the animator. setRunning decides whether its updates reach the marker, so the swing can pause
 * without stopping the timing.
 */
package com.brinezo.venrukiicare.venrukiicare.util.marker;

import android.animation.ValueAnimator;

import com.amap.api.maps.model.Marker;

/**
 * 车机运动时的marker动画：marker左右来回摆动
 */
public class MarkerAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final Marker marker;
    private final ValueAnimator animator;
    /**
     * Starts false, so after start the marker stays still until setRunning(true).
     */
    private boolean running;

    /**
     * Must be built on a looper thread (the main thread); the animation runs there.
     */
    public MarkerAnimator(Marker marker) {
        this.marker = marker;
        // -15° to 15° and back, one swing every 500 ms, until stop
        animator = ValueAnimator.ofFloat(-15f, 15f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
    }

    /**
     * While false the animation keeps its pace but leaves the marker alone.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void start() {
        animator.start();
    }

    /**
     * Ends the animation and turns the marker back upright.
     */
    public void stop() {
        animator.cancel();
        // Cancelling first keeps a pending update from tilting the marker again after it is set
        // upright.
        marker.setRotateAngle(0);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (running) {
            // ofFloat values come back boxed as Float, hence the cast.
            marker.setRotateAngle((Float) animation.getAnimatedValue());
        }
    }
}
