/*
 * Handles the server reply to the disarm command sent from SettingClickListener. When the success
 * value is true, it moves the fragment to the disarmed state in three places: the status label,
 * the isFortified flag that picks the next command, and the current device's list entry. Any other
 * value shows the server error toast.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class FortifyOffRequestListener extends ResponseHandler {
    final View view;
    final SettingClickListener parent;
    /**
     * view is the clicked arm button, and its background is swapped on success.
     */
    FortifyOffRequestListener(SettingClickListener clickListener, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener,View view) {
        super(context, successListener, errorListener);
        this.view=view;
        parent=clickListener;
    }

    @Override
    public void onSuccess(String response) {
        String ans = JsonUtil.getJsonValue(response,"success");
        if (ans.equals("true")) {
            parent.fragment.fortifyText.setText("未设防");
            parent.fragment.fortifyText.setTextColor(parent.fragment.getResources().getColor(R.color.back_color));
            view.setBackgroundResource(R.mipmap.fortify_normal);
            parent.fragment.isFortified = false;
            ToastUtil.showToast("解防成功");
            // This reads the label back after setting it, so it must stay after the setText call
            // above.
            parent.fragment.settingList.get(parent.fragment.currentIndex).setSolution(parent.fragment.fortifyText.getText().toString());
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
