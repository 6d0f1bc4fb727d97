// Stand-in for the AMap map SDK's AMapOptions (not served): the logo position constant in use.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
