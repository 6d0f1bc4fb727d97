/*
 * Handles the master push switch. On resumes JPush and off stops it, each with a toast. The chosen
 * state is written to preferences under "open_close", so it persists beyond this screen.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class PushCloseSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PusshActivity activity;

    PushCloseSwitchListener(PusshActivity activity) {
        this.activity = activity;
    }

    //监听推送总开关按钮
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton also calls this when setChecked from code changes the state, so setting
        // the switch that way repeats the push call and the toast.
        if (isChecked) {
            //恢复推送
            JPushInterface.resumePush(BaseApplication.getAppContext());
            ToastUtil.showToast("推送已开启");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "open_close", true);
        } else {
            //停止推送
            JPushInterface.stopPush(BaseApplication.getAppContext());
            ToastUtil.showToast("推送已关闭");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "open_close", false);
        }
    }
}
