// Stand-in for the AMap map SDK's WalkRouteOverlay (not served): draws a walking path on an AMap as one
// line with start and end markers, plus a dot at each step when node icons are visible.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteOverlay {
    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    private final WalkPath walkPath;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Marker> nodeMarkers = new ArrayList<Marker>();
    private Polyline routeLine;
    private boolean nodeIconVisible = true;

    /**
     * The context goes unused and the icons are coloured dots drawn here, whereas AMap's overlay
     * uses packaged icon images.
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        walkPath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().color(0xFF6DB74D).width(18f).add(startPoint);
        for (WalkStep step : walkPath.getSteps()) {
            if (!step.getPolyline().isEmpty()) {
                Marker node = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(toLatLng(step.getPolyline().get(0))).icon(dot(0xFF1E88E5, 16)));
                node.setVisible(nodeIconVisible);
                nodeMarkers.add(node);
            }
            for (LatLonPoint point : step.getPolyline()) {
                options.add(toLatLng(point));
            }
        }
        options.add(endPoint);
        routeLine = mAMap.addPolyline(options);
        addStartAndEndMarker();
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()));
        markers.add(startMarker);
        markers.add(endMarker);
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return dot(0xFF43A047, 32);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return dot(0xFFE53935, 32);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        markers.clear();
        nodeMarkers.clear();
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (routeLine != null) {
            routeLine.remove();
        }
    }

    // moves the camera so the whole route shows
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static BitmapDescriptor dot(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
