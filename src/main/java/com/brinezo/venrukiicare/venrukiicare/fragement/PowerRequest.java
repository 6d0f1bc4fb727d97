/*
 * Handles the battery power reply for LocationFragment. It reads the power field and shows a toast
 * when the field is missing or empty. Otherwise it hides poiPager and opens a LocationPowerPopup
 * at the bottom of the activity's main view. Network errors are ignored, so nothing is shown on
 * failure.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.dialog.LocationPowerPopup;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class PowerRequest extends ResponseHandler
{

    PowerRequest(LocationFragment locationFragment, Context context, Response.Listener successListener, Response.ErrorListener errorListener)
    {
        super(context, successListener, errorListener);
        fragment = locationFragment;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
    }

    @Override
    public void onSuccess(String s)
    {
        if(s == null)
            return;
        s = JsonUtil.getJsonValue(s, "power");
        if(s == null || TextUtils.isEmpty(s))
        {
            ToastUtil.showToast("\u5BF9\u4E0D\u8D77\uFF01\u6682\u65E0\u7535\u91CF\uFF01");
            return;
        }
        // parseInt needs a plain integer: "85" gives 85, but "85%" throws NumberFormatException.
        int power = Integer.parseInt(s);
        // INVISIBLE is the hidden state from which animatePoiPager shows the pager again.
        fragment.poiPager.setVisibility(View.INVISIBLE);
        // The new popup replaces the fragment's powerPopup reference.
        fragment.powerPopup = new LocationPowerPopup(fragment.getActivity(), power);
        // Anchored to the view with id main in the hosting activity, at the bottom with no offset.
        fragment.powerPopup.showAtLocation((android.view.View) fragment.getActivity().findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    final LocationFragment fragment;
}
