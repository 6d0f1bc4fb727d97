/*
 * Interpolator that returns 0 for any input, so an animation that uses it holds its start values
 * for its whole duration.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.view.animation.Interpolator;

class ZeroInterpolator implements Interpolator {

    final SlidingButton button;

    ZeroInterpolator(SlidingButton button) {
        this.button = button;
    }

    @Override
    public float getInterpolation(float input) {
        return 0;
    }
}
