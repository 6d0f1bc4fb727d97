// Stand-in for the AMap search SDK's PoiSearch (not served): answers a keyword search from the local
// POI table (keyword in the title or type), within the bound if one is set, nearest first when the
// bound asks for it, one page per call, on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        for (LocalPois.Entry entry : LocalPois.all()) {
            if (!(entry.title.contains(query.keyword) || entry.type.contains(query.keyword))
                    || !isEmpty(query.category) && !entry.type.contains(query.category)
                    || !isEmpty(query.city) && !entry.city.startsWith(query.city)) {
                continue;
            }
            PoiItem item = new PoiItem(entry.point, entry.title, entry.address);
            if (bound != null) {
                int distance = LocalPois.distance(bound.center, entry.point);
                if (distance > bound.radius) {
                    continue;
                }
                item.setDistance(distance);
            }
            found.add(item);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int from = Math.min(query.pageNum * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)),
                (found.size() + query.pageSize - 1) / query.pageSize);
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) { this.pageSize = Math.max(pageSize, 1); }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        // radius in metres
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = isDistanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
