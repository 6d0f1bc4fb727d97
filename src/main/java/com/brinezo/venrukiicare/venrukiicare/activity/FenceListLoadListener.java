/*
 * Loads the fence list. The reply is parsed into SafeListBean, and on a "true" success its list is
 * stored as safeList, wrapped in a new FenceAdapter and attached to fenceListView. Otherwise a
 * server-error toast is shown. Network errors are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SafeListBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class FenceListLoadListener extends ResponseHandler {
    final FenceAcitity activity;

    FenceListLoadListener(FenceAcitity fenceacitity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        activity = fenceacitity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String response) {
        SafeListBean safelistbean = JsonUtil.fromJson(response, SafeListBean.class);
        if (safelistbean.success.equals("true"))
        {
            // safeList is the list that FenceItemClickListener indexes into on a tap, so it is
            // replaced together with the adapter built over it.
            activity.safeList = safelistbean.list;
            activity.adapter = activity. new FenceAdapter(activity.safeList, activity);
            activity.fenceListView.setAdapter(activity.adapter);
        } else
        {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
