/*
 * Maps a gravity direction to the resource id of a slide animation.
 */
package com.brinezo.venrukiicare.venrukiicare.timePickerView.util;

import android.view.Gravity;

import com.brinezo.venrukiicare.venrukiicare.R;

public class AnimationHelper {
    private static final int NO_ANIMATION = -1;

    /**
     * 获取滑入或滑出动画的资源id
     */
    public static int getSlideAnimation(int direction,
                                        boolean isSlideInAnim) {
        int slideAnim = NO_ANIMATION;
        // Only Gravity.TOP is handled, and it maps to slide_in_bottom or slide_out_bottom. Any
        // other direction returns -1, meaning no animation.
        switch (direction) {
            case Gravity.TOP:
                slideAnim = isSlideInAnim ? R.anim.slide_in_bottom : R.anim
                        .slide_out_bottom;
                break;

            default:
                break;
        }
        return slideAnim;
    }
}
