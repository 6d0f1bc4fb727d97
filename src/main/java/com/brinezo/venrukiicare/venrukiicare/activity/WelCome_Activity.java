/*
 * Full-screen splash screen that plays the welcome frame animation. It sums the durations of all
 * frames and posts WelcomeToLoginRunnable on a Handler to run once that time has passed.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brinezo.venrukiicare.venrukiicare.R;

public class WelCome_Activity extends Activity {
    @Bind(R.id.iv_welcome)
    ImageView iv_welcom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏显示
        // 设置启动动画的界面
        setContentView(R.layout.activity_wel_come_);
        // Binding must follow setContentView so that iv_welcom can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        iv_welcom.setBackgroundResource(R.drawable.welcome);
        AnimationDrawable anim = (AnimationDrawable) iv_welcom.getBackground();
        anim.start();
        int duration = 0;
        // Three frames of 500 ms each give a 1500 ms delay; with no frames the delay is 0 and the
        // runnable is posted to run right away.
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {// 各帧相加，得到动画总持续时间
            duration += anim.getDuration(i);
        }
        // A Handler created without arguments uses this thread's looper, so the runnable runs on
        // the main thread.
        Handler handler = new Handler();

        //延迟duration毫秒进入相应的Activity界面
        handler.postDelayed(new WelcomeToLoginRunnable(WelCome_Activity.this), duration);
    }
}
