/*
 * Volley string request that returns its stored parameter map unchanged from getParams for Volley
 * to form-encode as the body; RequestSender.post sends this type, with no loading dialog.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class FormRequestPlain extends StringRequest {
    final Map params;

    FormRequestPlain(int method, String path, Response.Listener<String> successListener, Response.ErrorListener errorListener, Map map) {
        super(method, path, successListener, errorListener);
        this.params = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
