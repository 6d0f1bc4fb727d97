/*
 * Pages through a list of map points of interest, with one inflated card per item showing its
 * title, snippet and distance. Each card has a navigation area that starts route guidance to that
 * item through PoiClickListener. The list field is package-visible because that listener reads
 * items by position when clicked. Each page's view is both added to the container and returned as
 * its key, which is why isViewFromObject compares by identity and destroyItem removes the key
 * itself.
 */
package com.brinezo.venrukiicare.venrukiicare.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.brinezo.venrukiicare.venrukiicare.R;

import java.util.ArrayList;

public class PioViewPagerAdapter extends PagerAdapter {
    ArrayList<PoiItem> items;
    private Activity activity;

    /**
     * @param items :需要展示的数据
     */
    public PioViewPagerAdapter(Activity activity, ArrayList<PoiItem> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {

        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PoiItem item = this.items.get(position);
        String name = item.getTitle();
        String address = item.getSnippet();
        int distance = item.getDistance();
        // Inflated without a parent; the container receives the view below.
        View view = this.activity.getLayoutInflater().inflate(R.layout.poiviewpage_item, null);
        TextView nameView = (TextView) view.findViewById(R.id.poi_tv_adrressname);
        TextView addressView = (TextView) view.findViewById(R.id.poi_tv_detailedaddress);
        TextView distanceView = (TextView) view.findViewById(R.id.poi_tv_distance);
        LinearLayout navigationLayout = (LinearLayout) view.findViewById(R.id.ll_location_daohang);
        navigationLayout.setOnClickListener(new PoiClickListener(this, position));
        nameView.setText(name);

        addressView.setText(address);

        // Distance is shown as whole meters, e.g. 350 gives "距离:350米".
        distanceView.setText("距离:" + distance + "米");
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }


}
