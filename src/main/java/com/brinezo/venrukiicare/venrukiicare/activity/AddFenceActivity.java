/*
 * Lets the user place a circular geofence on an AMap map. Location fixes from AMapLocationClient
 * recentre the marker and circle on the phone's position until the user picks a place through
 * SafeAreaSearchActivity; after that the searched flag keeps the fence where it was put. Each move
 * clears the map, redraws the marker, resets the NumberSeekBar, reads the radius back from it, and
 * registers a geofence alert whose broadcasts go to geofencePendingIntent. The confirm button
 * opens SafeFencePopup with AddFenceSaveClickListener, and fenceLatitude, fenceLongitude and
 * fenceRadius hold the last fence drawn. The MapView gets each lifecycle call forwarded, and
 * onPause stops location through deactivate.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.AppLog;
import com.brinezo.venrukiicare.venrukiicare.view.NumberSeekBar;
import com.brinezo.venrukiicare.venrukiicare.view.SafeFencePopup;

public class AddFenceActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    /**
     * Used as the request code and also as the result code expected back from the search screen;
     * onActivityResult acts only when both equal it.
     */
    public static final int REQUEST_SAFE_AREA = 1;
    /**
     * Read from the launching intent's "bounds_id" extra in loadData.
     */
    String boundsId;
    private MapView mapView;
    private AMap aMap;
    /**
     * The map's callback, stored in activate and cleared in deactivate; onLocationChanged drops
     * every fix while it is null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Created lazily by whichever of activate or drawFence runs first; activate configures and
     * starts it only when it finds this field null, and deactivate destroys it and sets it back to
     * null.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private RelativeLayout backView;
    private LinearLayout confirmLayout;
    private LinearLayout searchLayout;
    SafeFencePopup confirmPopup;
    /**
     * The circle now on the map; drawFence removes it before adding a new one, so only one fence
     * circle is ever shown.
     */
    Circle fenceCircle;
    /**
     * Broadcast intent fired by the geofence alert; FLAG_UPDATE_CURRENT makes a repeated
     * getBroadcast for the same action reuse and update the existing PendingIntent instead of
     * creating a second one.
     */
    private PendingIntent geofencePendingIntent;
    private NumberSeekBar seekBar;
    //手机定位的经纬度
    private double latitude;
    private double longitude;
    /**
     * Centre of the most recently drawn fence, written at the end of drawFence.
     */
    double fenceLatitude;
    double fenceLongitude;
    /**
     * Fence radius in metres used for both the circle and the geofence alert; it starts at 750 and
     * is overwritten with the seek bar's progress on every move.
     */
    int fenceRadius = 750;
    //已选搜索的地点，之后的定位不再移动围栏
    private boolean searched;
    private String geofenceAction = "com.location.apis.geofencedemo.broadcast";
    private View.OnClickListener clickListener = new AddFenceSaveClickListener(this);//保存点击事件 — 确定范围
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_fence;
    }

    @Override
    public void initView() {
        super.initView();
        TextView tvtitle = (TextView) findViewById(R.id.tv_titlebar);
        tvtitle.setText("新建电子围栏");

        mapView = (MapView) findViewById(R.id.add_fence_map);
        // BaseActivity.onCreate sets savedState before calling initView, so the MapView gets the
        // restored bundle here; MapView.onCreate has to run before initMap calls getMap.
        mapView.onCreate(savedState);
        geofencePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                geofenceAction), PendingIntent.FLAG_UPDATE_CURRENT);
        // initMap makes this activity the map's location source, and enabling the location layer
        // there leads the map to call activate, which starts location updates.
        initMap();

        backView = (RelativeLayout) findViewById(R.id.iv_back);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_sure);
        searchLayout = (LinearLayout) findViewById(R.id.ll_safeareasearch);
        seekBar = (NumberSeekBar) findViewById(R.id.seekbar_setting_safearea);
        // All three views send their clicks to onClick below.
        backView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        boundsId = intent.getStringExtra("bounds_id");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_safeareasearch://查询要去的位置
                intent = new Intent(this, SafeAreaSearchActivity.class);
                startActivityForResult(intent, REQUEST_SAFE_AREA);
                break;
            case R.id.ll_sure:
                //保存－确定范围弹出框
                confirmPopup = new SafeFencePopup(this, clickListener);
                // The popup is anchored at the bottom of the root layout, and clickListener
                // handles its confirm action.
                confirmPopup.showAtLocation((View) findViewById(R.id.ll_add_fence), Gravity.BOTTOM,
                        0, 0);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从搜索界面返回
        if (requestCode == REQUEST_SAFE_AREA && resultCode == REQUEST_SAFE_AREA) {
            // Missing extras fall back to 0, which would put the point at latitude 0, longitude 0.
            double latitude = data.getDoubleExtra(SafeAreaSearchActivity.EXTRA_LATITUDE, 0);
            double longitude = data.getDoubleExtra(SafeAreaSearchActivity.EXTRA_LONGITUDE, 0);
            AppLog.log("LatLonPoint", "纬度" + latitude + "经度" + longitude);
            LatLng mPoint = new LatLng(latitude, longitude);
            // Set before moving, so later location fixes no longer pull the fence back to the
            // phone's position.
            searched = true;
            moveToLocation(mPoint, fenceRadius);
        }
    }

    /**
     * Clears every overlay first, so the marker and circle drawn here are the only ones left, and
     * animates the camera to zoom level 14 on the point. The radius given to drawFence is read
     * back from the seek bar after setupSeekBar, not taken from progressradius, so any limits the
     * bar applies decide the radius that is drawn.
     */
    private void moveToLocation(LatLng mPoint, int progressradius) {
        aMap.clear();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mPoint, 14);
        aMap.animateCamera(cameraUpdate);
        //添加marker
        addMarker(mPoint, R.mipmap.poired);
        //设置seekbar
        setupSeekBar(progressradius);

        //显示围栏
        fenceRadius = seekBar.getProgress();
        drawFence(mPoint, fenceRadius);
    }

    /**
     * Replaces the previous circle, registers a geofence alert for the centre with the fixed id
     * string and expiry -1, then records the centre in fenceLatitude and fenceLongitude. If no
     * location client exists yet, it creates one only to register the alert.
     */
    private void drawFence(LatLng mPoint, int radius) {
        if (fenceCircle != null) {
            fenceCircle.remove();
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(AddFenceActivity.this);
        }
        //添加地理围栏
        locationClient.addGeoFenceAlert("100", mPoint.latitude, mPoint.longitude, fenceRadius, -1, geofencePendingIntent);
        //创建频闭圆形围栏范围
        CircleOptions circleOptions = new CircleOptions();
        // The fill is a partly transparent colour (alpha 180 of 255) with no outline, so the map
        // stays readable under the fence.
        circleOptions.center(mPoint).radius(fenceRadius).fillColor(Color.argb(180, 0xca, 0xeb, 0xd8)).strokeColor(Color.TRANSPARENT);
        fenceCircle = aMap.addCircle(circleOptions);
        fenceLatitude = mPoint.latitude;
        fenceLongitude = mPoint.longitude;
    }

    //自定义seekbar
    private void setupSeekBar(int safearearadius) {
        //文字字体
        seekBar.setTextSize(30);
        //设置文本颜色
        seekBar.setTextColor(Color.GRAY);
        //设置间距(左、上、右、下)
        seekBar.setTextPadding(10, 10, 10, 10);
        //设置最小值，最大值
        seekBar.setMinMax(0, 1);
        //设置偏移量
        seekBar.setTextOffset(-10, 0);
        seekBar.setProgress(safearearadius);
        // Every call attaches a new FenceSeekBarListener, replacing the one from the previous
        // move.
        seekBar.setOnSeekBarChangeListener(new FenceSeekBarListener(this));
    }

    private void addMarker(LatLng mPoint, int iconId) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor 0.5, 1.0 puts the icon's bottom centre on the point, so the tip of the pin marks
        // the exact spot.
        markerOptions.position(mPoint).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory
                .fromResource(iconId));
        aMap.addMarker(markerOptions);
    }

    private void initMap() {
        // The null check makes sure the location style and UI settings are applied only once, even
        // if initMap is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocationStyle();
            initUiSettings();
        }
    }

    private void initUiSettings() {//地图ui设置
        UiSettings uiSettings = aMap.getUiSettings();
        //缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        //旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        //比例尺
        uiSettings.setScaleControlsEnabled(false);
        //倾斜手势
        uiSettings.setTiltGesturesEnabled(true);
        //指南针
        uiSettings.setCompassEnabled(false);
        //logo的位置
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);

    }

    /**
     * Hides the accuracy circle around the blue dot with a transparent fill and zero stroke, and
     * makes this activity the map's location source; LOCATION_TYPE_LOCATE moves the camera to the
     * first fix.
     */
    private void initLocationStyle() {//初始化定位蓝点样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //初始化
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        //是否显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Called by the map once the location layer is enabled; it keeps the map's callback and, when
     * no client exists, starts a continuous high-accuracy client that reports to
     * onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is stopped whenever the screen is paused, so no fixes arrive while it is
        // hidden; onResume here only resumes the map view.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {//定位回调监听
        if (locationListener == null || aMapLocation == null) {
            return;
        }
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            //设置地图的旋转角度
            float rotation = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(rotation);
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            if (!searched) {
                moveToLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), fenceRadius);
            }
        } else {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }
}
