/*
 * Handles the server's reply to a logout request made from SettingPopup. When the JSON "success"
 * value is the exact string "true", it opens the login screen, dismisses the settings popup and
 * clears the push alias. The result of that reset goes to LogoutAliasCallback. Network errors and
 * any other success value leave the app and the popup as they were.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.activity.LoginActivity;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

class LogoutRequestListener extends ResponseHandler
{

    final SettingPopup popup;

    LogoutRequestListener(SettingPopup settingpopup, Context context, com.android.volley.Response.Listener successListener, com.android.volley.Response.ErrorListener errorListener)
    {
        super(context, successListener, errorListener);
        popup = settingpopup;
    }

    @Override
    public void onError(VolleyError volleyerror) {}

    @Override
    public void onSuccess(String response)
    {
        // Only the exact string "true" counts as a logout, so values such as "false" or "1" fall
        // through without any effect.
        if (JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The popup is closed only after the login activity has been started.
            popup.dismiss();
            // Clear the push alias after logging out
            JPushInterface.setAlias(BaseApplication.getAppContext(), "", new LogoutAliasCallback(this));
        }
    }
}
