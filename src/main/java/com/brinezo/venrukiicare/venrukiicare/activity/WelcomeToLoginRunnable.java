/*
 * Runnable that opens LoginActivity from WelCome_Activity and then finishes the welcome screen, so
 * back does not return to it.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;

class WelcomeToLoginRunnable implements Runnable {
    final WelCome_Activity activity;

    WelcomeToLoginRunnable(WelCome_Activity welcome_activity) {
        activity = welcome_activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
