/*
 * Handles the server reply to deleting a fence. On success it removes the row from the given
 * fences list, records the position in selectedPosition and clears the static checkedBoxId. It
 * then reattaches the activity's adapter and unchecks the delete checkbox. A result that is not
 * "true" and a network error both show the same error toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.List;

class FenceDeleteListener extends ResponseHandler {
    final FenceAcitity activity;

    final List fences;

    final int position;

    FenceDeleteListener(FenceAcitity fenceacitity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener, List fences, int position) {
        super(context, response_listener, errorListener);
        activity = fenceacitity;
        this.fences = fences;
        this.position = position;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        ToastUtil.showToast(R.string.error_result);
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtil.getJsonValue(response, "success").equals("true")) {
            fences.remove(position);
            activity.selectedPosition = position;
            // checkedBoxId is static, so this reset reaches every FenceAcitity instance.
            FenceAcitity.checkedBoxId = -1;
            // setAdapter is called again with the same adapter, which makes the ListView rebuild
            // its rows from the list that just shrank.
            activity.fenceListView.setAdapter(activity.adapter);
            activity.deleteCheckBox.setChecked(false);
        } else {
            ToastUtil.showToast(R.string.error_result);
        }
    }
}
