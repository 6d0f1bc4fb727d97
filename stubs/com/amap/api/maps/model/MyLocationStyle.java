// Stand-in for the AMap map SDK's MyLocationStyle (not served): how the my-location point and its
// accuracy circle are drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int radiusFillColor = 0x180000FF;
    private float strokeWidth = 1f;

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    /**
     * The width is stored but never drawn, unlike AMap's accuracy-circle border.
     */
    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public int getRadiusFillColor() { return radiusFillColor; }
}
