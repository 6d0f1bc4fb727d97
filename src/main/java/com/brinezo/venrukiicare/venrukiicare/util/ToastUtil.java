/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.widget.Toast;

import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

/**
 * 吐司工具类，使用Application的Context，可在任何页面调用（须在主线程）
 */
public class ToastUtil {

    public static void showToast(String text) {
        // Each call creates a new toast, so rapid calls queue up and show one after another.
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must be a string resource id.
     */
    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
