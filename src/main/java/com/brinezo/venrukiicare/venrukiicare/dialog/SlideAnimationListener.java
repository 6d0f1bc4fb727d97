/*
 * Animation listener tied to a SettingPopup whose start, repeat and end callbacks all have empty
 * bodies, so attaching it adds no behaviour to the animation.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.view.animation.Animation;

/**
 * Listener of the slide set built by createSlideAnimation. The set has no fill-after, so when it
 * ends the view is back at its laid-out place and nothing is left to undo.
 */
class SlideAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final SettingPopup popup;

    SlideAnimationListener(SettingPopup settingpopup)
    {
        popup = settingpopup;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }
}
