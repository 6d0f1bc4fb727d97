/*
 * Hides the soft keyboard through InputMethodManager and reads the app's version name. All of the
 * hide methods funnel into the private hide, so they behave the same. The boolean ones report
 * whether a keyboard was actually closed.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类，附带读取版本名
 */
public class KeyboardUtils {

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 隐藏软键盘。view is the focused view; with no focus there is nothing to hide.
     */
    public static void hideKeyboard(Context context, View view) {
        // The result is dropped; callers of this overload do not learn whether anything was
        // hidden.
        hide(context, view);
    }

    /**
     * Returns true when the keyboard was showing and is now hidden, so a touch listener consumes
     * only the touch that closed it.
     */
    public static boolean hideKeyboard(Activity activity, View view) {
        return hide(activity, view);
    }

    /**
     * Same as hideKeyboard(Activity, View), under another name.
     */
    public static boolean hideKeyboardOnTouch(Activity activity, View view) {
        return hide(activity, view);
    }

    public static boolean hideSoftInputOnTouch(Activity activity, View view) {
        return hide(activity, view);
    }

    /**
     * Same as hideKeyboard(Activity, View), but the result is dropped.
     */
    public static void hideSoftInput(Activity activity, View view) {
        hide(activity, view);
    }

    private static boolean hide(Context context, View view) {
        // A null view returns false without asking the input method service.
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the service which window's keyboard to hide. It returns
        // false when no keyboard was showing for that window.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
