/*
 * Loads the user's device list and restores the push settings screen from the entry at
 * GlobalState.pushSettingsDeviceIndex. It copies that device's online flag, equid and sensitivity
 * into the activity, then turns the matching mark green: "1" lowMark, "3" middleMark, "5"
 * highMark. Marks are never reset here, and any other sensitivity value highlights none. A success
 * value other than "true" shows the server error toast; a network error shows a different toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.CartBean;
import com.brinezo.venrukiicare.venrukiicare.bean.CartListBean;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

import java.util.List;

class PushSettingsLoadRequest extends ResponseHandler {

    final PusshActivity activity;

    PushSettingsLoadRequest(PusshActivity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        CartBean cartBean = JsonUtil.fromJson(result, CartBean.class);
        String success = cartBean.success;
        if (success.equals("true")) {
            List<CartListBean> devices = cartBean.list;
            int position = GlobalState.pushSettingsDeviceIndex;
            //没有这台设备（用户还没有设备）时不取状态，等级按钮按离线处理
            if (devices == null || position >= devices.size()) {
                return;
            }
            //提取出登录的设备信息
            activity.deviceStatus = devices.get(position).online;
            activity.equId = devices.get(position).equid;
            activity.sensitivity = devices.get(position).sensitivity;
            //判断激活的推送等级
            if (activity.sensitivity != null) {
                if (activity.sensitivity.equals("1")) {
                    activity.lowMark.setBackgroundResource(R.mipmap.circular_green);
                } else if (activity.sensitivity.equals("3")) {
                    activity.middleMark.setBackgroundResource(R.mipmap.circular_green);
                } else if (activity.sensitivity.equals("5")) {
                    activity.highMark.setBackgroundResource(R.mipmap.circular_green);
                }
            }
        } else {
            ToastUtil.showToast(R.string.server_error);
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.get_server);
    }
}
