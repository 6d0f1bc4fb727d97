/*
 * Handles the password reset submit reply: when success is "true" it finishes the reset screen and
 * toasts that the user should log in; any other or missing value shows a network toast, and
 * network errors are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class RetrievePassSubmitRequest extends ResponseHandler {

    final RetrievePass_Activity activity;

    RetrievePassSubmitRequest(RetrievePass_Activity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String success = JsonUtil.getJsonValue(result, "success");
        // Comparing from the literal side sends a missing success key to the else branch instead
        // of throwing on a null value.
        if ("true".equals(success)) {
            activity.finish();
            ToastUtil.showToast("修改成功，请登录");
        } else {
            ToastUtil.showToast("网络异常请稍后再试");
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
