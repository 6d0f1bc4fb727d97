// Stand-in for the AMap map SDK's CameraUpdate (not served): a camera move, worked out against the
// current camera and the view size when the map applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * CameraUpdateFactory makes only two kinds of move in this stub, whereas AMap's factory also
 * offers zoomIn, newLatLng and others.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target,
                    Float.isNaN(zoom) ? current.zoom : AMap.clampZoom(zoom), current.tilt, current.bearing);
        }
        // fit the box, in mercator units of the zoom-0 world, into the view less the padding
        double west = AMap.worldX(bounds.southwest.longitude);
        double east = AMap.worldX(bounds.northeast.longitude);
        double north = AMap.worldY(bounds.northeast.latitude);
        double south = AMap.worldY(bounds.southwest.latitude);
        LatLng center = new LatLng(AMap.latitudeOf((north + south) / 2), AMap.longitudeOf((west + east) / 2));
        double w = Math.max(width - 2 * padding, 1);
        double h = Math.max(height - 2 * padding, 1);
        double fit = Math.min(w / Math.max(east - west, 1e-9), h / Math.max(south - north, 1e-9));
        return new CameraPosition(center, AMap.clampZoom((float) (Math.log(fit) / Math.log(2))),
                current.tilt, current.bearing);
    }
}
