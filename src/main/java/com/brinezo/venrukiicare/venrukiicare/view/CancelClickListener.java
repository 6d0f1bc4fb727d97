/*
 * Click handler for the confirm dialog's cancel button: it dismisses the dialog and then finishes
 * the hosting activity, so the given context must be an Activity.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    final Context context;

    CancelClickListener(ConfirmDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((Activity)context).finish();
    }
}
