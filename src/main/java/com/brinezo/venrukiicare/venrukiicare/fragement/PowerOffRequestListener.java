/*
 * Handles the reply to the power-off command. When the success value is true, it shows the power
 * as off on the label and on the clicked button. It clears isPowerOn so that the next click on
 * that button sends the power-on command, and it saves the label text into the current device's
 * list entry.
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

class PowerOffRequestListener extends ResponseHandler {
    final View view;
    final SettingClickListener parent;
    PowerOffRequestListener(SettingClickListener clickListener, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener,View view) {
        super(context, successListener, errorListener);
        this.view=view;
        parent=clickListener;
    }

    @Override
    public void onSuccess(String response) {
        String ans = JsonUtil.getJsonValue(response,"success");
        // Any value other than the exact string "true" leaves the state as it was and shows the
        // server error toast.
        if (ans.equals("true")) {
            parent.fragment.powerText.setText("电源已关闭");
            parent.fragment.powerText.setTextColor(parent.fragment.getResources().getColor(R.color.back_color));
            view.setBackgroundResource(R.mipmap.power_supply_normal_);
            parent.fragment.isPowerOn = false;
            ToastUtil.showToast("电源已关闭");
            // This copies the label text set above, so it must follow that call.
            parent.fragment.settingList.get(parent.fragment.currentIndex).setPower(parent.fragment.powerText.getText().toString());
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }
    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }
}
