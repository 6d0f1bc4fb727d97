/*
 * Volley response handler for a single-equipment request. A network error shows a no-result toast.
 * A non-empty reply is parsed into a SingleEquipmentBean and passed to showEquipmentLocation,
 * together with the head picture URL given at construction.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SingleEquipmentBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

/**
 * Fetches one piece of equipment and passes it to the fragment together with its head picture URL.
 */
class SingleEquipmentRequest extends ResponseHandler {

    final LocationFragment fragment;
    /**
     * Kept so showEquipmentLocation draws the marker with this equipment's head picture.
     */
    final String headPicUrl;

    SingleEquipmentRequest(LocationFragment locationFragment, Context context, Response.Listener successListener, Response.ErrorListener
                   errorListener, String headPicUrl) {
        super(context, successListener, errorListener);
        fragment = locationFragment;
        this.headPicUrl = headPicUrl;
    }

    @Override
    public void onError(VolleyError error) {
        // Every network error, whatever its cause, gives the same no_result toast.
        ToastUtil.showToast(R.string.no_result);
    }

    @Override
    public void onSuccess(String response) {
        // TextUtils.isEmpty also covers null, so a null or empty reply is dropped without a toast
        // or any call to the fragment, and the map keeps its earlier state.
        if (!TextUtils.isEmpty(response)) {
            SingleEquipmentBean bean = JsonUtil.fromJson
                    (response, SingleEquipmentBean.class);
            fragment.showEquipmentLocation(bean, headPicUrl);
        }
    }
}
