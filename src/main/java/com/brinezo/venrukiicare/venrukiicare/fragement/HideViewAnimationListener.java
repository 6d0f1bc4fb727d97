/*
 * When the animation it is attached to ends, sets LocationFragment's poiPager to INVISIBLE. Start
 * and repeat events are ignored, so the pager stays shown while the animation runs.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener
        implements Animation.AnimationListener {

    final LocationFragment fragment;

    HideViewAnimationListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.poiPager.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
