/*
 * Animation callback for LocationFragment that acts only when the animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the current-location panel once its hide animation has ended.
 */
class HidePanelAnimationListener
        implements Animation.AnimationListener {
    final LocationFragment fragment;

    HidePanelAnimationListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the panel's layout space reserved, unlike GONE;
        // ShowPanelAnimationListener later sets the same view back to VISIBLE.
        fragment.currentLocationLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
