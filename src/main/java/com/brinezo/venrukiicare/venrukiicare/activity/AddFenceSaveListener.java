/*
 * Handles the server reply to the add-fence request. When the success field is "true" it closes
 * the name popup, finishes the add-fence activity and sets the open/close animations; any other
 * value shows an error toast. Network errors are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class AddFenceSaveListener extends ResponseHandler {
    final AddFenceSaveClickListener addFenceListener;

    AddFenceSaveListener(AddFenceSaveClickListener addfencesaveclicklistener, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        addFenceListener = addfencesaveclicklistener;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String response) {
        // equals is called on the result of getJsonValue, so that result must be non-null for this
        // check to run.
        if (JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            addFenceListener.activity.confirmPopup.dismiss();
            addFenceListener.activity.finish();
            // overridePendingTransition is called right after finish so these animations replace
            // the default exit transition.
            addFenceListener.activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_close_out_anim);
        } else
        {
            ToastUtil.showToast(R.string.error_result);
        }
    }
}
