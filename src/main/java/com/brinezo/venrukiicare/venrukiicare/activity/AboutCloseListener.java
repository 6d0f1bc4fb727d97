/*
 * Click listener that finishes the AboutActivity it was built with, so any tap on the attached
 * view closes that screen.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutCloseListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.finish();
    }
}
