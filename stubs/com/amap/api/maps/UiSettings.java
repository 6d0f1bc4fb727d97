// Stand-in for the AMap map SDK's UiSettings (not served): keeps the map's control and gesture flags.
package com.amap.api.maps;

/**
 * These flags are stored but never read, so none of them changes the map's controls or gestures,
 * unlike AMap.
 */
public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean scaleControlsEnabled;
    private boolean tiltGesturesEnabled = true;
    private boolean compassEnabled;
    private boolean myLocationButtonEnabled;
    private boolean indoorSwitchEnabled = true;
    private int logoPosition;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControlsEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setIndoorSwitchEnabled(boolean enabled) { indoorSwitchEnabled = enabled; }
    public void setLogoPosition(int position) { logoPosition = position; }
}
