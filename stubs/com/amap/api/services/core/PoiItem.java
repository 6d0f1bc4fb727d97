// Stand-in for the AMap search SDK's PoiItem (not served): one point of interest in a search result.
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private int distance = -1;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getTitle() { return title; }
    // the address
    public String getSnippet() { return snippet; }
    // metres from the search centre, -1 when the search had no centre
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
}
