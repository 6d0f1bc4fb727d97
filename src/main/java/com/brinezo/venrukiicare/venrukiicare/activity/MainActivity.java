/*
 * Home screen that hosts three tab fragments in one container and runs a polling timer for as long
 * as the activity lives. onCreate sets the window flags, inflates the layout and looks up the
 * tabs. It then shows the location tab, reusing any fragments the FragmentManager restored after
 * recreation. Each tab click hides every known fragment, then shows or lazily adds the chosen one
 * in a single transaction, so one tab is visible at a time. Other code reaches the timer through
 * getPollingTimer, and onDestroy stops it.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.fragement.LocationFragment;
import com.brinezo.venrukiicare.venrukiicare.fragement.MessageFragment;
import com.brinezo.venrukiicare.venrukiicare.fragement.SettingFragment;
import com.brinezo.venrukiicare.venrukiicare.stack.ActivityStack;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.marker.PollingTimer;
import com.brinezo.venrukiicare.venrukiicare.view.ConfirmDialog;

/**
 * 主Activity
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static boolean isActive = false;
    /**
     * 定时器
     */
    private PollingTimer pollingTimer;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    // 主页下方定位，信息，设置界面
    private RadioButton messageTab, locationTab, settingTab;
    private FrameLayout fragmentContainer;
    private LocationFragment locationFragment;
    private MessageFragment messageFragment;

    private SettingFragment settingFragment;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_acitviyt);
        ActivityStack.getInstance().popAbove(MainActivity.class);
        fragmentManager = getSupportFragmentManager();
        // The timer is created and started here and stopped only in onDestroy, so each instance of
        // this activity runs exactly one timer.
        pollingTimer = new PollingTimer(0, 10);
        pollingTimer.startTimer();
        // initViews must run before showDefaultFragment, which checks locationTab.
        initViews();

        showDefaultFragment();

    }

    /**
     * 显示默认页面
     */
    private void showDefaultFragment() {
        // 重建时沿用恢复的Fragment，不再叠加新的定位页
        if (fragmentManager.getFragments() != null) {
            // After recreation the manager already holds the old fragments. Picking them up again
            // by type keeps the fields pointing at them, so hideFragments can hide them and no
            // duplicate location page is stacked on top.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof LocationFragment) locationFragment = (LocationFragment) fragment;
                else if (fragment instanceof MessageFragment) messageFragment = (MessageFragment) fragment;
                else if (fragment instanceof SettingFragment) settingFragment = (SettingFragment) fragment;
            }
        }
        // A location page is added only when none was restored, that is, on a fresh start.
        if (locationFragment == null) {
            locationFragment = new LocationFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.main_fragment, locationFragment);
            fragmentTransaction.commit();
        }
        locationTab.setChecked(true);
        // When the hasDevice flag is the text false, ConfirmDialog is shown every time the default
        // page is set up.
        if (GlobalState.hasDevice.equals("false")) {
            new ConfirmDialog(this).showDialog();
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment);
        messageTab = (RadioButton) findViewById(R.id.rb_bottom_message);
        locationTab = (RadioButton) findViewById(R.id.rb_bottom_location);
        settingTab = (RadioButton) findViewById(R.id.rb_bottom_setting);
        messageTab.setOnClickListener(this);
        locationTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);
    }

    /**
     * 点击事件处理函数
     */
    @Override
    public void onClick(View v) {
        // A new transaction is begun on every click; the field holds it only until the commit at
        // the end of this method.
        transaction = fragmentManager.beginTransaction();
        // All three fragments are hidden first and then one is shown. A fragment is created and
        // added only on the first click of its tab; after that it is kept and merely shown.
        hideFragments(transaction);
        switch (v.getId()) {
            case R.id.rb_bottom_message:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.main_fragment, messageFragment);
                } else
                    transaction.show(messageFragment);
                break;
            case R.id.rb_bottom_location:
                if (locationFragment == null) {
                    locationFragment = new LocationFragment();
                    transaction.add(R.id.main_fragment, locationFragment);
                } else
                    transaction.show(locationFragment);
                break;
            case R.id.rb_bottom_setting:

                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.main_fragment, settingFragment);
                } else
                    transaction.show(settingFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction 封装了隐藏和显示的容器
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A null field is a fragment that was never created, so there is nothing to hide.
        if (messageFragment != null)
            transaction.hide(messageFragment);
        if (locationFragment != null)
            transaction.hide(locationFragment);
        if (settingFragment != null)
            transaction.hide(settingFragment);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the base class tears the activity down.
        pollingTimer.stopTimer();
        super.onDestroy();
    }

    /**
     * Returns the same timer started in onCreate; it no longer runs once this activity has been
     * destroyed.
     */
    public PollingTimer getPollingTimer() {
        return pollingTimer;
    }
}
