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
 * Fetches one piece of equipment and passes it to the fragment together with the id that was asked
 * for.
 */
class SingleEquipmentRequest extends ResponseHandler {

    final LocationFragment fragment;
    /**
     * Kept so showEquipment knows which id this reply belongs to.
     */
    final String equipmentId;

    SingleEquipmentRequest(LocationFragment locationFragment, Context context, Response.Listener successListener, Response.ErrorListener
                   errorListener, String equipmentId) {
        super(context, successListener, errorListener);
        fragment = locationFragment;
        this.equipmentId = equipmentId;
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.no_result);
    }

    @Override
    public void onSuccess(String response) {
        // A null or empty body is dropped with no toast, so the fragment's current equipment view
        // stays as it was.
        if (!TextUtils.isEmpty(response)) {
            SingleEquipmentBean bean = JsonUtil.fromJson2
                    (response, SingleEquipmentBean.class);
            fragment.showEquipmentLocation(bean, equipmentId);
        }
    }
}
