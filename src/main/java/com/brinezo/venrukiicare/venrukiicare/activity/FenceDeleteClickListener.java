/*
 * Per-row delete button for the fence list. On click it passes the adapter's fences list and the
 * row position captured at creation to FenceAcitity.deleteFence.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

class FenceDeleteClickListener implements View.OnClickListener {
    final FenceAcitity.FenceAdapter adapter;

    final int position;

    FenceDeleteClickListener(FenceAcitity.FenceAdapter fenceadapter, int position) {
        adapter = fenceadapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.deleteFence(adapter.fences, position);
    }
}
