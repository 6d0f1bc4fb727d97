/*
 * Click listener that closes the track playback screen by finishing its activity, whatever view
 * was clicked.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

class PlayBackCloseListener implements View.OnClickListener {

    final PlayBackActivity activity;

    PlayBackCloseListener(PlayBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
