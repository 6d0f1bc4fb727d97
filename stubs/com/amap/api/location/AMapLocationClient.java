// Stand-in for the AMap location SDK's AMapLocationClient (not served): reports the platform
// LocationManager's last known fix (GPS, then network, then any provider) on the main thread at the
// option's interval, with the region when the option asks for an address, error code 12 when there is
// none, and broadcasts geofence alerts on entering (event 1) and leaving (event 2) a fence.
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPois;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFenceAlert> geoFenceAlerts = new ArrayList<GeoFenceAlert>();
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = lastFix();
            if (location.getErrorCode() == 0) {
                checkGeoFences(location);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        geoFenceAlerts.clear();
    }

    // expiration in milliseconds, -1 for never
    public void addGeoFenceAlert(String fenceId, double latitude, double longitude, float radius,
                                 long expiration, PendingIntent intent) {
        geoFenceAlerts.add(new GeoFenceAlert(fenceId, latitude, longitude, radius,
                expiration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + expiration, intent));
    }

    /**
     * Reads only the platform's last known fixes; the SDK computes fresh positions itself, also
     * from cell and Wi-Fi data.
     */
    private AMapLocation lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AMapLocation location = new AMapLocation("");
        // 12 is the SDK's missing-permission code; here it also marks having no fix at all.
        location.setErrorCode(12);
        try {
            List<String> providers = new ArrayList<String>();
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.addAll(manager.getAllProviders());
            List<String> known = manager.getAllProviders();
            for (String provider : providers) {
                Location fix = known.contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (fix != null) {
                    location = new AMapLocation(fix);
                    // Every non-GPS provider counts as 5 here, while the SDK has further types,
                    // such as cell positioning.
                    location.setLocationType(LocationManager.GPS_PROVIDER.equals(provider) ? 1 : 5);
                    if (option.isNeedAddress()) {
                        setRegion(location);
                    }
                    return location;
                }
            }
            location.setErrorInfo("定位失败，没有可用的定位结果");
        } catch (SecurityException e) {
            location.setErrorInfo("缺少定位权限");
        }
        return location;
    }

    // the region of the nearest entry of the search stand-in's POI table, as AMap's address service names it
    private static void setRegion(AMapLocation location) {
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        LocalPois.Entry nearest = null;
        for (LocalPois.Entry entry : LocalPois.all()) {
            if (nearest == null || LocalPois.distance(point, entry.point) < LocalPois.distance(point, nearest.point)) {
                nearest = entry;
            }
        }
        if (nearest != null) {
            location.setRegion(nearest.province, nearest.city, nearest.district);
        }
    }

    private void checkGeoFences(AMapLocation location) {
        float[] distance = new float[1];
        for (GeoFenceAlert fence : geoFenceAlerts) {
            if (SystemClock.elapsedRealtime() > fence.expiresAt) {
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.latitude, fence.longitude, distance);
            boolean inside = distance[0] <= fence.radius;
            if (fence.inside == null || fence.inside != inside) {
                // the first fix only reports an inside position
                if (fence.inside != null || inside) {
                    Intent extras = new Intent().putExtra("fenceid", fence.fenceId).putExtra("event", inside ? 1 : 2);
                    try {
                        fence.intent.send(context, 0, extras);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
                fence.inside = inside;
            }
        }
    }

    private static final class GeoFenceAlert {
        final String fenceId;
        final double latitude;
        final double longitude;
        final float radius;
        final long expiresAt;
        final PendingIntent intent;
        Boolean inside;

        GeoFenceAlert(String fenceId, double latitude, double longitude, float radius, long expiresAt,
                      PendingIntent intent) {
            this.fenceId = fenceId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.expiresAt = expiresAt;
            this.intent = intent;
        }
    }
}
