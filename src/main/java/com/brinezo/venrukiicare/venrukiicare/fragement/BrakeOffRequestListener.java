/*
 * Volley response handler for the brake-release command. It is built with the SettingClickListener
 * whose fragment it updates and the button view that was pressed. A reply whose success field is
 * "true" changes the label, text colour, button image and isBraked together, then copies the new
 * label into the cached settings entry. Any other reply, or a network error, only shows a toast.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

/**
 * Handles the reply to a brake release and, on success, updates the brake label, the button
 * background and the cached setting entry.
 */
class BrakeOffRequestListener extends ResponseHandler
{
    final SettingClickListener parent;
    final View view;

    BrakeOffRequestListener(SettingClickListener settingClickListener, Context context, Response.Listener successListener, Response.ErrorListener errorListener, View view)
    {
        super(context, successListener, errorListener);
        parent = settingClickListener;
        this.view = view;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        // Any Volley failure, such as a timeout or an HTTP error, leaves the views and isBraked as
        // they were.
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response)
    {
        // Only the literal string "true" in the success field counts as success.
        if(JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            parent.fragment.brakeText.setText("\u672A\u5239\u8F66");
            parent.fragment.brakeText.setTextColor(parent.fragment.getResources().getColor(R.color.back_color));
            view.setBackgroundResource(R.mipmap.brake_normal);
            parent.fragment.isBraked = false;
            ToastUtil.showToast("\u672A\u5239\u8F66");
            // The label is read back from brakeText after being set, so the cache holds exactly
            // what is displayed. currentIndex is read when the reply arrives, not when the request
            // was sent.
            parent.fragment.settingList.get(parent.fragment.currentIndex).setBrake(parent.fragment.brakeText.getText().toString());
            return;
        } else
        {
            ToastUtil.showToast(R.string.server_error);
            return;
        }
    }
}
