/*
 * Handles the reply to saving a safe area. When success is "true" it closes the popup, finishes
 * SafeAreaActivity and sets the open/close animations; any other value shows an error toast.
 * Network errors are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class SafeAreaSaveListener extends ResponseHandler {
    final SafeAreaActivity activity;

    SafeAreaSaveListener(SafeAreaActivity safearea_activity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        activity = safearea_activity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            // The popup is dismissed before finish so its window is not left attached to an
            // activity that is closing.
            activity.popup.dismiss();
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_close_out_anim);
        } else
        {
            ToastUtil.showToast(R.string.error_result);
        }
    }
}
