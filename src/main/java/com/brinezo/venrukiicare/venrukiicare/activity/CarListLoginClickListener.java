/*
 * Click handler on a CarListActivity dialog that closes the dialog and starts LoginActivity. The
 * intent is built from the application context, but startActivity is called on the activity, so no
 * new-task flag is needed.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

class CarListLoginClickListener implements View.OnClickListener {
    final Dialog dialog;

    final CarListActivity activity;

    CarListLoginClickListener(CarListActivity carlistactivity, Dialog dialog) {
        activity = carlistactivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(BaseApplication.getAppContext(), LoginActivity.class);
        activity.startActivity(intent);
    }
}
