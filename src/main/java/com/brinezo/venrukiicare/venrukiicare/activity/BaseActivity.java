/*
 * Common base for the app's screens. onCreate removes the window title, makes the status and
 * navigation bars translucent on KitKat and later, inflates getLayoutId, records the activity in
 * ActivityStack and subscribes a BaseNetworkListener to the shared NetConnectReceiver. It then
 * calls initView, loadData and bindListeners in that order, so subclasses can use their views and
 * savedState in the later steps. onDestroy removes the stack's top entry and unsubscribes the
 * network listener.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinezo.venrukiicare.venrukiicare.Recivier.NetConnectReceiver;
import com.brinezo.venrukiicare.venrukiicare.net.ActivityContract;
import com.brinezo.venrukiicare.venrukiicare.stack.ActivityStack;

public class BaseActivity extends Activity implements ActivityContract {
    /**
     * Static and overwritten by every onCreate, so it refers to whichever activity was created
     * last.
     */
    protected static Context appContext;
    private NetConnectReceiver netReceiver;
    private BaseNetworkListener netListener;
    /**
     * Kept so subclasses can hand the restored state to views such as MapView from initView.
     */
    protected Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉窗口标题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(getLayoutId());
        ActivityStack.getInstance().pushActivity(this);
        appContext = this;
        savedState = savedInstanceState;
        if (netReceiver == null) {
            netReceiver = NetConnectReceiver.getInstance(this);
            netListener = new BaseNetworkListener(this);
            netReceiver.registerListener(netListener);
        }
        initView();
        loadData();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {}

    @Override
    public void bindListeners() {}

    @Override
    public void loadData() {}

    @Override
    public void onClick(View v) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().finishTopActivity();
        if (netReceiver != null) {
            netReceiver.unregisterListener(netListener);
        }
    }
}
