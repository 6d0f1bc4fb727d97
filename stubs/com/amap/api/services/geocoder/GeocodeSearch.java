// Stand-in for the AMap search SDK's GeocodeSearch (not served): names a point after the nearest entry
// of the local POI table (province, city, district, township, and the street address when that entry
// is within the query radius), on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalPois;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LocalPois.Entry nearest = null;
        int best = Integer.MAX_VALUE;
        for (LocalPois.Entry entry : LocalPois.all()) {
            int distance = LocalPois.distance(query.getPoint(), entry.point);
            if (distance < best) {
                best = distance;
                nearest = entry;
            }
        }
        RegeocodeAddress address = null;
        if (nearest != null) {
            String region = nearest.province + (nearest.city.equals(nearest.province) ? "" : nearest.city)
                    + nearest.district + nearest.township;
            address = new RegeocodeAddress(best <= query.getRadius() ? region + nearest.address : region,
                    nearest.township);
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
