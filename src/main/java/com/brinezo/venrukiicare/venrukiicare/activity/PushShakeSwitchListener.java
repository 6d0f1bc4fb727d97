/*
 * Reacts to the vibration switch on the push settings screen by replacing the push SDK's
 * notification builder with id 1, so later notifications use the chosen vibration and sound
 * defaults, then toasting and saving "shake_switch". Sound comes from the "voice_switch"
 * preference, which counts as on when unset, so the two switches combine: vibration off with sound
 * on gives DEFAULT_SOUND only, and both off gives 0. PushVoiceSwitchListener writes the same
 * builder id from the sound side, so whichever switch changed last sets the builder.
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

class PushShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PusshActivity activity;

    PushShakeSwitchListener(PusshActivity activity) {
        this.activity = activity;
    }

    //监听震动推送提示开关按钮
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //有震动的方式，声音开着时也响铃
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getAppContext());
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;
            // The defaults are bit flags, so OR-ing DEFAULT_SOUND adds ringing without dropping
            // vibration.
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE
                    | (PreferenceUtil.getBoolean(activity, "voice_switch", true) ? Notification.DEFAULT_SOUND : 0);
            JPushInterface.setPushNotificationBuilder(1, builder);

            ToastUtil.showToast("震动已开启");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "shake_switch", true);
        } else {
            //声音开着时采用铃声的方式，否则静默
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseApplication.getAppContext());
            builder.statusBarDrawable = R.drawable.jpush_notification_icon;
            builder.notificationDefaults = PreferenceUtil.getBoolean(activity, "voice_switch", true) ? Notification.DEFAULT_SOUND : 0;
            JPushInterface.setPushNotificationBuilder(1, builder);

            ToastUtil.showToast("震动已关闭");
            //记录状态到本地
            PreferenceUtil.putBoolean(activity, "shake_switch", false);
        }
    }
}
