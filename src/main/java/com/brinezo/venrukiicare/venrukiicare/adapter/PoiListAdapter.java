/*
 * Feeds a list view with one row per point of interest, showing only its title. Rows are reused:
 * getView inflates a layout only when no old row is passed, and ViewHolder.from caches the title
 * view in the row's tag so later binds skip the lookup. Item ids are the positions.
 */
package com.brinezo.venrukiicare.venrukiicare.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
    private List<PoiItem> items;

    public PoiListAdapter(List<PoiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the application context, not from an activity's.
            convertView = View.inflate(BaseApplication.getAppContext(), R.layout.safearea_search_listitem, null);
        }
        ViewHolder holder = ViewHolder.from(convertView);
        String title = items.get(position).getTitle();
        holder.nameView.setText(title);
        return convertView;
    }


    static class ViewHolder {
        private TextView nameView;

        public ViewHolder(View converView) {
            nameView = (TextView) converView.findViewById(R.id.tv_safearea_name);
        }

        /**
         * A row seen for the first time has no tag, so a holder is built and stored; every later
         * call for that row returns the same holder.
         */
        public static ViewHolder from(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
