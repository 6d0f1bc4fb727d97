// Stand-in for the AMap map SDK's Marker (not served): keeps its state on the map that owns it and asks
// the map view to redraw when it changes.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final View view;
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile float rotateAngle;
    private volatile boolean visible = true;
    private Object object;
    private final float anchorU;
    private final float anchorV;
    private final float zIndex;

    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        this.owner = owner;
        this.view = view;
        position = options.getPosition();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        zIndex = options.getZIndex();
    }

    // may be called from any thread, e.g. an animation thread
    public void setPosition(LatLng position) {
        this.position = position;
        view.postInvalidate();
    }

    public LatLng getPosition() { return position; }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.postInvalidate();
    }

    public BitmapDescriptor getIcon() { return icon; }

    // degrees, counter-clockwise
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        view.postInvalidate();
    }

    public float getRotateAngle() { return rotateAngle; }

    public void setVisible(boolean visible) {
        this.visible = visible;
        view.postInvalidate();
    }

    public boolean isVisible() { return visible; }

    public void setObject(Object object) { this.object = object; }
    public Object getObject() { return object; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getZIndex() { return zIndex; }

    public void remove() {
        owner.remove(this);
        view.postInvalidate();
    }
}
