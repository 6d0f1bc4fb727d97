/*
 * Handles the server reply to an enable post from AppToggleListener. onSuccess reads the "success"
 * field of the reply text and shows an applied toast only when it is exactly "true". Any other
 * value shows the server-error string. onError is empty, so a failed request shows nothing from
 * this class.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class EnableCallback extends ResponseHandler {

    final AppToggleListener parent;

    EnableCallback(AppToggleListener appToggleListener, Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        this.parent = appToggleListener;
    }

    @Override
    public void onSuccess(String result) {
        String success = JsonUtil.getJsonValue(result, "success");
        if (success.equals("true")) {
            ToastUtil.showToast("应用成功");
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
