/*
 * Handles the server reply after level 5 push sensitivity is chosen. When success is "true" it
 * shows highMark as the green circle, resets lowMark and middleMark to the normal check image and
 * toasts; any other success value changes nothing, and a network error only shows the error toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class PushLevel5SaveRequest extends ResponseHandler {

    final PusshActivity activity;

    PushLevel5SaveRequest(PusshActivity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String success = JsonUtil.getJsonValue(result, "success");
        if (success.equals("true")) {
            activity.highMark.setBackgroundResource(R.mipmap.circular_green);
            // Resetting both other marks matters because PushSettingsLoadRequest only turns one
            // mark green without resetting the rest, so two levels could otherwise look selected.
            activity.lowMark.setBackgroundResource(R.mipmap.check_normal);
            activity.middleMark.setBackgroundResource(R.mipmap.check_normal);
            ToastUtil.showToast("设置成功");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.error_result);
    }

}
