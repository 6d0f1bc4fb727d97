/*
 * Volley success callback for a marker image on the find-car map. It puts the downloaded bitmap
 * into the given ImageView, then renders the given marker view into an icon and adds a marker at
 * the given position to the activity's map.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;

class FindCarMarkerListener implements Response.Listener<Bitmap> {
    final FindCarActivity findCarActivity;
    final ImageView imageView;
    final LatLng position;
    final View markerView;

    FindCarMarkerListener(FindCarActivity findCarActivity, ImageView imageView, LatLng position, View markerView) {
        this.findCarActivity = findCarActivity;
        this.imageView = imageView;
        this.position = position;
        this.markerView = markerView;
    }

    @Override
    public void onResponse(Bitmap response) {
        imageView.setImageBitmap(response);

        // The view is captured as an icon only after the bitmap is set, so the image appears if
        // that ImageView sits inside markerView. An anchor of 0.5, 0.5 centres the icon on the
        // position, and every response adds a new marker.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(markerView)).zIndex(0f);
        findCarActivity.aMap.addMarker(markerOptions);
    }
}
