/*
 * Reacts to the sound switch on the push settings screen by replacing the push SDK's notification
 * builder with id 1, so later notifications use the chosen sound and vibration defaults, then
 * toasting and saving "voice_switch". Vibration comes from the "shake_switch" preference, which
 * counts as on when unset, so the two switches combine: sound off with vibration on gives
 * DEFAULT_VIBRATE only, and both off gives 0. PushShakeSwitchListener writes the same builder id
 * from the vibration side, so whichever switch changed last sets the builder.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Notification;
import android.widget.CompoundButton;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class PushVoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PusshActivity activity;

    PushVoiceSwitchListener(PusshActivity activity) {
        this.activity = activity;
    }

    //监听语音推送提示开关按钮
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //采用声音的方式，震动开着时也震动
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getAppContext());
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;
            // The defaults are bit flags, so OR-ing DEFAULT_VIBRATE adds vibration without
            // dropping the sound.
            builder.notificationDefaults = Notification.DEFAULT_SOUND
                    | (PreferenceUtil.getBoolean(activity, "shake_switch", true) ? Notification.DEFAULT_VIBRATE : 0);
            JPushInterface.setPushNotificationBuilder(1, builder);

            ToastUtil.showToast("声音已开启");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "voice_switch", true);
        } else {
            //震动开着时采用震动的方式，否则静默
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getAppContext());
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;
            builder.notificationDefaults = PreferenceUtil.getBoolean(activity, "shake_switch", true) ? Notification.DEFAULT_VIBRATE : 0;
            JPushInterface.setPushNotificationBuilder(1, builder);

            ToastUtil.showToast("声音已关闭");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "voice_switch", false);
        }
    }
}
