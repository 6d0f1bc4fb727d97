/*
 * Bottom settings popup built from setting_popwindow. The constructor inflates the layout, marks
 * the fortify, brake and power buttons as selected when the matching state strings match, and
 * sizes the window to full width and 8/18 of the screen height. Every direct child except the
 * close area gets the caller's click listener and is hidden, then shown by a ChildShowRunnable
 * posted 50 ms later per index, which staggers the slide-in. Tapping the close area or releasing a
 * touch above pop_layout dismisses the window.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

public class SettingPopupWindow extends PopupWindow implements View.OnClickListener {

    private final TextView fortifyView;
    private final TextView findCarView;
    private final TextView powerView;
    private final TextView brakeView;
    private final TextView electricFenceView;
    private final TextView playBackView;
    private Handler handler = new Handler();
    Activity activity;
    /**
     * Stored and returned through the accessors below.
     */
    private Callback callback;

    public SettingPopupWindow(Activity activity, View.OnClickListener onClickListener, String shefangState, String brakeState, String onoffState) {
        super (activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout popBg = (RelativeLayout) inflater.inflate (R.layout.setting_popwindow, null);
        fortifyView = (TextView) popBg.findViewById (R.id.shefang);
        findCarView = (TextView) popBg.findViewById (R.id.find_car);
        powerView = (TextView) popBg.findViewById (R.id.onoff);
        brakeView = (TextView) popBg.findViewById (R.id.brake);
        electricFenceView = (TextView) popBg.findViewById (R.id.electric_fence);
        playBackView = (TextView) popBg.findViewById (R.id.play_back);
        // The states are compared as exact strings, so any other wording leaves the normal
        // background, and a null state throws NullPointerException.
        if (shefangState.equals ("已设防")) {
            fortifyView.setBackgroundResource (R.mipmap.fortify_select);
        }
        if (brakeState.equals ("已刹车")) {
            brakeView.setBackgroundResource (R.mipmap.brake_select);
        }
        if (onoffState.equals ("电源已开启")) {
            powerView.setBackgroundResource (R.mipmap.power_supply_select);
        }
        LinearLayout close = (LinearLayout) popBg.findViewById (R.id.setting_popwindow_close);
        close.setOnClickListener (new CloseClickListener(this));
        // animateChildren later gives every direct child except the close area the caller's
        // listener, which replaces this one if the fortify view is one of those children.
        fortifyView.setOnClickListener(this);
        this.setContentView (popBg);
        this.setWidth (ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager)BaseApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHigh = wm.getDefaultDisplay().getHeight();
        // The integer product is divided after multiplying, so a 1920 px display gives 1920 * 8 /
        // 18 = 853 px.
        this.setHeight ( screenHigh * 8 / 18 );
        this.setFocusable (true);
        this.setAnimationStyle (R.style.AnimBottom);
        //这里必须要设置背景，否则点击外面无法取消弹框
        this.setBackgroundDrawable (new ColorDrawable ( 0xB0000000));
        // 触摸点不是窗体内容区域的时候窗体消失
        popBg.setOnTouchListener (new OutsideTouchListener(this,popBg));
        //设置按钮执行动画
        animateChildren (popBg, onClickListener);
    }

    /**
     * Only direct children of the root are handled, and index i sets the delay, so child 3 appears
     * at 150 ms. The skipped close child stays visible and keeps its CloseClickListener, but its
     * index still counts toward the delays of the children after it.
     */
    private void animateChildren(ViewGroup layout, View.OnClickListener onClickListener) {
        for (int i = 0; i < layout.getChildCount (); i++) {
            final View child = layout.getChildAt (i);
            // 开启动画
            if (child.getId () == R.id.setting_popwindow_close)
                continue;

            child.setOnClickListener (onClickListener);
            child.setVisibility (View.INVISIBLE);
            int timeOffset = i * 50;
            handler.postDelayed (new ChildShowRunnable(this,child), timeOffset);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the fortify view is handled: it switches between the normal and selected
        // backgrounds and records the new state in fortifyOn.
        switch (v.getId ()) {
            case R.id.shefang:
                if (fortifyOn){
                    fortifyView.setBackgroundResource (R.mipmap.fortify_normal);
                    fortifyOn = false;
                }else {
                    fortifyView.setBackgroundResource (R.mipmap.fortify_select);
                    fortifyOn = true;
                }
                break;
        }
    }

    private boolean fortifyOn = false;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public SettingPopupWindow.Callback getCallback() {
        return callback;
    }

    /**
     * The view fields are final and assigned in the constructor, so each getter returns that view,
     * or null if findViewById found none.
     */
    public  View getPowerView(){
        if (powerView!=null){
            return powerView;
        }else {
            return null;
        }

    }

    public View getFortifyView(){
        if (fortifyView!=null){
            return fortifyView;
        }else {
            return null;
        }
    }
    public View getBrakeView(){
        if (brakeView!=null){
            return brakeView;
        }else {
            return null;
        }
    }
    public interface Callback {

        void onAction();
    }
}
