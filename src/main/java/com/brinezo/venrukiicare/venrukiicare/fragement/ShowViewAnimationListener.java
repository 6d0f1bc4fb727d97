/*
 * When the attached animation ends, sets poiPager to VISIBLE. It undoes
 * HideViewAnimationListener's effect on the same pager, and start and repeat events are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener
        implements Animation.AnimationListener {
    final LocationFragment fragment;

    ShowViewAnimationListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.poiPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
