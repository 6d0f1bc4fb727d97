// Stand-in for the AMap map SDK's NaviPara (not served): target and style of a navigation request.
package com.amap.api.maps.model;

public class NaviPara {
    private LatLng targetPoint;
    private int naviStyle;

    public void setTargetPoint(LatLng targetPoint) { this.targetPoint = targetPoint; }
    public LatLng getTargetPoint() { return targetPoint; }
    public void setNaviStyle(int naviStyle) { this.naviStyle = naviStyle; }
    public int getNaviStyle() { return naviStyle; }
}
