/*
 * Base Activity without a title bar whose window content is wrapped in a SwipeBackLayout during
 * onCreate. Subclasses get swipe-to-close by extending it and calling setContentView as usual.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brinezo.venrukiicare.venrukiicare.view.SwipeBackLayout;

/**
 * 可以右滑关闭的Activity，内容放在SwipeBackLayout中
 */
public class SlidingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so it comes
        // before super.onCreate and the layout attachment.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口标题
        super.onCreate(savedInstanceState);
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        //把DecorView的内容放进滑动layout，之后setContentView的内容也在其中
        swipeBackLayout.attachToActivity(this);
    }
}
