/*
 * Shows a map with the phone's own location, a marker carrying the selected device's avatar, and
 * an on-demand search for repair points within 3000 m of the phone. Data arrives only through
 * asynchronous callbacks. The device list and single-device lookups are posted through
 * RequestSender with request callbacks, reverse geocoding fills the address panel, POI search
 * fills the pager and markers, and the map's LocationSource hooks drive AMapLocationClient fixes.
 * onClick switches the mode flags and button backgrounds together, and mode changes that clear the
 * map redraw the device marker through showHeadPicMarker. The MarkerOverlay, whose
 * MapStateCallback is onEquipmentUpdate, is deactivated while searching, paused or hidden, and
 * equipmentIndex is shared with GlobalState.selectedDeviceIndex across hide and show.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.adapter.PioViewPagerAdapter;
import com.brinezo.venrukiicare.venrukiicare.bean.CartListBean;
import com.brinezo.venrukiicare.venrukiicare.bean.SingleEquipmentBean;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.dialog.LocationPowerPopup;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.overlay.PoiMarkerManager;
import com.brinezo.venrukiicare.venrukiicare.util.AnimationUtil;
import com.brinezo.venrukiicare.venrukiicare.util.DeviceInfo;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.MapNavigator;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.brinezo.venrukiicare.venrukiicare.util.marker.PollingTimer;
import com.brinezo.venrukiicare.venrukiicare.util.marker.MarkerAnimator;
import com.brinezo.venrukiicare.venrukiicare.util.marker.MarkerOverlay;
import com.brinezo.venrukiicare.venrukiicare.view.CycleViewPager;
import com.brinezo.venrukiicare.venrukiicare.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车机位置和附近车机维修点页面
 */
public class LocationFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, MarkerOverlay.MapStateCallback {
    /**
     * The fragment forwards its onResume, onPause, onSaveInstanceState and onDestroy calls to this
     * view, as the AMap MapView requires.
     */
    MapView mapView = null;
    /**
     * Obtained once in initMap. The null check there keeps a second call from reapplying settings
     * or clearing the map again.
     */
    AMap aMap;
    /**
     * Flipped at the end of every onPoiSearched call, whatever the result code.
     */
    private boolean firstSearch = true;               //第一次搜索
    private PoiResult poiResult;                      //poi返回的结果
    /**
     * Reset to 0 by each searchPoi, so every query asks for the first page only.
     */
    private int poiPageNum;                                //当前页面，从0开始计数
    private PoiSearch poiSearch;                      //周围搜索动作
    private LatLng currentLatLng;
    /**
     * Null until the first successful location fix. searchPoi starts a search only once this is
     * set.
     */
    private LatLonPoint currentPoint;
    /**
     * Kept so that onPoiSearched can use equals to drop results that belong to an older query.
     */
    private PoiSearch.Query poiQuery;                           //搜索条件
    private boolean initialFlag = true;                         //初次启动标识符
    private boolean locationModeFlag = false;                  //定位模式
    /**
     * True while POI results are on screen. The search button toggles it, and the avatar, battery
     * and position buttons reset it to false.
     */
    private boolean searchMode = false;                         //搜索模式
    private boolean positionMode = false;                       //定位车机模式
    private boolean hasPoiResult;
    /**
     * Holds the first page of the latest matching search. It feeds both the pager adapter and
     * PoiMarkerManager.
     */
    ArrayList<PoiItem> poiItems;
    private ArrayList<Marker> extraMarkers;
    /**
     * Markers returned by PoiMarkerManager.addMarkers. Each marker's object is the Integer index
     * that onMarkerClick compares. It stays null until a search returns results.
     */
    ArrayList<Marker> poiMarkers;                          //搜索的poi
    /**
     * Cleared through clearSelectedMarker, which restores its icon before dropping the reference.
     */
    private Marker selectedMarker;
    CycleViewPager poiPager;
    private ImageView btnElectricity;                          //电池电量报告
    private ImageView btnSearch;                               //维修点搜索按钮
    private ImageView btnPosition;                             //车机位置
    /**
     * Map to reversedCartList entries 0, 1 and 2 in onClick.
     */
    ImageView equipItem1, equipItem2, equipItem3;                  //车机选择
    /**
     * Exists only while the device reports motion. onEquipmentUpdate creates it, and both that
     * method and onHiddenChanged stop it and set it back to null.
     */
    MarkerAnimator animator;
    PollingTimer pollingTimer;

    /**
     * Tapping it starts navigation to the device coordinates. animateCurrentLocation slides it in
     * and out.
     */
    LinearLayout currentLocationLayout;                         //当前车机位置详情
    /**
     * Made visible only when the device has coordinates, and made invisible when either coordinate
     * string is empty.
     */
    private LinearLayout buttonsLayout;
    private LinearLayout navigationLayout;                              //开始导航
    private TextView poiNameText;                                        //poi名称
    private TextView addressText;                                        //车机当前位置地址
    private TextView timeText;                                           //实时刷新时间

    /**
     * Created in activate, then destroyed and set to null in deactivate, so the next activate
     * builds a fresh client.
     */
    private AMapLocationClient locationClient;
    /**
     * The map's own callback, handed over in activate. onLocationChanged ignores every fix while
     * this is null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationOption;

    /**
     * Sent as equId by the battery request. It is set by showCartEquipment or by an avatar tap.
     */
    public String equipmentId;
    private String headPicUrl;
    /**
     * Reset to null when the device list is shown, and taken from single-device responses.
     * onEquipmentUpdate compares it with "运动" to decide whether the animator runs.
     */
    private String motionState = null;
    /**
     * Ten entries, all the same drawable. clearSelectedMarker picks from it for marker indexes
     * below 10.
     */
    private int[] poiIcons = {R.mipmap.poired, R.mipmap.poired, R.mipmap.poired, R.mipmap.poired, R.mipmap.poired, R.mipmap.poired,
            R.mipmap.poired, R.mipmap.poired, R.mipmap.poired, R.mipmap.poired,};
    private double currentLongitude;
    private double currentLatitude;
    /**
     * Together with equipmentLongitude, this is read by showHeadPicMarker and by the navigation
     * tap, so it must be set before either runs.
     */
    private double equipmentLatitude;
    private double equipmentLongitude;
    /**
     * Index into the device list. loadDeviceData restores it from GlobalState.selectedDeviceIndex,
     * and onHiddenChanged writes it back when the fragment is hidden.
     */
    private int equipmentIndex;
    /**
     * Moved by onEquipmentUpdate and wrapped by MarkerAnimator, so it must exist before the first
     * overlay update arrives.
     */
    Marker equipmentMarker;
    private CheckBox checkBox;
    List<CartListBean> cartList;
    /**
     * Follows the order of the three avatars: iv_1, iv_2 and iv_3 read entries 0, 1 and 2.
     */
    List<CartListBean> reversedCartList;
    PoiMarkerManager poiMarkerManager;
    LocationPowerPopup powerPopup;
    com.android.volley.toolbox.ImageLoader imageLoader;
    private RoundProgressBar progressBar;
    /**
     * This fragment is the overlay's MapStateCallback. It is deactivated while searching and
     * deactivated and set to null on pause and destroy; once null, onHiddenChanged and the search
     * toggle have nothing to reactivate.
     */
    MarkerOverlay overlay;


    /**
     * Inflates the layout, sets up the map, and binds only the avatar clicks; bindListeners
     * attaches the remaining buttons.
     */
    @Override
    protected View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_location, null);
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView.onCreate has to run before getMap in initMap, so this order must stay.
        mapView.onCreate(savedInstanceState);
        initMap();
        btnElectricity = (ImageView) view.findViewById(R.id.location_button1);
        btnSearch = (ImageView) view.findViewById(R.id.location_button_search);
        btnPosition = (ImageView) view.findViewById(R.id.location_equipment_position);
        equipItem1 = (ImageView) view.findViewById(R.id.iv_1);
        equipItem2 = (ImageView) view.findViewById(R.id.iv_2);
        equipItem3 = (ImageView) view.findViewById(R.id.iv_3);
        currentLocationLayout = (LinearLayout) view.findViewById(R.id.ll_current_location);
        addressText = (TextView) view.findViewById(R.id.tv_location_address);
        poiNameText = (TextView) view.findViewById(R.id.poi_tv_adrressname);
        timeText = (TextView) view.findViewById(R.id.tv_location_time);
        navigationLayout = (LinearLayout) view.findViewById(R.id.ll_navigation_equipment); //开始导航
        poiPager = (CycleViewPager) view.findViewById(R.id.location_fragment_poi);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.location_ll_buttons);

        equipItem1.setOnClickListener(this);
        equipItem2.setOnClickListener(this);
        equipItem3.setOnClickListener(this);
        return view;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            initMapSettings();
            initUiSettings();
            // Removes any overlays and markers before the fragment adds its own.
            aMap.clear();
        }
    }

    /**
     * 初始化UiSetting
     */
    private void initUiSettings() {
        // Turns off zoom buttons, scale bar, compass and indoor switch, keeps rotate and tilt
        // gestures, and puts the logo at the bottom right.
        final UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setScaleControlsEnabled(false);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setIndoorSwitchEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
    }

    private void initMapSettings() {
        // Draws the my-location dot with a transparent, zero-width accuracy circle.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        // The map uses this fragment as its LocationSource, so enabling the location layer two
        // lines below makes the map call activate here.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//定位模式
        aMap.setOnMapClickListener(this);                           //点击地图空白地方取消选中的marker
        aMap.setOnMarkerClickListener(this);                        //标记点击监听
        aMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void bindListeners() {
        btnElectricity.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnPosition.setOnClickListener(this);
        currentLocationLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The device list is loaded first. Everything else on screen follows from its response or
        // from later taps.
        loadDeviceData();                                                //加载车机位置
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on empty map restores the highlighted POI marker's normal icon.
        if (selectedMarker != null) {
            clearSelectedMarker();
        }
    }

    /**
     * Markers whose object is an Integer are POI markers. The one with the matching index is
     * highlighted and the pager is moved to index + 1, because page 0 of the CycleViewPager sits
     * before the first POI. Returning true consumes the click, so the map's default marker
     * handling does not run. Markers without an object only clear the current selection.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() != null) {

            try {
                // A non-Integer object, or poiMarkers still being null, ends in the catch below
                // and is only printed.
                int indexOfClickedMarker = (Integer) marker.getObject();

                if (poiMarkers.size() != 0) {
                    for (int i = 0; i < poiMarkers.size(); i++) {
                        int indexOfMarker = (Integer) poiMarkers.get(i).getObject();//得到自定的index
                        if (indexOfClickedMarker == indexOfMarker) {
                            poiMarkerManager.highlightMarker(indexOfClickedMarker);
                            // For the last marker, for example index 9 of 10, the pager is first
                            // set to item 0 and then to item 10.
                            if (indexOfMarker == poiMarkers.size() - 1) {
                                poiPager.setCurrentItem(0);
                            }
                            poiPager.setCurrentItem(indexOfMarker + 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (selectedMarker != null) {
            clearSelectedMarker();
        }
        return true;
    }


    /**
     * Dismisses the loading dialog, then keeps only results of the current poiQuery. Non-empty
     * results replace every map marker with fresh POI markers plus a user icon and zoom to the
     * phone's location. Each failure code gets its own toast.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        LoadingDialogHelper.dismiss();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // Runs before the empty check. With no results the old adapter stays, but the
                    // pager is still reset to item 1.
                    setupPoiPager(poiItems);
                    if (poiItems != null && poiItems.size() > 0) {
                        hasPoiResult = true;
                        if (selectedMarker != null) {
                            clearSelectedMarker();
                        }

                        if (poiMarkerManager != null) {
                            // The old POI markers go first, then aMap.clear also removes the
                            // device marker and any earlier user icon.
                            poiMarkerManager.removeMarkers();
                        }
                        aMap.clear();
                        poiMarkerManager = new PoiMarkerManager(aMap, poiItems);
                        poiMarkers = poiMarkerManager.addMarkers();

                        // Uses currentLatLng from the last fix, the same point searchPoi centred
                        // the search on.
                        addIconMarker(currentLatLng, R.mipmap.user_location);
                        moveCameraTo(currentLatLng);
                    } else {
                        ToastUtil.showToast(R.string.no_result);
                    }
                    // Runs for empty result lists too, so the pager slides in even when the "no
                    // result" toast is shown.
                    animatePoiPager(true);
                }
            } else {
                ToastUtil.showToast(R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(R.string.no_result);
        } else if (rCode == 32) {
            ToastUtil.showToast(R.string.error_key);
        } else if (rCode == 1804) {
            ToastUtil.showToast("请检查网络");
        } else {
            ToastUtil.showToast("网络延时，请稍后重试!" + rCode);
        }
        firstSearch = firstSearch ? false : true;
    }

    /**
     * An empty list leaves the existing adapter in place. Item 1 is the first POI, which matches
     * the +1 offset used in onMarkerClick.
     */
    private void setupPoiPager(ArrayList<PoiItem> pioItems) {
        if (pioItems.size() > 0) {
            PioViewPagerAdapter poiAdapter = new PioViewPagerAdapter(getActivity(), pioItems);
            poiPager.setAdapter(poiAdapter);
        }
        poiPager.setOnPageChangeListener(new LocationPageListener(LocationFragment.this));
        poiPager.setCurrentItem(1);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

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
        // Stopped and dropped here; nothing in onResume brings it back.
        if (overlay != null) {
            overlay.setActive(false);
            overlay = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlay != null) {
            overlay.setActive(false);
            overlay = null;
        }
        mapView.onDestroy();
    }

    /**
     * Hiding stops the overlay and, only if an overlay exists, the animator, then stores the
     * selected index for later. Showing reloads the device list, and loadDeviceData reads that
     * stored index back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (overlay != null) {
                overlay.setActive(false);
                if (animator != null) {
                    animator.setRunning(false);
                    animator.stop();
                    animator = null;
                }
            }
            GlobalState.selectedDeviceIndex = equipmentIndex;
        } else {
            loadDeviceData();
            if (overlay != null) {
                overlay.setActive(true);
            }
        }
    }

    /**
     * The map calls this when the location layer is enabled. The client is created only once per
     * activation, in high-accuracy, GPS-first mode with addresses requested, so onLocationChanged
     * can read province, city and district.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(BaseApplication.getAppContext());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            //优先采用高精度模式，在这种模式下，GPS模块被打开
            locationOption.setGpsFirst(true);
            //返回地址描述
            locationOption.setNeedAddress(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client and drops both references, so a later activate starts from
     * scratch.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Only fixes with error code 0 are used. Each one is passed to the map to draw the dot and
     * updates currentLatLng and currentPoint, which the POI search and user icon depend on.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                amapLocation.getLocationType();
                currentLatitude = amapLocation.getLatitude(); // 纬度
                currentLongitude = amapLocation.getLongitude(); // 经度
                currentLatLng = new LatLng(currentLatitude, currentLongitude);
                currentPoint = new LatLonPoint(currentLatitude, currentLongitude);
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String area = amapLocation.getDistrict();
                // Online status is posted on every successful fix for as long as onlineStatusPending
                // stays true; nothing here clears it.
                if (GlobalState.onlineStatusPending) {
                    GlobalState.phoneImei = new DeviceInfo(BaseApplication.getAppContext()).getDeviceId();
                    String url = ServerUrls.addUserOnlineStatusUrl;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PhoneNum", GlobalState.phoneImei);
                    params.put("UserId", GlobalState.userId);
                    params.put("Type", "1");
                    params.put("Longitude", currentLongitude + "");
                    params.put("Latitude", currentLatitude + "");
                    // The region fields are sent only when province, city and district are all
                    // present; otherwise only coordinates go out.
                    if (city != null && province != null && area != null) {
                        params.put("City", city);
                        params.put("Privince", province);
                        params.put("Area", area);
                    }
                    RequestSender.postWithLoading(context, url, "loganPost", params, new ResetFlagRequest(LocationFragment.this, context, ResponseHandler.successListener, ResponseHandler.errorListener));
                }
            }
        }
    }

    /**
     * The three avatar cases differ only in their index. Each one looks up the device, hides the
     * POI pager and leaves search mode. The battery, search and position buttons reset the other
     * buttons' backgrounds so that only one looks selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_1:
                equipItem1.startAnimation(AnimationUtil.getClickAnimation());                   //添加点击后的动画
                equipmentIndex = 0;
                // Assumes reversedCartList (the avatars' order) is loaded and holds at least one entry; iv_2
                // and iv_3 need at least two and three, or get() throws.
                if (reversedCartList.get(0).equid != null && reversedCartList.get(0).headpic != null) {
                    headPicUrl = reversedCartList.get(0).headpic;
                    equipmentId = reversedCartList.get(0).equid;
                    sendFindCarRequest(equipmentId, headPicUrl);
                }
                animatePoiPager(false);
                searchMode = false;
                btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                break;
            case R.id.iv_2:
                equipItem2.startAnimation(AnimationUtil.getClickAnimation());                   //添加点击后的动画
                equipmentIndex = 1;
                if (reversedCartList.get(1).equid != null && reversedCartList.get(1).headpic != null) {
                    headPicUrl = reversedCartList.get(1).headpic;
                    equipmentId = reversedCartList.get(1).equid;
                    sendFindCarRequest(equipmentId, headPicUrl);
                }
                animatePoiPager(false);
                searchMode = false;
                btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                break;
            case R.id.iv_3:
                equipItem3.startAnimation(AnimationUtil.getClickAnimation());                   //添加点击后的动画
                equipmentIndex = 2;
                if (reversedCartList.get(2).equid != null && reversedCartList.get(2).headpic != null) {
                    headPicUrl = reversedCartList.get(2).headpic;
                    equipmentId = reversedCartList.get(2).equid;
                    sendFindCarRequest(equipmentId, headPicUrl);
                }
                animatePoiPager(false);
                searchMode = false;
                btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                break;
            case R.id.location_button1:
                HashMap<String, String> params = new HashMap<>();
                // equipmentId comes from the last device list or avatar tap. Until one of those
                // runs it is null.
                params.put("equId", equipmentId);
                RequestSender.postWithLoading(context, ServerUrls.batteryPowerUrl, "POWER", params, new PowerRequest(LocationFragment.this, context, ResponseHandler.successListener, ResponseHandler.errorListener));
                btnElectricity.setBackgroundResource(R.mipmap.electricity_normal);
                searchMode = false;
                positionMode = false;
                btnPosition.setBackgroundResource(R.mipmap.location_normal);
                btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                break;
            case R.id.location_button_search:
                // Leaving search mode removes the POI markers and user icon with aMap.clear. The
                // device marker is then redrawn and the overlay resumed.
                if (searchMode) {
                    btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                    aMap.clear();
                    animatePoiPager(false);
                    showHeadPicMarker(headPicUrl, motionState);
                    searchMode = false;
                    if (overlay != null) {
                        overlay.setActive(true);
                    }
                } else {
                    // The overlay is paused so that its device updates do not move the camera away
                    // from the search results.
                    if (overlay != null) {
                        overlay.setActive(false);
                    }
                    btnSearch.setBackgroundResource(R.mipmap.tools_select);
                    searchMode = true;
                    searchPoi("电动车维修");
                    // The address panel and the POI pager share the screen, so the panel is hidden
                    // while searching.
                    animateCurrentLocation(false);
                }
                btnPosition.setBackgroundResource(R.mipmap.location_normal);
                btnElectricity.setBackgroundResource(R.mipmap.electricity_normal);
                locationModeFlag = false;
                positionMode = false;
                break;
            case R.id.location_equipment_position:
                // Toggles the address panel. Showing it also recentres on the device and redraws
                // its marker.
                if (positionMode) {
                    btnPosition.setBackgroundResource(R.mipmap.location_normal);
                    positionMode = false;
                    animateCurrentLocation(false);
                } else {
                    btnPosition.setBackgroundResource(R.mipmap.location_select);
                    positionMode = true;
                    animateCurrentLocation(true);
                    showHeadPicMarker(headPicUrl, motionState);
                }
                btnSearch.setBackgroundResource(R.mipmap.tools_normal);
                btnElectricity.setBackgroundResource(R.mipmap.electricity_normal);
                locationModeFlag = false;
                searchMode = false;
                animatePoiPager(false);
                break;
            case R.id.ll_current_location:
                MapNavigator.navigateTo(equipmentLatitude, equipmentLongitude);
                break;
        }
    }

    /**
     * Acts only when the pager is in the opposite state, so a matching call does nothing and a
     * pager in GONE state is never animated. This method starts the slide but does not set
     * visibility; completion is handed to the listener.
     */
    private void animatePoiPager(boolean visible) {
        if (visible) {
            if (poiPager.getVisibility() == View.INVISIBLE) {
                Animation translateAnimation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.left_right);
                poiPager.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new ShowViewAnimationListener(LocationFragment.this));
            }
        } else {
            if (poiPager.getVisibility() == View.VISIBLE) {
                Animation translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_left);
                poiPager.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new HideViewAnimationListener(LocationFragment.this));
            }
        }
    }

    /**
     * Same pattern as animatePoiPager, applied to the address panel with its own show and hide
     * listeners.
     */
    private void animateCurrentLocation(boolean visible) {
        if (visible) {
            if (currentLocationLayout.getVisibility() == View.INVISIBLE) {
                Animation translateAnimation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.left_right);
                currentLocationLayout.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new ShowPanelAnimationListener(LocationFragment.this));
            }
        } else {
            if (currentLocationLayout.getVisibility() == View.VISIBLE) {
                Animation translateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_left);
                currentLocationLayout.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new HidePanelAnimationListener(LocationFragment.this));
            }
        }
    }

    private void addIconMarker(LatLng latLng, int rid) {
        MarkerOptions markerOption = new MarkerOptions();
        // The anchor of 0.5, 0.5 centres the icon on the point instead of placing its bottom edge
        // there.
        markerOption.position(latLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(rid));
        aMap.addMarker(markerOption);
    }

    /**
     * 根据查询关键字进行poi搜索，poiItems拿到数据后，重置Pager,然后添加新的Marker
     */
    private void searchPoi(String quiryContent) {
        // The loading dialog is shown before the currentPoint check. onPoiSearched is what
        // dismisses it.
        LoadingDialogHelper.showLoading(getActivity(), "搜索中...", false, new PopupActionListener(LocationFragment.this));
        poiPageNum = 0;
        // Empty type and city strings leave the keyword and the bound below as the only filters.
        poiQuery = new PoiSearch.Query(quiryContent, "", "");// 第一个参数表示搜索字符串。第二个参数表示poi搜索类型
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(poiPageNum);// 设置查询页码
        if (currentPoint != null) {
            poiSearch = new PoiSearch(getActivity(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // The search radius is 3000 metres around the last phone fix, not around the device.
            poiSearch.setBound(new PoiSearch.SearchBound(currentPoint,
                    3000, true));// 设置搜索区域为从用户位置点3000米的范围。
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    private void moveCameraTo(LatLng latLng) {
        //设置地图级别为14
        CameraUpdate location = CameraUpdateFactory
                .newLatLngZoom(latLng, 14);
        aMap.animateCamera(location);
    }

    /**
     * Restores the normal icon for the selected POI marker. Index 3 gets poiIcons[3], while index
     * 12 falls outside the ten-entry array and gets poiblue.
     */
    private void clearSelectedMarker() {
        int index = poiMarkerManager.indexOfMarker(selectedMarker);
        if (index < 10) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), poiIcons[index])));
        } else {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.poiblue)));

        }
        selectedMarker = null;
    }

    /**
     * 发起逆地理编码
     */
    private void reverseGeocode(final double mLatitude, final double mLongitude) {

        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Fills the address line, then derives a short place name from the part of the address after
     * the township. Example: address "X区Y街道Z路5号" with township "Y街道" splits into "X区" and "Z路5号",
     * so the name is "Z路5号".
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Codes other than success are ignored without a message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String formatAddress = regeocodeAddress.getFormatAddress();
                addressText.setText(formatAddress);
                String township = regeocodeAddress.getTownship();
                if (township.equals("")) {
                    poiNameText.setText("");
                } else {
                    // split treats the township as a regular expression. With a positive limit,
                    // trailing empty strings are kept, so a township at the very end of the
                    // address yields an empty name. A township that does not occur yields the
                    // whole address.
                    String[] strings = formatAddress.split(township, formatAddress.length());
                    int length = strings.length;
                    String name = strings[length - 1];
                    poiNameText.setText(name);
                }
            } else {
                ToastUtil.showToast(R.string.no_result);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 请求用户设备列表
     */
    private void loadDeviceData() {
        equipmentIndex = GlobalState.selectedDeviceIndex;
        String url = ServerUrls.getEquListUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalState.userId);
        RequestSender.postWithLoading(context, url, "deviceData", params, new CartListRequest(LocationFragment.this, context, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    /**
     * 请求车机地理位置
     */
    public void sendFindCarRequest(String equId, String headPic) {
        String url = ServerUrls.getDeviceLatLngUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", GlobalState.userId);
        params.put("equId", equId);
        RequestSender.postWithLoading(context, url, "xunche", params, new SingleEquipmentRequest(LocationFragment.this, context, ResponseHandler.successListener, ResponseHandler.errorListener, headPic));
    }

    /**
     * 得到车机列表后，显示当前选中车机的位置
     */
    void showCartEquipment(List<CartListBean> cartListBeans) {
        if (cartListBeans.size() > 0) {
            // equipmentIndex is restored from GlobalState.selectedDeviceIndex in loadDeviceData and must be
            // below the list size, or get() throws.
            CartListBean bean = cartListBeans.get(equipmentIndex);
            String equipmentLati = bean.lat;
            String equipmentLong = bean.lng;
            equipmentId = bean.equid;
            motionState = null;
            if (TextUtils.isEmpty(equipmentLati) || TextUtils.isEmpty(equipmentLong)) {
                buttonsLayout.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(R.string.no_data);
            } else {
                headPicUrl = bean.headpic;
                equipmentLatitude = Double.parseDouble(equipmentLati);
                equipmentLongitude = Double.parseDouble(equipmentLong);
                showHeadPicMarker(headPicUrl, motionState);
                reverseGeocode(equipmentLatitude, equipmentLongitude);
                String createTime = bean.createTime;
                // createTime is expected in the form "yyyy-MM-dd HH:mm:ss", so characters 11 to 15
                // are "HH:mm". A shorter string throws.
                String time = createTime.substring(11, 16);
                timeText.setText(time);
                buttonsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据返回的地理位置，动画移动到相应地点，并更新地理位置数据
     */
    public void showEquipmentLocation(SingleEquipmentBean equipmentBean, String headPic) {
        String equipmentLati = equipmentBean.lat;
        String equipmentLong = equipmentBean.lng;
        motionState = equipmentBean.motion_state;
        if (TextUtils.isEmpty(equipmentLati) || TextUtils.isEmpty(equipmentLong)) {
            buttonsLayout.setVisibility(View.INVISIBLE);
            ToastUtil.showToast(R.string.no_data);
        } else {
            equipmentLatitude = Double.parseDouble(equipmentLati);
            equipmentLongitude = Double.parseDouble(equipmentLong);
            String createTime = equipmentBean.createTime;
            String time = createTime.substring(11, 16);
            timeText.setText(time);
            reverseGeocode(equipmentLatitude, equipmentLongitude);
            showHeadPicMarker(headPic, motionState);
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绘制带车机头像的marker
     */
    private void showHeadPicMarker(String headPicUrl, String motionState) {
        LatLng latLng = new LatLng(equipmentLatitude, equipmentLongitude);
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.animateCamera(location);
        View view = View.inflate(BaseApplication.getAppContext(), R.layout.headpic_info_mark, null);
        ImageView headPicImageView = (ImageView) view.findViewById(R.id.iv_heard);
        BaseApplication.getRequestQueue().add(new com.android.volley.toolbox.ImageRequest(
                headPicUrl,
                new MarkerIconLoader(LocationFragment.this, headPicImageView, latLng, view, motionState), 0, 0, Bitmap.Config.RGB_565, new AvatarErrorListener(LocationFragment.this, headPicImageView)));
    }

    /**
     * Called by the overlay with each device update. Empty coordinates skip everything except
     * storing the motion state. Otherwise the camera follows the device and the existing marker is
     * moved, not redrawn.
     */
    @Override
    public void onEquipmentUpdate(SingleEquipmentBean equipmentBean) {
        String equipmentLati = equipmentBean.lat;
        String equipmentLong = equipmentBean.lng;
        motionState = equipmentBean.motion_state;
        if (!(TextUtils.isEmpty(equipmentLati) || TextUtils.isEmpty(equipmentLong))) {
            equipmentLatitude = Double.parseDouble(equipmentLati);
            equipmentLongitude = Double.parseDouble(equipmentLong);
            LatLng latLng = new LatLng(equipmentLatitude, equipmentLongitude);
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            aMap.animateCamera(location);
            equipmentMarker.setPosition(latLng);
            // "运动" starts a new animator or resumes the existing one. Any other state stops the
            // animator and sets it to null, so the next moving update builds a fresh one around
            // equipmentMarker.
            if (motionState.equals("运动")) {
                if (animator == null) {
                    animator = new MarkerAnimator(equipmentMarker);
                    animator.setRunning(true);
                    animator.start();
                } else {
                    animator.setRunning(true);
                }
            } else {
                if (animator != null) {
                    animator.setRunning(false);
                    animator.stop();
                    animator = null;
                }
            }
        }
    }
}
