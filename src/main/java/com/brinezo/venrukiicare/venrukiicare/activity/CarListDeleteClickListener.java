/*
 * Per-row delete button. It keeps the row position given when the adapter creates it, and on click
 * asks the adapter's CarListActivity to delete the car at that position.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

class CarListDeleteClickListener implements View.OnClickListener {
    final CarListActivity.CarListAdapter adapter;

    final int position;

    CarListDeleteClickListener(CarListActivity.CarListAdapter carlistadapter, int position) {
        adapter = carlistadapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.deleteCar(position);
    }
}
