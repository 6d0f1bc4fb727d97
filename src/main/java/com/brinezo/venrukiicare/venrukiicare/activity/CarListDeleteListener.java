/*
 * Handles the server reply to deleting one car. On success it removes the entry at the stored
 * position from carList, refreshes the adapter, unchecks the delete checkbox and posts
 * DeviceListChangedEvent. A result that is not "true" or a network error shows a toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.CartBean;
import com.brinezo.venrukiicare.venrukiicare.bean.DeviceListChangedEvent;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import de.greenrobot.event.EventBus;

class CarListDeleteListener extends ResponseHandler {
    final CarListActivity activity;

    final int position;

    CarListDeleteListener(CarListActivity carlistactivity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener, int position)
    {
        super(context, response_listener, errorListener);
        activity = carlistactivity;
        this.position = position;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtil.fromJson(response, CartBean.class).success.equals("true"))
        {
            // position is the index captured when the delete was requested. Removing it shifts
            // every later entry down by one.
            activity.carList.remove(position);
            activity.adapter.notifyDataSetChanged();
            activity.deleteCheckBox.setChecked(false);
            EventBus.getDefault().post(new DeviceListChangedEvent("ssss"));
            // The no-car dialog opens only when the removed row was index 0 and the list is now
            // empty. For example, deleting the only car in a one-item list opens it.
            if (position == 0 && activity.carList.size() == 0)
                activity.showNoCarDialog();
        } else
        {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
