// Stand-in for the AMap map SDK's Polyline (not served): a line kept on the map that owns it.
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final View view;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options, List<Polyline> owner, View view) {
        this.owner = owner;
        this.view = view;
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }

    public void remove() {
        owner.remove(this);
        view.postInvalidate();
    }
}
