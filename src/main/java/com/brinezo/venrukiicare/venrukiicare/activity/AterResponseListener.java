/*
 * Handles the reply to the AterActivity save. On success it posts a MyAterEvent with the trimmed
 * text of nameEdit on the default EventBus and then closes the activity; otherwise it shows a
 * server-error toast. Network errors are swallowed.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.MyAterEvent;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import de.greenrobot.event.EventBus;

class AterResponseListener extends ResponseHandler {
    final AterActivity activity;

    AterResponseListener(AterActivity ateractivity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        activity = ateractivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            // The event is posted before finish is called, so subscribers receive the trimmed text
            // that was in nameEdit when the reply arrived.
            EventBus.getDefault().post(new MyAterEvent(activity.nameEdit.getText().toString().trim()));
            activity.finish();
        } else
        {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
