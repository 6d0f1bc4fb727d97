/*
 * Handles the reply to a message delete: network errors and replies whose success is not "true"
 * show a toast, while success removes the row from the adapter.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.MessageStatus;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

/**
 * Needs the click handler, not just the adapter, because the row index to remove is stored there.
 */
class MessageDeleteRequest extends ResponseHandler {

    final MessageDeleteClick deleteClick;

    MessageDeleteRequest(MessageDeleteClick messageDeleteClick, Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        deleteClick = messageDeleteClick;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response) {
        MessageStatus messageStatus = JsonUtil.fromJson(response, MessageStatus.class);
        if (messageStatus.success.equals("true")) {
            // position is an int, so List.remove(int) takes out the entry at that index and shifts
            // later rows up; notifyDataSetChanged then redraws the list.
            deleteClick.adapter.items.remove(deleteClick.position);
            deleteClick.adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
