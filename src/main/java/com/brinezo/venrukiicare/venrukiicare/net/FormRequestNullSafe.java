/*
 * Volley string request whose getParams first passes the stored map through
 * RequestSender.removeNullValues, which rewrites null values to empty strings inside that same map
 * before Volley encodes it; postFiltered sends this type.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class FormRequestNullSafe extends StringRequest {
    final Map params;

    FormRequestNullSafe(int method, String path, Response.Listener<String> successListener, Response.ErrorListener errorListener, Map map) {
        super(method, path, successListener, errorListener);
        this.params = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return RequestSender.removeNullValues(params);
    }
}
