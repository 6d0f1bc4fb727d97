/*
 * Handles the server reply to a login request. On success it records in GlobalState whether the
 * user has devices and what the user ID is, and resets the selected device to the first. It then
 * saves or clears the stored user ID according to the remember checkbox, registers the ID as the
 * JPush alias and opens MainActivity. Any other reply shows a wrong username or password toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class LoginResponseHandler extends ResponseHandler {
    final LoginActivity loginActivity;

    LoginResponseHandler(LoginActivity loginActivity, Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(String response) {
        String success = JsonUtil.getJsonValue(response, "success");
        if (success.equals("true")) {
            String equNumText = JsonUtil.getJsonValue(response, "equNum");
            // equNum must be a decimal integer; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException. Any non-zero count, such as 2, sets hasDevice to the string
            // "true", not a boolean.
            int equipNum = Integer.valueOf(equNumText);
            if (equipNum == 0) {
                GlobalState.hasDevice = "false";
            } else {
                GlobalState.hasDevice = "true";
            }
            GlobalState.userId = JsonUtil.getJsonValue(response, "id");//登录以后保存ID
            // Reset to the first device so an index left from an earlier session is not reused.
            GlobalState.selectedDeviceIndex = 0;
            if (loginActivity.rememberCheck.isChecked()) { // 选中记住密码直接存ID
                PreferenceUtil.putString(BaseApplication.getAppContext(), "USERID", GlobalState.userId);
            } else {
                // Without remember checked, USERID is overwritten with null, so a previously saved
                // ID does not survive this login.
                PreferenceUtil.putString(BaseApplication.getAppContext(), "USERID", null);
            }
            JPushInterface.setAlias(BaseApplication.getAppContext(), GlobalState.userId, new JPushAliasCallback(this));
            Intent intent = new Intent(loginActivity, MainActivity.class);
            loginActivity.startActivity(intent);
        } else {
            ToastUtil.showToast("用户名或密码不正确");
        }
    }

    @Override
    public void onError(VolleyError error) {

    }
}
