/*
 * Animation callback for LocationFragment that acts only when the animation ends; the start and
 * repeat callbacks do nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the current-location panel only once its show animation has ended.
 */
class ShowPanelAnimationListener
        implements Animation.AnimationListener {
    final LocationFragment fragment;

    ShowPanelAnimationListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Until the animation ends the layout keeps whatever visibility it had, for example
        // INVISIBLE after HidePanelAnimationListener ran.
        fragment.currentLocationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
