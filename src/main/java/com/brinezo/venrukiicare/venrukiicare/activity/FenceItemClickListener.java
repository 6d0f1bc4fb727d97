/*
 * Opens SafeAreaActivity for a tapped fence row, passing the ID of the safeList entry at that
 * index as the "update_id" extra. The index is logged first.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinezo.venrukiicare.venrukiicare.util.AppLog;

class FenceItemClickListener implements AdapterView.OnItemClickListener {
    final FenceAcitity activity;

    FenceItemClickListener(FenceAcitity fenceacitity) {
        activity = fenceacitity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        AppLog.log("wssssss", String.valueOf(i));
        Intent intent = new Intent(activity, SafeAreaActivity.class);
        // The clicked index i is used directly on safeList, so safeList must hold the same
        // entries, in the same order, as the list view shows.
        intent.putExtra("update_id", activity.safeList.get(i).ID);
        activity.startActivity(intent);
    }
}
