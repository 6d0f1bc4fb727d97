/*
 * Lets the user place a circular safe zone on an AMap view and save it under the id from the
 * launching intent. The activity acts as the map's own location source, so the map drives activate
 * and deactivate. Each location fix recentres the map, marker and fence until the user picks a
 * place from the search screen. Every placement clears the map, redraws a marker and circle,
 * registers a geofence alert with a broadcast PendingIntent, and records the centre, which
 * saveSafeArea later sends with fenceRadius. MapView lifecycle calls are forwarded from the
 * activity's own.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.AppLog;
import com.brinezo.venrukiicare.venrukiicare.view.NumberSeekBar;
import com.brinezo.venrukiicare.venrukiicare.view.SafeFencePopup;

import java.util.HashMap;
import java.util.Map;

public class SafeAreaActivity extends BaseActivity implements AMapLocationListener, LocationSource {

    private MapView mapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private PendingIntent mPendingIntent;
    /**
     * Action of the broadcast Intent wrapped in mPendingIntent, which is the intent the geofence
     * alert is given.
     */
    private String geofenceAction = "com.location.apis.geofencedemo.broadcast";
    private LinearLayout searchLayout;

    private RelativeLayout backButton;
    Circle circle;
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Centre of the last drawn fence. It stays 0.0 until addFence runs, and these values are what
     * saveSafeArea sends.
     */
    private double fenceLatitude;
    private double fenceLongitude;
    /**
     * Taken from the "update_id" intent extra in loadData and sent as id when saving.
     */
    private String updateId;
    private NumberSeekBar seekBar;
    // 围栏半径
    int fenceRadius = 750;
    // 已选搜索的地点，之后的定位不再移动围栏
    private boolean searched;

    // 保存确认弹窗
    SafeFencePopup popup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_area;
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.tv_titlebar)).setText("编辑安全区域");
        backButton = (RelativeLayout)findViewById(R.id.iv_back);

        mapView = (MapView) findViewById(R.id.safe_map);
        // MapView must receive onCreate before use. savedState is passed so the map can restore
        // its own state.
        mapView.onCreate(savedState);
        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(geofenceAction);
        Intent mIntent = new Intent(geofenceAction);
        // Request code 0 with FLAG_UPDATE_CURRENT means that creating this again yields the same
        // PendingIntent for this action, with its extras updated.
        mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setupMapIfNeeded();
        LinearLayout save = (LinearLayout) findViewById(R.id.safe_save);
        searchLayout = (LinearLayout) findViewById(R.id.ll_safe_search);
        seekBar = (NumberSeekBar) findViewById(R.id.seekbar_setting_safe);

        backButton.setOnClickListener(this);
        save.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMapIfNeeded() {
        // The guard stops the location source and UI settings from being applied twice if this
        // runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMyLocation();
            setupUiSettings();

        }


    }

    /**
     * @Description 设置UI选项
     */
    private void setupUiSettings() {
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
    }

    /**
     * 设置自己定位的Location
     */
    private void setupMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Transparent fill and zero stroke hide the accuracy circle, so only the fence circle is
        // drawn.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source is what makes the map call activate and
        // deactivate below.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void loadData() {
        updateId = getIntent().getStringExtra("update_id");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_safe_search:
                Intent intent = new Intent(SafeAreaActivity.this, SafeAreaEditSearchActivity.class);
                // Request code 2 is matched in onActivityResult together with a result code of 2.
                startActivityForResult(intent, 2);
                break;
            case R.id.safe_save:
                    // 弹窗确认
                    popup = new SafeFencePopup(SafeAreaActivity.this, popupClickListener);
                    //显示窗口
                    popup.showAtLocation((View) findViewById(R.id.ll_update_safe), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // 保存确认弹窗监听
    private View.OnClickListener popupClickListener = new SafeAreaSaveClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored and leaves the fence where it is.
        if (requestCode == 2 && resultCode == 2) {
            // Missing extras default to 0, which would put the fence at latitude 0, longitude 0.
            double latitude = data.getDoubleExtra(SafeAreaEditSearchActivity.EXTRA_LATITUDE, 0);
            double longitude = data.getDoubleExtra(SafeAreaEditSearchActivity.EXTRA_LONGITUDE, 0);
            AppLog.log("LatLonPoint", "纬度" + latitude + "经度" + longitude);
            // This is set before showLocation, so later fixes in onLocationChanged no longer move
            // the fence to the device position.
            searched = true;
            showLocation(new LatLng(latitude, longitude), fenceRadius);
        }
    }

    /**
     *  保存安全区域
     */
    void saveSafeArea(String safeName) {
        String url = ServerUrls.updateSafetyzoneUrl;

        Map<String, String> safeParams = new HashMap<String, String>();
        // All values are sent as strings. Before any placement the coordinates go out as "0.0".
        safeParams.put("id", updateId);
        safeParams.put("zoneName", safeName);
        safeParams.put("radius", String.valueOf(fenceRadius));
        safeParams.put("longitude", String.valueOf(fenceLongitude));
        safeParams.put("latitude", String.valueOf(fenceLatitude));

        RequestSender.postWithLoading(this, url, "saveSafePost", safeParams,
                new SafeAreaSaveListener(this, this,
                        ResponseHandler.successListener,
                        ResponseHandler.errorListener));
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built once per activation. deactivate nulls it, so the next activate
        // builds a fresh one with high-accuracy mode.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener turns any later fix in onLocationChanged into a no-op.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling after onDestroy lets addFence and activate tell that a new client is needed.
        mlocationClient = null;
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops and the client is released whenever the screen pauses.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the map holds the source activated. Error code 0 is
        // success; any other code is logged with its message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                //定位完成的回调
                float bearing = aMap.getCameraPosition().bearing;
                // The location dot is rotated to the camera bearing so it matches the current map
                // rotation.
                aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
                currentLatitude = amapLocation.getLatitude();
                currentLongitude = amapLocation.getLongitude();
                // After a searched place is shown, fixes still update the current coordinates but
                // leave the fence alone.
                if (!searched)
                    showLocation(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), fenceRadius);

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }


    private void showLocation(LatLng latLng, int radius) {
        // clear removes every overlay, including the previous marker and circle, so each call
        // redraws everything from scratch.
        aMap.clear();
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng, 14.0f);
        aMap.animateCamera(mCameraUpdate);
        showMarker(latLng, R.mipmap.poired);
        setupSeekBar(radius);
        // fenceRadius is read back from the seek bar after setProgress(radius). The bar's stored
        // progress, not the argument, becomes the radius that is drawn and saved. For example, the
        // first fix passes 750, and the fence uses whatever progress the bar holds after being set
        // to 750.
        this.fenceRadius = seekBar.getProgress();
        addFence(latLng);
    }


    //绘制电子围栏
    private void addFence(LatLng center) {
        if (circle != null)
            circle.remove();
        // The client can be null here after deactivate, so one is created just to register the
        // geofence.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
        }
        // Every alert uses the fixed id "fenceId", and -1 is passed as the expiration.
        mlocationClient.addGeoFenceAlert("fenceId",
                center.latitude, center.longitude,
                fenceRadius, -1, mPendingIntent);
        CircleOptions options = new CircleOptions();
        // Alpha 180 of 255 makes the fill about 70% opaque, and the transparent stroke leaves no
        // outline.
        options.center(center).radius(fenceRadius).fillColor(Color.argb(180, 202, 235, 216)).strokeColor(Color.TRANSPARENT);
        circle = aMap.addCircle(options);
        // Recorded here so that saveSafeArea sends the centre that was actually drawn.
        fenceLatitude = center.latitude;
        fenceLongitude = center.longitude;
    }

    private void showMarker(LatLng target, int imgId) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the point, so the tip of the pin
        // marks the location.
        markerOptions.position(target).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(imgId));
        aMap.addMarker(markerOptions);
    }

    private void setupSeekBar(int radius) {
        seekBar.setTextSize(30);
        seekBar.setTextColor(Color.GRAY);
        seekBar.setTextPadding(10, 10, 10, 10);
        seekBar.setMinMax(0, 1);
        seekBar.setTextOffset(-10, 0);
        seekBar.setProgress(radius);
        seekBar.setOnSeekBarChangeListener(new SafeAreaSeekBarListener(SafeAreaActivity.this));
    }

}
