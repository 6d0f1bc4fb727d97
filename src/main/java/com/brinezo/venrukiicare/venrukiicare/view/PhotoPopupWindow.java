/*
 * Builds the bottom popup for choosing an avatar: one inflated layout whose take-photo and
 * pick-photo buttons both report to the single listener the caller passes in, which tells them
 * apart by view id.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brinezo.venrukiicare.venrukiicare.R;

/**
 * 选择头像的底部弹窗：拍照 / 从相册选择，点击由调用者的listener处理；点窗外关闭
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.photo_popup, null);
        contentView.findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        contentView.findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let the popup take input while shown and be
        // dismissed by Back or by a touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // 必须设置背景，点击窗外才能关闭
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }
}
