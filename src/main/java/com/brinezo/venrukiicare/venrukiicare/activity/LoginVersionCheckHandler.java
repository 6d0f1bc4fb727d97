/*
 * Handles the server reply to the version check on the login screen. When the version field is
 * "false", meaning a newer version exists, it shows an UpdateDialog with the download address and
 * an update prompt. Any other value does nothing, and a transport error shows the generic error
 * toast.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.stack.UpdateDialog;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class LoginVersionCheckHandler extends ResponseHandler {
    final LoginActivity loginActivity;

    LoginVersionCheckHandler(LoginActivity loginActivity, Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, listener, errorListener);
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(String response) {
        String versionFlag = JsonUtil.getJsonValue(response, "version");// 软件版本更新检查
        if (versionFlag.equals("false")) {// 有新版本时弹出下载提示框
            UpdateDialog updateDialog = new UpdateDialog(loginActivity);
            // The prompt asks the user to update promptly for a better experience.
            updateDialog.show("https://www.app-updates.example/eletroicdownload/file/ridingCare.apk", "为了您更好的体验！请您及时更新...");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtil.showToast(R.string.error_result);
    }
}
