/*
 * Map screen that replays a device's track. The user picks a date and a time on the seek bar;
 * releasing the bar requests the history up to that moment. The device id comes from the
 * playback_id intent extra. A new date arrives as an EventBus TextHolder event, which resets the
 * bar and clears the map. The AMap MapView is driven by the activity lifecycle calls, and the
 * playback animation runs on a separate thread that onDestroy interrupts. The slope, angle,
 * intercept and offset helpers give the heading, line equation and step size of a segment of
 * routeLine.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.model.TextHolder;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.DateUtil;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.blur.BlurredBackgroundManager;
import com.brinezo.venrukiicare.venrukiicare.view.TimeSeekBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：轨迹回放
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private MapView mapView;
    AMap aMap;
    Polyline routeLine;
    Marker marker;
    double latitudeMargin = 0.0008;
    List<LatLng> trackPoints = new ArrayList<>();
    private RelativeLayout dateBottomLayout;
    private TimeSeekBar timeSeekBar;
    private TextView dateText;
    private ImageView arrowsImage;
    private long startTime;
    private String currentDate;
    //设备ID
    private String playbackId;
    //请求历史轨迹需要参数：selectedTime
    private String selectedTime;
    private Object extraData;

    //历史回放动画显示的常量
    private final static int trackLimit = 80;
    /**
     * Length in degrees of one step along a segment; computeOffset splits it into its latitude
     * part.
     */
    private final static double distanceEpsilon = 0.0001;
    //回放动画线程，界面销毁时中断
    private PlayBackAnimationThread thread;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_date_bottom:
                BlurredBackgroundManager.getInstance().start(this, new PlayBackDatePickerListener(this));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives TextHolder
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        TextView titleBar = (TextView) findViewById(R.id.tv_titlebar);
        titleBar.setText("轨迹回放");
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.iv_back);
        backLayout.setOnClickListener(new PlayBackCloseListener(PlayBackActivity.this));

        dateBottomLayout = (RelativeLayout) findViewById(R.id.rl_date_bottom);
        timeSeekBar = (TimeSeekBar) findViewById(R.id.pb_seek_bar);
        dateText = (TextView) findViewById(R.id.pl_tv_date);
        arrowsImage = (ImageView) findViewById(R.id.pl_iv_arrows);
        dateBottomLayout.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.play_back_map);
        // The MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedState);//必须要写

        initMap();
        //回放滑动条
        timeSeekBar.setTextSize(40);
        timeSeekBar.setTextColor(Color.GRAY);
        timeSeekBar.setTextPadding(0, 1);
        timeSeekBar.setTextOffset(-10, 0);
        timeSeekBar.setProgress(0);
        timeSeekBar.setOnSeekBarChangeListener(this);
        // Today's date is shown at the start, so releasing the bar before picking a date requests
        // a track ending today.
        currentDate = DateUtil.formatChineseDate(System.currentTimeMillis());
        dateText.setText(currentDate);
    }

    //获取从其他Activity传过来的设备的唯一标志
    @Override
    public void loadData() {
        super.loadData();
        Intent intent = getIntent();
        // The id is read in loadData and later posted as equId for every track request.
        playbackId = intent.getStringExtra("playback_id");
    }

    //地图状态初始化
    private void initMap() {
        // getMap and the style setup run only once, while aMap is still null.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupLocationStyle();
            setupUiSettings();
        }
    }

    //获取选择好的timepicker时间
    public void onEventMainThread(TextHolder text) {
        // EventBus calls this on the main thread for each posted TextHolder because of the
        // method's name. A new date resets the bar to zero and clears the drawn track before the
        // date text is shown.
        Log.i("onEventMainThread", "" + text.getValue());
        timeSeekBar.setProgress(0);
        aMap.clear();
        dateText.setText(text.getValue());
    }

    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // A transparent fill and a zero stroke hide the accuracy circle around the own-location
        // dot, while location display stays enabled.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    private void setupUiSettings() {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setTiltGesturesEnabled(true);
        settings.setCompassEnabled(false);
        settings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
    }




    private void resetMarkers() {
        aMap.clear();
        //重新绘制起点
        LatLng start = new LatLng(39.980916, 116.316562);
        addStartMarker(start, R.mipmap.start_position);

        //重新绘制终点
        LatLng end = new LatLng(39.970914, 116.408206);
        addEndMarker(end, R.mipmap.end_position);

    }


    // 计算角度、斜率、截距
    private double segmentAngle(int index) {
        // A segment runs from point index to index + 1, so index + 1 must lie inside the route.
        // The last point has no segment and throws.
        if (index + 1 >= routeLine.getPoints().size()) { //下标越界
            throw new RuntimeException("index out of bonds");
        }

        LatLng point1 = routeLine.getPoints().get(index);
        LatLng point2 = routeLine.getPoints().get(index + 1);
        return computeAngle(point1, point2);
    }



    double computeAngle(LatLng start, LatLng end) {
        double slope = computeSlope(start, end);
        // Vertical segments carry the MAX_VALUE marker from computeSlope, so they are resolved
        // directly: 0 when heading to higher latitude, 180 when heading lower.
        if (slope == Double.MAX_VALUE) { //90°与270°
            return end.latitude > start.latitude ? 0 : 180;
        } else { //第一、三、四象限，角度计算
            // Here base adds 180 when the latitude change and the slope differ in sign. Going from
            // (0,0) to latitude 1, longitude 1 gives slope 1, base 0, and 45 + 0 - 90 = -45. Going
            // to latitude -1, longitude -1 gives slope 1, base 180, and 135.
            float base = (end.latitude - start.latitude) * slope < 0 ? 180 : 0;
            return Math.atan(slope) / Math.PI * 180 + base - 90;
        }
    }

    double computeIntercept(double slope, LatLng point) {
        // Gives b in latitude = slope * longitude + b. For latitude 2, longitude 1 and slope 3, b
        // is 2 - 3 = -1.
        return point.latitude - point.longitude * slope;
    }

    private double segmentSlope(int index) {
        if (index + 1 >= routeLine.getPoints().size()) { //下标越界
            throw new RuntimeException("index out of bonds");
        }

        LatLng point1 = routeLine.getPoints().get(index);
        LatLng point2 = routeLine.getPoints().get(index + 1);
        return computeSlope(point1, point2);
    }

    double computeSlope(LatLng start, LatLng end) {
        // Slope is the latitude change over the longitude change. Equal longitudes would divide by
        // zero, so Double.MAX_VALUE marks a vertical segment, and the other helpers test for that
        // value.
        if (end.longitude == start.longitude) { //90°与270°
            return Double.MAX_VALUE;
        } else {
            return (end.latitude - start.latitude) / (end.longitude - start.longitude);
        }
    }

    double computeOffset(double slope) {
        if (slope != Double.MAX_VALUE) { //不是90°与270°
            // Equals distanceEpsilon times the absolute sine of the segment's angle, which is the
            // latitude part of one step. Slope 1 gives about 0.0000707 and slope 0 gives 0; a
            // vertical segment takes the full step.
            return Math.abs(distanceEpsilon * slope / Math.sqrt(1 + slope * slope));
        }
        return distanceEpsilon;
    }

   

    public void startPlayback() {
        // Each call makes a new thread and keeps only the latest in the field, so onDestroy
        // interrupts only that one.
        thread = new PlayBackAnimationThread(this);
        thread.start();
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
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is destroyed, then the playback thread is interrupted and the subscription
        // dropped, so no event reaches a destroyed screen.
        super.onDestroy();
        mapView.onDestroy();
        if (thread != null) {
            thread.interrupt();
        }
        EventBus.getDefault().unregister(this);
    }


    void addStartMarker(LatLng latLng, int iconId) {

        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor (0.5, 1) puts the bottom centre of the icon on the point, so the foot of the icon
        // marks the location.
        markerOptions.position(latLng).anchor(0.5f, 1.f).icon(BitmapDescriptorFactory.fromResource(iconId));
        aMap.addMarker(markerOptions);

    }
    void addEndMarker(LatLng latLng, int iconId) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).anchor(0.5f, 1.f).icon(BitmapDescriptorFactory.fromResource(iconId));
        aMap.addMarker(markerOptions);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar clears the map and requests the track up to the chosen time. Nothing
        // is sent if the bar has no time text.
        aMap.clear();
        selectedTime = timeSeekBar.timeText;
        String dateText = this.dateText.getText().toString();
        if (dateText == null || selectedTime == null) {
            return;
        }
        // The end time is the date digits with dashes removed, then the hour and minute, then 00
        // seconds; time text 08:30 adds 083000.
        String dateStr = DateUtil.toDashDate(dateText).replace("-", "");
        String timeStr = selectedTime.replace(":", "");
        String endTime = dateStr + timeStr + "00";
        Log.i("date", "" + endTime);
        // 请求历史轨迹（post）
        requestPlayBack(playbackId, endTime);
    }

    /**
     * 请求历史轨迹
     */
    public void requestPlayBack(String deviceId, String endTime) {
        // Posts the userId from GlobalState, the device id as equId and the end time, under tag
        // play_back; PlayBackTrackRequest handles the reply.
        String url = ServerUrls.getPlaybackListUrl;
        //添加参数
        Map<String, String> params = new HashMap<>();
        params.put("userId", GlobalState.userId);
        params.put("equId", deviceId);
        params.put("endTime", endTime);
        //发送请求
        RequestSender.postWithLoading(this, url, "play_back", params,
                new PlayBackTrackRequest(this, this, ResponseHandler.successListener, ResponseHandler.errorListener));
    }
}
