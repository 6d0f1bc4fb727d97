/*
 * Delayed task that shows one popup child and slides it up from 600 pixels below its resting place
 * to 0 over 400 ms, using a bounce evaluator.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class ChildShowRunnable implements Runnable {

    final SettingPopupWindow popupWindow;

    final View child;

    ChildShowRunnable(SettingPopupWindow popupWindow, View child) {
        this.popupWindow = popupWindow;
        this.child = child;
    }

    @Override
    public void run() {
        // The popup hides each child before posting this task, so the child must be made visible
        // again before its animation starts.
        child.setVisibility(View.VISIBLE);
        // 从下方弹入的动画
        ValueAnimator BouncyAnim = ObjectAnimator.ofFloat
                (child, "translationY", 600, 0);
        BouncyAnim.setDuration (400);
        BounceEvaluator bounceEvaluator = new BounceEvaluator();
        bounceEvaluator.setTension(250);
        BouncyAnim.setEvaluator (bounceEvaluator);
        BouncyAnim.start ();
    }
}
