/*
 * Shows a map with the phone's own position and draws a walking route from it to a vehicle. The
 * activity is the map's LocationSource: when AMap calls activate it starts a high-accuracy
 * AMapLocationClient, and each fix in onLocationChanged moves the location dot. The first good fix
 * becomes startPoint and triggers a request for the vehicle's position, which
 * FindCarLocationHandler handles. searchWalkRoute then queries a walking route from startPoint to
 * endPoint, and onWalkRouteSearched draws the first path returned. Lifecycle callbacks are
 * forwarded to the MapView, and onPause stops location updates.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.toolbox.ImageRequest;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.overlay.CustomWalkRouteOverlay;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 一键找车的界面
 */
public class FindCarActivity extends BaseActivity  implements AMapLocationListener,LocationSource,RouteSearch.OnRouteSearchListener {

    private MapView mapView;

    AMap aMap;

    LatLng lastLatLng;

    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private WalkRouteResult walkRouteResult;
    private RouteSearch routeSearch;

    private LatLonPoint startPoint;
    LatLonPoint endPoint;
    /**
     * 当前是否已经定位至地点
     */
    private boolean isLocated = false;
    /**
     * The mode value that searchWalkRoute accepts as a walking query; any other mode sends no
     * search.
     */
    private final int walkSearchType = 3;
    String headPicUrl;

    private LatLng currentLatLng;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_car;
    }
    @Override
    public void initView() {
        super.initView();

        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar);
        tvTitle.setText("一键寻车");

        RelativeLayout backbtn=(RelativeLayout)findViewById(R.id.iv_back);

        // Both values come from the launching Intent; once the first fix arrives, carId is sent as
        // equId.
        headPicUrl = getIntent().getStringExtra("find_car_headpic");
        carId = getIntent().getStringExtra("find_car_id");

        backbtn.setOnClickListener(new FindCarCloseListener(this));

        mapView = (MapView) findViewById(R.id.find_car_map);
        // The MapView gets its onCreate, with the saved state, before setupMap asks it for the
        // map.
        mapView.onCreate(savedState);

        setupMap();
    }

    private void setupMap() {
        // The null check means the style, location source and route search are set up once per
        // activity instance, even if setupMap is called again.
        if(aMap == null) {
            aMap = mapView.getMap();
            setupLocationStyle();
            setupUiSettings();
        }
    }

    @Override
    public void loadData() {
        super.loadData();

    }

    /**
     * Builds the marker's view and requests the head picture through the application's Volley
     * queue. A maximum width and height of 0 ask Volley not to scale the bitmap, which is decoded
     * as RGB_565. FindCarMarkerListener receives the view and position to place the marker, and
     * FindCarImageErrorListener gets the image view on failure.
     */
    public void addHeadPicMarker(LatLng latLng, String headPicUrl) {
        View view = View.inflate(BaseApplication.getAppContext(), R.layout.headpic_info_mark, null);
        ImageView headPicIv = (ImageView) view.findViewById(R.id.iv_heard);

        ImageRequest imageRequest = new ImageRequest(headPicUrl,
                new FindCarMarkerListener(this, headPicIv,latLng,view), 0, 0, Bitmap.Config.RGB_565, new FindCarImageErrorListener(this,headPicIv));
        BaseApplication.getRequestQueue().add(imageRequest);
    }

    /**
     * Adds a draggable marker using the user_location bitmap; the 0.5, 0.5 anchor puts the middle
     * of the icon on latLng.
     */
    public void addUserMarker(LatLng latLng) {
        MarkerOptions userMarker = new MarkerOptions();
        userMarker.position(latLng);
        userMarker.draggable(true);
        userMarker.anchor(0.5f, 0.5f);
        userMarker.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        this.getResources(), R.mipmap.user_location)));
        aMap.addMarker(userMarker);
    }

    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A transparent fill and zero stroke hide the accuracy circle around the blue dot.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        // Registering this activity as the source makes the map call activate and deactivate,
        // which own the location client.
        aMap.setLocationSource(this); // 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // routeSearch is created here, so searchWalkRoute depends on setupMap having run.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setupUiSettings() {
        UiSettings uiSettings = aMap.getUiSettings();
        // 设置缩放按钮是否显示
        uiSettings.setZoomControlsEnabled(false);
        // 设置地图的旋转手势是否可用
        uiSettings.setRotateGesturesEnabled(true);
        // 设置比例尺控件是否可用
        uiSettings.setScaleControlsEnabled(true);

        // 设置地图的倾斜手势是否可用
        uiSettings.setTiltGesturesEnabled(true);

        // 设置指南针是否可用
        uiSettings.setCompassEnabled(true);

        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);

        // 设置myLocationButton是否可用
        uiSettings.setMyLocationButtonEnabled(false); //隐藏自带控件
    }

    /**
     * Stays false after the first successful fix, so the vehicle request is sent once per activity
     * instance, even after onPause has torn down the location client.
     */
    private boolean firstLocate = true;
    private String carId;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored once deactivate has cleared the listener. An error code of 0 marks a
        // successful fix; currentLatLng is updated on each one, while startPoint and the server
        // request come only from the first.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                currentLatLng = new LatLng(latitude, longitude);
                if (firstLocate) {
                    startPoint = new LatLonPoint(latitude, longitude);
                    firstLocate = false;
                    // 首次定位后请求车辆位置
                    String url = ServerUrls.getDeviceLatLngUrl;
                    Map<String, String> params=new HashMap<>();
                    params.put("userId", GlobalState.userId);
                    params.put("equId", carId);
                    // Posts under the tag "xunche", using appContext rather than the activity as
                    // the request's context.
                    RequestSender.postWithLoading(appContext, url,"xunche", params, new FindCarLocationHandler(this, appContext, ResponseHandler.successListener, ResponseHandler.errorListener));
                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode()
                        + ": " + aMapLocation.getErrorInfo();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        // A client is built only when none exists, so a repeated activate keeps the running one;
        // after deactivate nulls it, the next call creates and starts a new client.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();
        // Stops and releases location updates while the screen is hidden.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client is usually already null here, because onPause ran deactivate.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            // stopLocation comes before onDestroy, and the field is then nulled so that activate
            // can later create a fresh client.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Only a success code with at least one path draws a route. A null result or an empty path
        // list shows no_result, and any other code shows error_other with the code appended.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    WalkPath walkPath = walkRouteResult.getPaths()
                            .get(0);
                    CustomWalkRouteOverlay walkRouteOverlay = new CustomWalkRouteOverlay(
                            this, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    walkRouteOverlay.setNodeIconVisibility(false);//隐藏转弯节点的图标
                    // removeFromMap runs before addToMap, and zoomToSpan then moves the camera to
                    // fit the route's start and target.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else {
                    ToastUtil.showToast(R.string.no_result);
                }

            } else {
                ToastUtil.showToast(R.string.no_result);
            }
        } else {
            ToastUtil.showToast(getString(R.string.error_other) + errorCode);
        }
    }

    /**
     * Returns with a toast while startPoint, which stays null until the first fix, or endPoint is
     * null. Only mode 3 builds a WalkRouteQuery with routeMode and starts the asynchronous search:
     * searchWalkRoute(3, m) queries, while searchWalkRoute(1, m) returns without searching or
     * showing a toast.
     */
    public void searchWalkRoute(final int mode, int routeMode) {
        if (startPoint == null) {
            ToastUtil.showToast("正在定位中，稍后再试...");
            return;
        }
        if (endPoint == null) {
            ToastUtil.showToast("获得终点位置失败,请返回重试...");
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (mode == walkSearchType) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, routeMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }
}
