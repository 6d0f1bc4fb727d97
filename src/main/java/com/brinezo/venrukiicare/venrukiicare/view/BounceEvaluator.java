/*
 * A TypeEvaluator that moves from start to end along a damped cosine, overshooting and settling.
 * Only tension changes the shape, which sets how fast the value swings.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.animation.TypeEvaluator;

/**
 * 弹跳估值器：数值越过终点后来回衰减振荡，最后停在终点
 */
public class BounceEvaluator implements TypeEvaluator<Number> {
    /**
     * Higher tension swings faster; 250 gives about one and a half swings per animation.
     */
    private float tension = 250;

    public void setTension(int tension) {
        // Only whole values can be set, though the field is a float.
        this.tension = tension;
    }

    /**
     * Damped spring from start to end that lands exactly on end at fraction 1.
     */
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        float end = endValue.floatValue();
        // At fraction 0 this is 1, so the result is start; at 1 the (1 - fraction) factor makes it
        // 0, so the result is exactly end. At 0.5 with tension 250 it is about exp(-3) * cos(5) *
        // 0.5, roughly 0.007, so the value is 99.3% of the way. Negative values mean overshoot
        // past end.
        double spring = Math.exp(-6 * fraction) * Math.cos(fraction * tension / 25f) * (1 - fraction);
        return (float) (start + (end - start) * (1 - spring));
    }
}
