/*
 * Handles the reply that loads the device settings list for SettingFragment. On success it stores
 * the parsed list as the fragment's settingList. When a list came back, it also hides the default
 * avatar and shows the settings.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SettingBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class SettingListListener extends ResponseHandler {
    final SettingFragment fragment;
    SettingListListener(SettingFragment fragment, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(context, successListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        SettingBean bean = JsonUtil.fromJson(response,SettingBean.class);
        if (bean.success.equals("true")) {
            // The list is assigned before the null check. A successful reply without a list
            // therefore resets settingList to null, and SettingClickListener then sends no command
            // and opens no screen.
            fragment.settingList= bean.list;
            if (fragment.settingList != null) {
                fragment.defaultAvatar.setVisibility(View.GONE);
                fragment.showSettings(fragment.settingList);
            }
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }

}
