/*
 * Draws an AMap walking route with its own start and end icons. The base overlay first places its
 * markers, then those markers are removed and replacements are added using the overridden icon
 * methods.
 */
package com.brinezo.venrukiicare.venrukiicare.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.brinezo.venrukiicare.venrukiicare.R;

public class CustomWalkRouteOverlay extends WalkRouteOverlay {
    public int routeColor;
    public float routeWidth;

    public CustomWalkRouteOverlay(Context context, AMap amap,
                                  WalkPath path, LatLonPoint start,
                                  LatLonPoint end) {
        // All route data is handed to WalkRouteOverlay, and this subclass changes only how the two
        // end markers look.
        super(context, amap, path, start, end);
    }

    @Override
    protected void addStartAndEndMarker() {
        super.addStartAndEndMarker();
        // The base step's pair leaves the map, then startMarker and endMarker are reassigned to
        // markers built from the two icon overrides below.
        startMarker.remove();
        endMarker.remove();
        // The replacements are placed at the base overlay's startPoint and endPoint and drawn with
        // the icons returned by the two methods below.
        startMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint).icon(getStartBitmapDescriptor()));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(getEndBitmapDescriptor()));
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        // Each call builds a fresh descriptor from the drawable resource test.
        return new BitmapDescriptorFactory().fromResource(R.drawable.test);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        // Each call builds a fresh descriptor from the user_location mipmap.
        return new BitmapDescriptorFactory().fromResource(R.mipmap.user_location);
    }


}
