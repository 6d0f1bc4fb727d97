/*
 * Handles the reply to an upload request sent from the login screen: on success it sets the
 * "isuploadex" preference to null, and on a network error it does nothing, so the flag stays set.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;

class LoginUploadRequest extends ResponseHandler {

    final LoginActivity activity;

    LoginUploadRequest(LoginActivity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        //将标记"isuploadex"设置成null
        PreferenceUtil.putString(context,"isuploadex",null);
    }

    @Override
    public void onError(VolleyError error) {

    }

}
