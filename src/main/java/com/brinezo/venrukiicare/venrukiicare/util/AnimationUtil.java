/*
 * Builds a short press animation, shrink then spring back, that callers start on a tapped view.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 点击动画工具类
 */
public class AnimationUtil {

    /**
     * A new animation on each call: the view shrinks to 80% around its centre over 100 ms and
     * springs back.
     */
    public static Animation getClickAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // One repeat in REVERSE mode plays the shrink backwards, so the whole effect lasts 200 ms
        // and ends at full size.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
