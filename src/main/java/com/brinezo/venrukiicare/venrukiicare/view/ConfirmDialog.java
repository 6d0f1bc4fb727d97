/*
 * Dialog that inflates the mydialog layout into the container provided by BaseDialog and wires its
 * two buttons. Cancel closes the dialog and finishes the activity, while confirm opens the
 * bound-device screen and finishes the activity.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.brinezo.venrukiicare.venrukiicare.R;

/**
 * 取消对话框
 */
public class ConfirmDialog extends BaseDialog {
    public ConfirmDialog(final Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mydialog,container);
        // Both buttons are looked up after inflation, so the layout must contain the canle and pos
        // ids or the listener calls below fail on null.
        Button cancelButton = (Button) findView(R.id.canle);
        Button positive = (Button) findView(R.id.pos);
        cancelButton.setOnClickListener(new CancelClickListener(this,context));
        positive.setOnClickListener(new ConfirmClickListener(this,context));
    }

    /**
     * Only passes the flag through to BaseDialog and returns its result, which allows chained
     * calls.
     */
    @Override
    public BaseDialog setCancelable(boolean cancelable) {
        return super.setCancelable(cancelable);
    }

}
