/*
 * Callback passed with the find-car command that SettingClickListener sends; it hands the shared
 * Volley listeners to the ResponseHandler constructor and keeps the click listener that created
 * it.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;

class FindCarRequestListener extends ResponseHandler {
    final SettingClickListener parent;
    /**
     * A new instance is built for each find-car click.
     */
    FindCarRequestListener(SettingClickListener clickListener, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        parent=clickListener;
    }

    @Override
    public void onSuccess(String response) {

    }
    @Override
    public void onError(VolleyError error) {

    }
}
