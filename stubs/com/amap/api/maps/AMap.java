// Stand-in for the AMap map SDK's AMap (not served): keeps the map's overlays, camera, my-location
// state and listeners; its MapView draws them plainly and turns taps into marker/map clicks.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    // locate once and move the camera to the fix; other types move it on every fix
    public static final int LOCATION_TYPE_LOCATE = 1;

    private final MapView view;
    final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private final UiSettings uiSettings = new UiSettings();
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private LocationSource.OnLocationChangedListener activeListener;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    float myLocationRotateAngle;
    volatile Location myLocation;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, view);
        circles.add(circle);
        view.postInvalidate();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    // removes every marker, circle and line; the my-location point stays
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        view.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        camera = update.apply(camera, width, height);
        view.postInvalidate();
    }

    // the camera jumps at once; nothing is animated
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    void setCameraPosition(CameraPosition position) {
        camera = position;
        view.postInvalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.postInvalidate();
    }

    public void setLocationSource(LocationSource source) {
        stopLocating();
        locationSource = source;
        if (myLocationEnabled) {
            startLocating();
        }
    }

    // true activates the location source, false deactivates it
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
            myLocation = null;
        }
        view.postInvalidate();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
        view.postInvalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    void startLocating() {
        if (activeListener != null || locationSource == null || !myLocationEnabled) {
            return;
        }
        activeListener = new LocationSource.OnLocationChangedListener() {
            private boolean located;

            @Override
            public void onLocationChanged(Location location) {
                // fixes handed to a listener of an earlier activation are dropped
                if (this != activeListener || location == null) {
                    return;
                }
                myLocation = location;
                if (!located || myLocationType != LOCATION_TYPE_LOCATE) {
                    located = true;
                    camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            camera.zoom, camera.tilt, camera.bearing);
                }
                view.postInvalidate();
            }
        };
        locationSource.activate(activeListener);
    }

    void stopLocating() {
        if (activeListener != null) {
            activeListener = null;
            locationSource.deactivate();
        }
    }

    static float clampZoom(float zoom) {
        return Math.max(3f, Math.min(20f, zoom));
    }

    // web mercator, in pixels of the 256-pixel zoom-0 world
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    static double longitudeOf(double worldX) {
        return worldX / 256 * 360 - 180;
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / 256))));
    }

    /**
     * Both this and fromScreen ignore the camera's tilt and bearing, so overlays are always placed
     * flat and north-up, unlike the AMap SDK, which rotates and tilts the map by them.
     */
    PointF toScreen(LatLng point) {
        CameraPosition c = camera;
        double scale = Math.pow(2, c.zoom);
        return new PointF((float) ((worldX(point.longitude) - worldX(c.target.longitude)) * scale + view.getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(c.target.latitude)) * scale + view.getHeight() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        CameraPosition c = camera;
        double scale = Math.pow(2, c.zoom);
        return new LatLng(latitudeOf(worldY(c.target.latitude) + (y - view.getHeight() / 2.0) / scale),
                longitudeOf(worldX(c.target.longitude) + (x - view.getWidth() / 2.0) / scale));
    }

    double metresPerPixel(double latitude) {
        return 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, camera.zoom);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
