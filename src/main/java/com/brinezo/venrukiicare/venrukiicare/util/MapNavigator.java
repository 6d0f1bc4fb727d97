/*
 * Opens AMap navigation toward the given coordinates with style code 4; if opening throws
 * AMapException, it calls AMapUtils.getLatestAMapApp instead, both using the application context.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

/**
 * 地图导航工具类
 *
 */
public class MapNavigator {
    public static void navigateTo(double lat, double lng) {
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(new LatLng(lat, lng));
        naviPara.setNaviStyle(4);

        try {
            AMapUtils.openAMapNavi(naviPara, BaseApplication.getAppContext());
        } catch (AMapException e) {
            AMapUtils.getLatestAMapApp(BaseApplication.getAppContext());
        }
    }
}
