/*
 * Handles the alarm message list reply for MessageFragment. It parses a MessageStatus and treats a
 * missing list as empty. On success it always installs a fresh MessageAdapter on messageList with
 * no dividers. An empty list also shows a toast and hides contentPanel, while a non-empty one
 * makes it visible. Network errors and replies whose success is not "true" only show a toast.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.MessageStatus;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.ArrayList;

class MessageListRequest extends ResponseHandler {

    final MessageFragment fragment;

    MessageListRequest(MessageFragment messageFragment, Context context, Response.Listener successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        fragment = messageFragment;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response) {
        MessageStatus messageStatus = JsonUtil.fromJson(response, MessageStatus.class);
        if (messageStatus.success.equals("true")) {
            // A reply without a list counts as an empty one.
            if (messageStatus.list == null) {
                messageStatus.list = new ArrayList<MessageStatus.MessageStatusList>();
            }
            if (messageStatus.list.size() == 0) {
                ToastUtil.showToast(R.string.message_list);
                // INVISIBLE hides the panel but keeps its layout space.
                fragment.contentPanel.setVisibility(View.INVISIBLE);
                fragment.messageList.setDividerHeight(0);
                // An adapter is installed even for an empty list, so rows from an earlier reply
                // are cleared from the screen.
                MessageFragment.MessageAdapter adapter = fragment.new
                        MessageAdapter(messageStatus.list);
                fragment.messageList.setAdapter(adapter);
            } else {
                // Set explicitly because an earlier empty reply may have left the panel hidden.
                fragment.contentPanel.setVisibility(View.VISIBLE);
                fragment.messageList.setDividerHeight(0);
                MessageFragment.MessageAdapter adapter = fragment.new
                        MessageAdapter(messageStatus.list);
                fragment.messageList.setAdapter(adapter);
            }
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
