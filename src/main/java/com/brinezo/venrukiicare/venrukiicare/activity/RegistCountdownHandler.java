/*
 * Handler for the registration screen that deletes the stored SMS code under activity.codeKey when
 * message 0 arrives, which RegistCodeRequest posts one minute after saving the code; every other
 * message code is ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.Handler;
import android.os.Message;

import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;

/**
 * 验证码超时清除处理器
 */
class RegistCountdownHandler extends Handler{
    final Regist_Activity activity;

    RegistCountdownHandler(Regist_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                //一分钟后验证码超时移除短信验证码
                PreferenceUtil.removeValue(activity.codeKey, BaseApplication.getAppContext());
                break;
            default:
                break;
        }
    }
}
