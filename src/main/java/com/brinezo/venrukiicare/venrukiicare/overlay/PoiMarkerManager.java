/*
 * Places one marker per PoiItem on an AMap and stores them in a list whose positions match POI
 * indexes, which is how markers are tied back to POIs. addMarkers must run before highlightMarker
 * or indexOfMarker do anything, because both walk the stored marker list, and removeMarkers
 * empties it again. focusMarkers reads the POI list directly: it zooms close on a single POI or
 * fits the camera to all of them.
 */
package com.brinezo.venrukiicare.venrukiicare.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.brinezo.venrukiicare.venrukiicare.R;

import java.util.ArrayList;
import java.util.List;

public class PoiMarkerManager {
    private List<PoiItem> poiItems;//POI数据
    private AMap map;
    /**
     * Position i holds the marker for poiItems entry i only while addMarkers has run once since
     * the last removeMarkers, because a second call appends a second set at positions past the POI
     * count.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();//所有标记对象合集
    /**
     * Keeps the last icon that getMarkerIcon produced, and it is overwritten on every call.
     */
    private BitmapDescriptor icon;

    public PoiMarkerManager(AMap map, List<PoiItem> poiItems) {
        this.map = map;
        this.poiItems = poiItems;
    }

    //添加标记到地图上
    public ArrayList<Marker> addMarkers() {
        // A failure partway, such as a null poiItems list or a POI without a point, is printed and
        // swallowed, so the caller gets the markers added so far, possibly none.
        try {
            for (int i = 0; i < poiItems.size(); i++) {//循环添加标记点
                Marker marker = map.addMarker(createMarkerOptions(i));
                // Stores the POI index on the marker itself, so it can also be read back from the
                // marker through getObject.
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return markers;
    }

    //移除地图上的标记
    public void removeMarkers() {
        // Every marker leaves the map before the list is emptied, so later indexOfMarker calls
        // return -1 until addMarkers runs again.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void focusMarkers() {//缩放地图至全部可见
        // Errors from reading points or moving the camera are printed, not thrown, and a null or
        // empty list or a null map does nothing.
        try {
            if (poiItems != null && poiItems.size() > 0 && map != null) {
                if (poiItems.size() == 1) {//一个标记时
                    // A single point has no area for bounds to fit, so the camera centres on it at
                    // zoom 18 instead.
                    map.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude()), 18f));
                } else {//多个标记时
                    LatLngBounds bounds = buildBounds();
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));//边距为5
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //生成包含所有POI的范围
    private LatLngBounds buildBounds() {
        // Each included point widens the builder's box, so the result is the smallest box
        // containing every POI; two points, for example, end up at opposite corners.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < poiItems.size(); i++) {
            builder.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
        }
        return builder.build();
    }

    //生成标记图钉
    private MarkerOptions createMarkerOptions(int index) {
        // Title, snippet and icon come from the protected methods below, so a subclass can change
        // marker text or look without touching this method.
        return new MarkerOptions().position(new LatLng(poiItems.get(index).getLatLonPoint().getLatitude(), poiItems.get(index).getLatLonPoint().getLongitude()))
                .title(getMarkerTitle(index)).snippet(getMarkerSnippet(index)).icon(getMarkerIcon(index));
    }

    //自定义标记点图标，首个为蓝色，其余为红色
    protected BitmapDescriptor getMarkerIcon(int index) {
        if (index == 0)
            icon = BitmapDescriptorFactory.fromResource(R.mipmap.poiblue);
        else
            icon = BitmapDescriptorFactory.fromResource(R.mipmap.poired);
        return icon;
    }

    //将指定索引的标记标亮，其余恢复为红色
    public void highlightMarker(int index) {
        // Works on marker list positions, so an index outside the list, such as -1 from
        // indexOfMarker, turns every marker red.
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (i == index) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.poiblue));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.poired));
            }
        }
    }


    protected String getMarkerTitle(int index) {
        return poiItems.get(index).getTitle();
    }

    protected String getMarkerSnippet(int index) {
        return poiItems.get(index).getSnippet();
    }

    //返回标记的索引，未找到时返回-1
    public int indexOfMarker(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            // Returns the first position whose marker is equal; after removeMarkers the list is
            // empty, so every lookup gives -1.
            if (markers.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    //获取指定索引的POI，索引越界时返回null
    public PoiItem getPoiItem(int index) {
        // A -1 from indexOfMarker maps straight to null here, but a null poiItems list is not
        // guarded and throws.
        if (index < 0 || index >= poiItems.size()) {
            return null;
        }
        return poiItems.get(index);
    }
}
