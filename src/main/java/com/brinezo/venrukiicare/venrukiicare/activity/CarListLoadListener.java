/*
 * Fills CarListActivity from the car-list reply. The reply is parsed into CartBean, and on a
 * "true" success its list is stored as carList, wrapped in a new CarListAdapter and attached to
 * listView. A server-side failure and a network error each show their own toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.CartBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class CarListLoadListener extends ResponseHandler {
    final CarListActivity activity;

    CarListLoadListener(CarListActivity carlistactivity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        activity = carlistactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response) {
        CartBean cartbean = JsonUtil.fromJson(response, CartBean.class);
        if (cartbean.success.equals("true"))
        {
            // carList is replaced, not merged, so each load discards the previous entries.
            activity.carList = cartbean.list;
            // An empty list opens the showNoCarDialog dialog, but the adapter is still set, so
            // the list view shows as empty.
            if (activity.carList.size() == 0)
                activity.showNoCarDialog();
            // CarListAdapter is an inner class of the activity, so it is created through the
            // activity instance with activity.new. It replaces any earlier adapter.
            activity.adapter = activity. new CarListAdapter(activity, activity.carList);
            activity.listView.setAdapter(activity.adapter);
        } else
        {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
