/*
 * A base for dialogs without a title and with a transparent window. The constructor creates a
 * Dialog whose content is an empty FrameLayout. Subclasses inflate their layout into that
 * container, look views up with findView and show it with showDialog.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 对话框基类：子类把布局加载进container，再用showDialog显示
 */
public class BaseDialog {
    protected final Dialog dialog;
    /**
     * The dialog's content; subclasses inflate their layout into it.
     */
    protected final FrameLayout container;

    public BaseDialog(Context context) {
        dialog = new Dialog(context);
        // The title must be removed before setContentView; window features cannot be requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        dialog.setContentView(container);
        // the inflated layout draws its own background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View findView(int id) {
        // Only the container's layout is searched; null when the id is not there.
        return container.findViewById(id);
    }

    /**
     * Whether back and outside touches close the dialog; returns this for chaining.
     */
    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag drives both, so a dialog closable by back is always also closable by an outside
        // touch.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
