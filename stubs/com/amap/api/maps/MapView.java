// Stand-in for the AMap map SDK's MapView (not served): a plain view that owns one AMap, draws its
// circles, lines, my-location point and markers on a blank background (no tiles), and turns a tap
// into a marker click or a map click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.amap.api.maps.MapView.camera";
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    // restores the camera kept by onSaveInstanceState
    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (c != null) {
            map.setCameraPosition(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
        }
    }

    public void onResume() {
        map.startLocating();
    }

    public void onPause() {
        map.stopLocating();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    public void onDestroy() {
        map.stopLocating();
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        for (Circle circle : map.circles) {
            PointF p = map.toScreen(circle.getCenter());
            float r = (float) (circle.getRadius() / map.metresPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : map.polylines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF p = map.toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        Location location = map.myLocation;
        if (location != null) {
            PointF p = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, (float) (location.getAccuracy() / map.metresPerPixel(location.getLatitude())), paint);
            paint.setColor(0xFF3385FF);
            canvas.drawCircle(p.x, p.y, 12f, paint);
        }
        for (Marker marker : sortedMarkers()) {
            PointF p = map.toScreen(marker.getPosition());
            RectF box = iconBox(marker, p);
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), p.x, p.y);
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, box.left, box.top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2, paint);
            }
            canvas.restore();
        }
    }

    /**
     * Only taps are handled, and every touch is consumed. A drag or pinch never pans, zooms,
     * rotates or tilts the camera, unlike AMap's MapView, where those gestures move the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            tap(event.getX(), event.getY());
        }
        return true;
    }

    // the topmost visible marker under the tap gets the click, otherwise the map does
    private void tap(float x, float y) {
        List<Marker> drawn = sortedMarkers();
        for (int i = drawn.size() - 1; i >= 0; i--) {
            Marker marker = drawn.get(i);
            if (iconBox(marker, map.toScreen(marker.getPosition())).contains(x, y)) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.fromScreen(x, y));
        }
    }

    private List<Marker> sortedMarkers() {
        List<Marker> drawn = new ArrayList<Marker>();
        for (Marker marker : map.markers) {
            if (marker.isVisible() && marker.getPosition() != null) {
                drawn.add(marker);
            }
        }
        Collections.sort(drawn, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return drawn;
    }

    // a marker without an icon is drawn as a 24-pixel dot
    private RectF iconBox(Marker marker, PointF p) {
        BitmapDescriptor icon = marker.getIcon();
        int w = icon != null && icon.getWidth() > 0 ? icon.getWidth() : 24;
        int h = icon != null && icon.getHeight() > 0 ? icon.getHeight() : 24;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }
}
