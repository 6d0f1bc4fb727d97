/*
 * Volley bitmap listener that redraws the equipment marker on the AMap once the head picture
 * arrives. It clears the map, puts the bitmap into the marker view's ImageView and renders that
 * view as the marker icon at the stored position. It then fetches MainActivity's polling timer and
 * creates a MarkerOverlay, registering it with the timer only the first time. Finally it starts or
 * stops a MarkerAnimator based on motionState.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.activity.MainActivity;
import com.brinezo.venrukiicare.venrukiicare.util.marker.MarkerAnimator;
import com.brinezo.venrukiicare.venrukiicare.util.marker.MarkerOverlay;

class MarkerIconLoader implements Response.Listener<Bitmap> {

    final LocationFragment fragment;
    final ImageView imageView;
    final LatLng position;
    final View markerView;
    final String motionState;

    MarkerIconLoader(LocationFragment locationFragment, ImageView image, LatLng pos, View view, String
            motionState) {
        fragment = locationFragment;
        imageView = image;
        position = pos;
        markerView = view;
        this.motionState = motionState;
    }

    @Override
    public void onResponse(Bitmap response) {
        // Clearing the map removes every marker and overlay drawn before it, so only the new
        // equipment marker is left.
        fragment.aMap.clear();
        // The bitmap must be set before fromView below, because fromView captures the view as it
        // looks at that moment.
        imageView.setImageBitmap(response);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(markerView))
                .zIndex(0);
        fragment.equipmentMarker = fragment.aMap.addMarker(markerOptions);
        // The cast requires the fragment to be hosted by MainActivity.
        MainActivity mainActivity = (MainActivity) fragment.getActivity();
        fragment.pollingTimer = mainActivity.getPollingTimer();
        if (fragment.overlay == null) {
            // The overlay is registered with the polling timer only when it is first created;
            // later responses just hand it the current mapView, so this path never adds it twice.
            fragment.overlay = new MarkerOverlay("", fragment, fragment.mapView,
                    fragment);
            fragment.pollingTimer.addTask(fragment.overlay);
        } else {
            fragment.overlay.setMapView(fragment.mapView);
        }

        // the marker is animated only while the device is moving
        if (motionState != null) {
            if (motionState.equals("运动")) {
                // Any earlier animator is stopped and dropped first, so at most one animator
                // drives the marker.
                if (fragment.animator != null) {
                    fragment.animator.setRunning(false);
                    fragment.animator.stop();
                    fragment.animator = null;
                }
                fragment.animator = new MarkerAnimator(fragment.equipmentMarker);
                fragment.animator.setRunning(true);
                fragment.animator.start();
            } else {
                if (fragment.animator != null) {
                    fragment.animator.setRunning(false);
                    fragment.animator.stop();
                    fragment.animator = null;
                }
            }
        }
    }
}
