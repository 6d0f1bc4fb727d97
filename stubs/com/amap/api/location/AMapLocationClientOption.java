// Stand-in for the AMap location SDK's AMapLocationClientOption (not served): how the client locates;
// it reports every 2 seconds until stopped.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Mode and GPS-first are never read, and interval and once-location have no setters, unlike
     * the SDK's option.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst;
    private boolean needAddress = true;
    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() { return needAddress; }
    public long getInterval() { return interval; }
    public boolean isOnceLocation() { return onceLocation; }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
