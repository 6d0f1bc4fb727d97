/*
 * Handles the reply to the online-status reset request: whenever onSuccess runs it clears
 * GlobalState.onlineStatusPending, and a network error changes nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

class ResetFlagRequest extends ResponseHandler
{

    ResetFlagRequest(LocationFragment locationFragment, Context context, Response.Listener successListener, Response.ErrorListener errorListener)
    {
        super(context, successListener, errorListener);
        fragment = locationFragment;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
    }

    @Override
    public void onSuccess(String response)
    {
        JsonUtil.getJsonValue(response, "success");
        // Cleared whatever the reply's success field holds; after an error the flag stays set
        // because onError is empty.
        GlobalState.onlineStatusPending = false;
    }

    final LocationFragment fragment;
}
