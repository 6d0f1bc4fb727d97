/*
 * Handles the server reply to a brake command sent from SettingClickListener. A network error, or
 * a reply whose success field is not "true", only shows a toast. On success it updates the
 * fragment in several places: brakeText's text and colour, the clicked view's background, the
 * isBraked flag and the current settingList entry.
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

class BrakeRequest extends ResponseHandler
{
    final SettingClickListener parent;
    final View view;

    BrakeRequest(SettingClickListener settingClickListener, Context context, Response.Listener successListener, Response.ErrorListener errorListener, View view)
    {
        super(context, successListener, errorListener);
        parent = settingClickListener;
        this.view = view;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        ToastUtil.showToast(R.string.get_server);
    }

    @Override
    public void onSuccess(String response)
    {
        if(JsonUtil.getJsonValue(response, "success").equals("true"))
        {
            parent.fragment.brakeText.setText("\u5DF2\u5239\u8F66");
            // getColor with a resource id looks up the colour through the fragment's Resources, so
            // the fragment must be attached when the reply arrives.
            parent.fragment.brakeText.setTextColor(parent.fragment.getResources().getColor(R.color.setting_text));
            view.setBackgroundResource(R.mipmap.brake_select);
            parent.fragment.isBraked = true;
            ToastUtil.showToast("\u5DF2\u5239\u8F66");
            // Copies the text just put into brakeText into the settingList entry at currentIndex,
            // so the stored brake value matches what is shown; currentIndex must be a valid index
            // into settingList.
            parent.fragment.settingList.get(parent.fragment.currentIndex).setBrake(parent.fragment.brakeText.getText().toString());
            return;
        } else
        {
            ToastUtil.showToast(R.string.server_error);
            return;
        }
    }
}
