/*
 * Handles the server reply to a feedback submission. When success is "true", it shows the success
 * toast and finishes IdeaBackActivity. Otherwise it shows the generic error toast and leaves the
 * screen open so the user can send again.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class IdeaBackResponseHandler extends ResponseHandler {
    final IdeaBackActivity ideaBackActivity;

    IdeaBackResponseHandler(IdeaBackActivity ideaBackActivity, Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.ideaBackActivity = ideaBackActivity;
    }


    @Override
    public void onSuccess(String response) {
        String success = JsonUtil.getJsonValue(response, "success");
        if (success.equals("true")) {
            ToastUtil.showToast(R.string.idear_success);
            ideaBackActivity.finish();
        } else {
            ToastUtil.showToast(R.string.error_result);
        }

    }

    /**
     * Transport errors are ignored here, so a failed request gives no message from this class and
     * the screen stays open.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
