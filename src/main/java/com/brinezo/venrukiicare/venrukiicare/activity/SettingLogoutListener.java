/*
 * Handles the logout reply for SettingActivity. A "true" success opens LoginActivity and finishes
 * the settings screen. Any other value and any network error leave the screen as it is, with no
 * message.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

class SettingLogoutListener extends ResponseHandler {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity settingactivity, Context context, com.android.volley.Response.Listener response_listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, response_listener, errorListener);
        activity = settingactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String response) {
        if (JsonUtil.getJsonValue(response, "success").equals("true")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // LoginActivity is started before finish so that the new screen replaces this one.
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
