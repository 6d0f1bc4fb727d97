/*
 * Handles the track history reply for the playback screen. On success it parses the JSON into
 * PlayBackBean, rebuilds activity.trackPoints and a red polyline of width 10 from the lat/lng
 * strings, fits the camera to the points' bounding box, clears the map, adds start and end markers
 * and stores the new polyline in activity.routeLine, the line the playback animation thread walks.
 * An empty list or a success value other than "true" only shows a toast, and network errors are
 * ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.PlayBackBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.Arrays;
import java.util.List;

class PlayBackTrackRequest extends ResponseHandler {

    final PlayBackActivity activity;

    PlayBackTrackRequest(PlayBackActivity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        PlayBackBean playBackBean = JsonUtil.fromJson(result, PlayBackBean.class);
        // The returned value is discarded; the success flag is read from the parsed bean instead.
        JsonUtil.getJsonValue(result, "success");
        if (playBackBean.success.equals("true")) {
            List<PlayBackBean.PlayBackList> playBackList = playBackBean.list;
            if (playBackList.size() != 0) {
                // Latitudes and longitudes go into separate arrays and are sorted independently,
                // which is enough because only each array's minimum and maximum are used.
                double[] latSorted = new double[playBackList.size()];
                double[] lngSorted = new double[playBackList.size()];
                activity.trackPoints.clear();
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.width(10f);
                //设置轨迹的颜色
                polylineOptions.color(Color.RED);
                for (int i = 0; i < playBackList.size(); i++) {
                    String strLat = playBackList.get(i).lat;
                    String strLng = playBackList.get(i).lng;
                    // A non-numeric coordinate makes parseDouble throw before any map call,
                    // leaving the map unchanged while trackPoints is already partly rebuilt.
                    double lat = Double.parseDouble(strLat);
                    double lng = Double.parseDouble(strLng);
                    LatLng latLng = new LatLng(lat, lng);
                    polylineOptions.add(latLng);
                    activity.trackPoints.add(latLng);
                    latSorted[i] = lat;
                    lngSorted[i] = lng;
                }
                Arrays.sort(latSorted);
                Arrays.sort(lngSorted);
                double smallestLat = latSorted[0];
                double smallestLng = lngSorted[0];
                // The last index holds the maximum; with a single point minimum and maximum
                // coincide and the box has only the latitude margin as height.
                double biggestLat = latSorted[playBackList.size() - 1];
                double biggestLng = lngSorted[playBackList.size() - 1];
                //设置轨迹中所有的点都在当屏显示
                LatLngBounds cameraBounds = new LatLngBounds(
                        new LatLng(smallestLat - activity.latitudeMargin, smallestLng), new LatLng(biggestLat + activity.latitudeMargin, biggestLng));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(cameraBounds, 0);
                activity.aMap.animateCamera(cameraUpdate);
                // Clearing removes the previous track and markers; it runs before the new markers
                // and polyline are added so that they stay on the map.
                activity.aMap.clear();
                //设置终点与起点图标
                activity.addStartMarker(activity.trackPoints.get(0), R.mipmap.start_position);
                activity.addEndMarker(activity.trackPoints.get(activity.trackPoints.size() - 1), R.mipmap.end_position);
                //绘制轨迹路线
                activity.routeLine = activity.aMap.addPolyline(polylineOptions);

            } else {
                ToastUtil.showToast("没有轨迹");
            }
        } else {
            ToastUtil.showToast(R.string.error_result);
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

}
