/*
 * Logs the raw response body at info level, passes it to the ResponseHandler's onSuccess, then
 * dismisses the loading dialog, which happens even for requests sent without one.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import android.util.Log;

import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;

/**
 * 返回成功监听类
 *
 */
class JsonSuccessListener implements Response.Listener<String> {

    private final ResponseHandler handler;

    JsonSuccessListener(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(String s) {
        Log.i("服务器返回的json====", s);
        handler.onSuccess(s);
        LoadingDialogHelper.dismiss();
    }
}
