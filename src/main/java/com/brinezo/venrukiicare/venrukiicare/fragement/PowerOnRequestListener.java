/*
 * Volley response handler for the power-on command. It is created with the SettingClickListener
 * whose fragment holds the power widgets and with the tapped button. A success field equal to
 * "true" updates the fragment and its cached settings entry. Any other value gives a server_error
 * toast, and a network failure gives a get_server toast; neither changes any state.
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

/**
 * Applies a confirmed power-on. It sets the text, colour and button background, and sets
 * isPowerOn so the next click sends the power-off command.
 */
class PowerOnRequestListener extends ResponseHandler {
    final View view;
    final SettingClickListener parent;
    PowerOnRequestListener(SettingClickListener clickListener, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener,View view) {
        super(context, successListener, errorListener);
        this.view=view;
        parent=clickListener;
    }

    @Override
    public void onSuccess(String response) {
        String ans = JsonUtil.getJsonValue(response,"success");
        // Only the exact lowercase string "true" passes; values such as "True" or "1" fall through
        // to the error toast.
        if (ans.equals("true")) {
            // The label and the toast use the same literal, and the label is then the value copied
            // into the settings cache.
            parent.fragment.powerText.setText("电源已开启");
            parent.fragment.powerText.setTextColor(parent.fragment.getResources().getColor(R.color.setting_text));
            view.setBackgroundResource(R.mipmap.power_supply_select);
            parent.fragment.isPowerOn = true;
            ToastUtil.showToast("电源已开启");
            // Saves the displayed power text into the list entry at currentIndex at reply time.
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
