/*
 * Handles the server reply to a device-location request on the find-car screen. When success is
 * "true" and both lat and lng are present, it parses them into two coordinate objects on
 * FindCarActivity, then has the activity draw the head-picture marker and start the walking-route
 * search. A false success shows a toast asking to retry later, and a transport error shows the
 * no-result message.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class FindCarLocationHandler extends ResponseHandler {
    final FindCarActivity findCarActivity;

    FindCarLocationHandler(FindCarActivity findCarActivity, Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.findCarActivity = findCarActivity;
    }

    @Override
    public void onSuccess(String response) {
        String success = JsonUtil.getJsonValue(response, "success");
        if (success.equals("true")) {
            String lngStr = JsonUtil.getJsonValue(response, "lng");
            String latStr = JsonUtil.getJsonValue(response, "lat");
            // If either coordinate is missing, nothing happens and no message is shown. A present
            // but non-numeric value makes parseDouble throw NumberFormatException.
            if (latStr != null && lngStr != null) {
                double lat = Double.parseDouble(latStr);
                double lng = Double.parseDouble(lngStr);
                // Both constructors take latitude first, even though lng is read first; lat "31.2"
                // and lng "121.5" give (31.2, 121.5). Both fields are set before the marker and
                // route calls below.
                findCarActivity.endPoint = new LatLonPoint(lat, lng);
                findCarActivity.lastLatLng = new LatLng(lat, lng);
                findCarActivity.addHeadPicMarker(findCarActivity.lastLatLng, findCarActivity.headPicUrl);
                findCarActivity.searchWalkRoute(3, 0);
            }
        } else {
            ToastUtil.showToast("没有获得设备坐标，请稍后重试！");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.no_result);
    }
}
