/*
 * Handles the reply to the arm command. Besides switching the fragment to the armed state, it
 * mirrors what the device does after arming: the power label shows off, and an applied brake is
 * shown as released. The text labels always change, but the popup icons and the isPowerOn and
 * isBraked flags change only while settingPopup exists. The new fortify, power and brake texts are
 * then copied into the current device's list entry.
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

class FortifyOnRequestListener extends ResponseHandler {
    final View view;
    final SettingClickListener parent;
    FortifyOnRequestListener(SettingClickListener clickListener, Context context, Response.Listener<String> successListener, Response.ErrorListener errorListener,View view) {
        super(context, successListener, errorListener);
        this.view=view;
        parent=clickListener;
    }

    @Override
    public void onSuccess(String response) {
        String ans = JsonUtil.getJsonValue(response,"success");
        // Only the exact string "true" counts as success; any other value shows the server error
        // toast and leaves every label and flag unchanged.
        if (ans.equals("true")) {
            view.setBackgroundResource(R.mipmap.fortify_select);
            parent.fragment.fortifyText.setText("已设防");
            parent.fragment.fortifyText.setTextColor(parent.fragment.getResources().getColor(R.color.setting_text));
            parent.fragment.isFortified = true;
            ToastUtil.showToast("设防成功");
            parent.fragment.settingList.get(parent.fragment.currentIndex).setSolution(parent.fragment.fortifyText.getText().toString());
            parent.fragment.powerText.setText("电源已关闭");//设防之后，电源会断开
            parent.fragment.powerText.setTextColor(parent.fragment.getResources().getColor(R.color.back_color));
            if(parent.fragment.settingPopup!=null){
                parent.fragment.settingPopup.getPowerView().setBackgroundResource(R.mipmap.power_supply_normal_);
                parent.fragment.isPowerOn = false;
            }
            // The brake state is read from the label text rather than from isBraked, so the label
            // alone decides whether this block runs.
            if(parent.fragment.brakeText.getText().toString().equals("已刹车")){//设防之后，如果车辆处于刹车状态，则会解开刹车
                parent.fragment.brakeText.setText("未刹车");
                parent.fragment.brakeText.setTextColor(parent.fragment.getResources().getColor(R.color.back_color));
                if(parent.fragment.settingPopup!=null){
                    parent.fragment.settingPopup.getBrakeView().setBackgroundResource(R.mipmap.brake_normal);
                    parent.fragment.isBraked = false;
                }

            }
            // The power and brake texts are saved back to the list entry, so paging back shows them.
            parent.fragment.settingList.get(parent.fragment.currentIndex).setPower(parent.fragment.powerText.getText().toString());
            parent.fragment.settingList.get(parent.fragment.currentIndex).setBrake(parent.fragment.brakeText.getText().toString());
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A failed request only shows the connection toast; no label or flag changes, so the next
        // click sends the arm command again.
        ToastUtil.showToast(R.string.get_server);
    }
}
