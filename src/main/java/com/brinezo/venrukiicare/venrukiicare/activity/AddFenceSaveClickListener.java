/*
 * Handles the save button of the add-fence screen. It reads the zone name from the activity's
 * confirm popup and shows a fixed toast if the name is empty. Otherwise it posts the device id,
 * name, centre coordinates and radius to the add-safety-zone URL with a loading indicator.
 * AddFenceSaveListener receives the reply and closes the popup and the activity on success.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.text.TextUtils;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class AddFenceSaveClickListener implements View.OnClickListener {
    final AddFenceActivity activity;

    AddFenceSaveClickListener(AddFenceActivity addfenceactivity) {
        activity = addfenceactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.fence_save:
            {
                String zoneName = activity.confirmPopup.getInputText();
                // TextUtils.isEmpty is true for both null and a zero-length string, so a missing
                // input and a blank field both get the toast and no request is sent.
                if (TextUtils.isEmpty(zoneName))
                {
                    ToastUtil.showToast("\u8bf7\u8f93\u5165\u540d\u79f0");
                } else
                {
                    String url = ServerUrls.addSafetyzoneUrl;
                    Map<String, String> params = new HashMap<>();
                    // The userId value is read from GlobalState.userId as it stands.
                    params.put("userId", GlobalState.userId);
                    params.put("equipId", activity.boundsId);
                    params.put("zoneName", zoneName);
                    // Longitude, latitude and radius are sent as the text that String.valueOf
                    // produces from the activity's current fields.
                    params.put("longitude", String.valueOf(activity.fenceLongitude));
                    params.put("latitude", String.valueOf(activity.fenceLatitude));
                    params.put("radius", String.valueOf(activity.fenceRadius));
                    // The response listener receives this click listener as well as the activity,
                    // and reaches the activity's popup through it.
                    RequestSender.postWithLoading(activity, url, "safe_save", params, new AddFenceSaveListener(this, activity, ResponseHandler.successListener, ResponseHandler.errorListener));
                }
                break;
            }
            default:
                break;
        }
    }
}
