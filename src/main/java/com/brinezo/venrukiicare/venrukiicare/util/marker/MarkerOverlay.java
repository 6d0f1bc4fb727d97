/*
 * A polling task meant to run once per timer round. run sends a location request for the
 * fragment's current equipment, and UpdateRequest passes a parsed reply to the callback. The
 * active flag is checked both before sending and when a reply arrives. Switching it off therefore
 * stops new requests and drops replies already on their way.
 */
package com.brinezo.venrukiicare.venrukiicare.util.marker;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.MapView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.bean.SingleEquipmentBean;
import com.brinezo.venrukiicare.venrukiicare.fragement.LocationFragment;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮询任务：激活时每轮向服务器请求当前车机的位置，并交给回调刷新地图
 */
public class MarkerOverlay implements Runnable {
    private final String tag;
    private final LocationFragment fragment;
    /**
     * Not final, so setMapView can swap in a later map view as the request context.
     */
    private MapView mapView;
    private final MapStateCallback callback;
    private boolean active = true;

    /**
     * Starts active. tag is the request tag, so a new round cancels a reply still pending from the
     * last one.
     */
    public MarkerOverlay(String tag, LocationFragment fragment, MapView mapView, MapStateCallback callback) {
        this.tag = tag;
        this.fragment = fragment;
        this.mapView = mapView;
        this.callback = callback;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The map view's context (the activity) is the context the requests are sent with.
     */
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * One timer round: asks getDeviceLatLng for the fragment's current equipment id.
     */
    @Override
    public void run() {
        // An inactive round sends nothing, but the round itself still runs.
        if (!active) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // userId and equipmentId are read fresh every round, so a change takes effect on the next
        // request.
        params.put("userId", GlobalState.userId);
        params.put("equId", fragment.equipmentId);
        Context context = mapView.getContext();
        RequestSender.post(context, ServerUrls.getDeviceLatLngUrl, tag, params,
                new UpdateRequest(this, context, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    /**
     * 位置更新回调
     */
    public interface MapStateCallback {
        void onEquipmentUpdate(SingleEquipmentBean equipmentBean);
    }

    /**
     * Hands the reply to the callback unless the overlay was switched off while it was on its way.
     */
    static class UpdateRequest extends ResponseHandler {
        /**
         * Holds the overlay to read its active flag and callback when the reply arrives.
         */
        final MarkerOverlay overlay;

        UpdateRequest(MarkerOverlay overlay, Context context, Response.Listener<String> successListener,
                      Response.ErrorListener errorListener) {
            super(context, successListener, errorListener);
            this.overlay = overlay;
        }

        @Override
        public void onSuccess(String data) {
            // Empty replies are skipped; a reply that fails to parse to a bean (null) is dropped
            // too.
            if (overlay.active && !TextUtils.isEmpty(data)) {
                SingleEquipmentBean bean = JsonUtil.fromJson(data, SingleEquipmentBean.class);
                if (bean != null) {
                    overlay.callback.onEquipmentUpdate(bean);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
        }
    }
}
