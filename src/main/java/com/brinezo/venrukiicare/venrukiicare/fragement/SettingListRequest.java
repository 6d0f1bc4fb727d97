/*
 * Handles the equipment list reply for MessageFragment. On success it stores the list in
 * equipmentList and, if the list is non-empty, calls loadAlarmMessages with it. Network errors and
 * replies whose success is not "true" show a toast.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SettingBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class SettingListRequest extends ResponseHandler {

    final MessageFragment fragment;

    SettingListRequest(MessageFragment messageFragment, Context context, Response.Listener successListener, Response
                               .ErrorListener errorListener) {
        super(context, successListener, errorListener);
        fragment = messageFragment;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response) {
        SettingBean settingBean = JsonUtil.fromJson(response, SettingBean.class);
        if (settingBean.success.equals("true")) {
            // Assigned before the null and size check, so the fragment may end up holding null or
            // an empty list.
            fragment.equipmentList = settingBean.list;
            // An empty or missing list is still stored in the fragment, but loadAlarmMessages is not
            // called, so the view keeps its earlier content.
            if (fragment.equipmentList != null && fragment.equipmentList.size() > 0) {
                fragment.loadAlarmMessages(fragment.equipmentList);
            }
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }
}
