package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.support.v4.view.ViewPager;

/**
 * Listener that moves the fragment's pager selection.
 */
class LocationPageListener
        implements ViewPager.f {
    final LocationFragment fragment;

    LocationPageListener(LocationFragment locationFragment)
    {
        fragment = locationFragment;
    }

    @Override
    public void a(int position, float paramFloat, int paramInt)
    {

    }

    @Override
    public void a(int position) {
        // Does nothing until the fragment has a pager.
        if (fragment.pager != null) {
            if (position == 0) {
                fragment.pager.select(fragment.pageList.size() - 1);
            }

            fragment.pager.select(position - 1);

        }
    }

    @Override
    public void b(int i) {

    }
}
