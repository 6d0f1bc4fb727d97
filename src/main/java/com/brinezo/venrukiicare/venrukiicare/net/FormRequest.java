/*
 * Volley string request carrying a form parameter map; getParams hands the map back unchanged,
 * null values included, for Volley to encode as the body. postWithLoading sends this type.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class FormRequest extends StringRequest {
    final Map params;

    FormRequest(int method, String path, Response.Listener<String> successListener, Response.ErrorListener errorListener, Map map) {
        super(method, path, successListener, errorListener);
        this.params = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
