/*
 * Starts navigation to one list item when its page's navigation area is clicked. The item is
 * looked up in the adapter's list at click time, and its latitude and longitude are passed in that
 * order.
 */
package com.brinezo.venrukiicare.venrukiicare.adapter;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.brinezo.venrukiicare.venrukiicare.util.MapNavigator;

class PoiClickListener implements View.OnClickListener {
    final PioViewPagerAdapter adapter;
    final int position;

    PoiClickListener(PioViewPagerAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        MapNavigator.navigateTo(adapter.items.get(this.position).getLatLonPoint().getLatitude(), adapter.items.get(this.position).getLatLonPoint().getLongitude());
    }
}
