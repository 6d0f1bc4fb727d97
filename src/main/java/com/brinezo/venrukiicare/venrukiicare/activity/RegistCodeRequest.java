/*
 * Handles the reply to a registration SMS code request. A code of "-1" means the phone number is
 * already registered; any other non-null code except "error" calls activity.startCountdown, stores
 * the code in preferences under activity.codeKey and posts message 0 to the activity's handler
 * after one minute, the message RegistCountdownHandler answers by removing the stored code. A null
 * or "error" code shows a network toast, and network errors are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class RegistCodeRequest extends ResponseHandler {

    final Regist_Activity activity;

    RegistCodeRequest(Regist_Activity activity, Context context, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String code = JsonUtil.getJsonValue(result, "code");
        if (code != null && !code.equals("error")) {
            if (code.equals("-1")) {
                ToastUtil.showToast("手机号已经注册");
            } else {
                //执行成功操作
                activity.startCountdown();
                // An empty code still starts the countdown but is neither stored nor scheduled for
                // removal.
                if (!TextUtils.isEmpty(code)) {
                    //将验证码存储在手机本地
                    PreferenceUtil.putString(BaseApplication.getAppContext(), activity.codeKey, code);
                    //从发送验证码开始，一分钟后失效
                    activity.handler.sendEmptyMessageDelayed(0, 60 * 1000);
                }
            }
        } else {
            ToastUtil.showToast("网络异常请稍后再试");
        }


    }

    @Override
    public void onError(VolleyError error) {
    }
}
