package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.support.v4.view.ViewPager;

/**
 * Listener that highlights the marker of the POI on the selected pager page (page p shows POI p-1).
 */
class LocationPageListener
        implements ViewPager.OnPageChangeListener {
    final LocationFragment fragment;

    LocationPageListener(LocationFragment locationFragment)
    {
        fragment = locationFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position) {
        // Does nothing until the fragment has POI markers.
        if (fragment.poiMarkerManager != null) {
            if (position == 0) {
                fragment.poiMarkerManager.highlightMarker(fragment.poiItems.size() - 1);
            } else {
                fragment.poiMarkerManager.highlightMarker(position - 1);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
