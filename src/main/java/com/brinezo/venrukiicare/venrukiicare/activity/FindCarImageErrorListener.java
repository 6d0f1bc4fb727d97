/*
 * Volley error callback for an image request on the find-car screen; when loading fails, it puts
 * the default avatar into the given ImageView.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;

class FindCarImageErrorListener implements Response.ErrorListener {
    final FindCarActivity findCarActivity;
    final ImageView imageView;

    FindCarImageErrorListener(FindCarActivity findCarActivity,ImageView imageView) {
        this.findCarActivity = findCarActivity;
        this.imageView=imageView;
    }

    /**
     * This path only sets the placeholder; it adds no map marker, because only
     * FindCarMarkerListener adds one, on success.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageResource(R.mipmap.default_avatar);
    }
}
