/*
 * Click handler on a CarListActivity dialog. It closes the dialog and opens BoundDevice_Activity
 * with the "boundList" extra, so a successful binding there posts a car-list update and finishes
 * instead of opening MainActivity.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class CarListBoundClickListener implements View.OnClickListener {
    final Dialog dialog;

    final CarListActivity activity;

    CarListBoundClickListener(CarListActivity carlistactivity, Dialog dialog) {
        activity = carlistactivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, BoundDevice_Activity.class);
        intent.putExtra("boundList", "boundList");
        activity.startActivity(intent);
    }
}
