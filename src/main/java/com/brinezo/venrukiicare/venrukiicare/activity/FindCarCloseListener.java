/*
 * Click listener that holds a FindCarActivity and calls finish on it for any click, making the
 * attached view that screen's close control.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

class FindCarCloseListener implements View.OnClickListener {
    final FindCarActivity findCarActivity;

    FindCarCloseListener(FindCarActivity findCarActivity) {
        this.findCarActivity = findCarActivity;
    }

    @Override
    public void onClick(View v) {
        findCarActivity.finish();
    }
}
