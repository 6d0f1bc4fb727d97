/*
 * Delete-button handler for one row of MessageFragment's adapter. It posts the row's id to the
 * alarm-delete URL with a loading indicator, and MessageDeleteRequest removes the row once the
 * server confirms.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

class MessageDeleteClick implements android.view.View.OnClickListener{

    final MessageFragment.MessageAdapter adapter;
    final int position;

    MessageDeleteClick(MessageFragment.MessageAdapter messageAdapter, int position) {
        adapter = messageAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String url = ServerUrls.delEquAlarmUrl;
        Map<String, String> params = new HashMap();
        // position was fixed when this listener was made, so the id is read from whatever item
        // sits at that index at click time.
        params.put("id", adapter.items.get(position).id);
        RequestSender.postWithLoading(adapter.fragment.context, url, "messagedel", params, new MessageDeleteRequest(this, adapter.fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener));
    }
}
