/*
 * Shows a bottom popup for naming a safe fence: the caller's listener receives the save click and
 * can read the name back through getInputText, which trims the field's text.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brinezo.venrukiicare.venrukiicare.R;

/**
 * 保存围栏的底部弹窗：输入围栏名称，点保存(fence_save)交给调用者的listener
 */
public class SafeFencePopup extends PopupWindow {
    private final EditText nameEdit;

    public SafeFencePopup(Activity activity, View.OnClickListener listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.safe_fence_popup, null);
        // Kept as a field because getInputText reads it long after the popup is built.
        nameEdit = (EditText) contentView.findViewById(R.id.fence_name);
        contentView.findViewById(R.id.fence_save).setOnClickListener(listener);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // focusable so the name field can take the keyboard
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * The typed name, trimmed.
     */
    public String getInputText() {
        // Because of the trim, a name of only spaces comes back as an empty string, so the caller
        // can treat it like a blank field.
        return nameEdit.getText().toString().trim();
    }
}
