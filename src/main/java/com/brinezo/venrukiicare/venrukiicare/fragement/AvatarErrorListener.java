/*
 * Volley error callback for image requests: when loading fails, it puts the default avatar into
 * the given ImageView so the slot never stays blank.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;

class AvatarErrorListener implements Response.ErrorListener {

    final LocationFragment fragment;
    final ImageView imageView;

    AvatarErrorListener(LocationFragment fragment, ImageView imageView) {

        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is not inspected, so every kind of failure ends the same way, with
        // default_avatar shown.
        imageView.setImageResource(R.mipmap.default_avatar);
        return;
    }
}
