/*
 * Reveals one view hidden by SettingPopup.animateChildren. It makes the view visible, then
 * animates translationY from 600 px to 0 over 400 ms with a BounceEvaluator of tension 250.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.view.BounceEvaluator;

class SlideInRunnable implements Runnable {
    final SettingPopup popup;
    final View view;

    SlideInRunnable(SettingPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{600.0f, 0.0f});
        animator.setDuration(400);
        BounceEvaluator evaluator;
        evaluator = new BounceEvaluator();
        evaluator.setTension(250);
        animator.setEvaluator(evaluator);
        animator.start();
    }
}
