/*
 * Click handler for pages of SettingFragment's pager adapter; it makes the photo image, edit
 * button and camera button visible and never hides them again.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;

class PagerAdapterClick
        implements View.OnClickListener {
    final SettingFragment.MyPagerAdapter adapter;

    PagerAdapterClick(SettingFragment.MyPagerAdapter myPagerAdapter) {
        adapter = myPagerAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.photoImage.setVisibility(View.VISIBLE);
        adapter.fragment.editButton.setVisibility(View.VISIBLE);
        adapter.fragment.cameraButton.setVisibility(View.VISIBLE);
    }
}
