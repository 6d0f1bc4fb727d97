// Stand-in for the AMap map SDK's Circle (not served): a circle in metres kept on the map that owns it.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final View view;
    private final LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;

    public Circle(CircleOptions options, List<Circle> owner, View view) {
        this.owner = owner;
        this.view = view;
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
    }

    public void setRadius(double radius) {
        this.radius = radius;
        view.postInvalidate();
    }

    public double getRadius() { return radius; }
    public LatLng getCenter() { return center; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }

    public void remove() {
        owner.remove(this);
        view.postInvalidate();
    }
}
