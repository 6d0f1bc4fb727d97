/*
 * Positive-button handler for the confirm dialog: it opens BoundDevice_Activity from the given
 * context and then finishes that context, so the context must be an Activity or the cast throws
 * ClassCastException.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.activity.BoundDevice_Activity;

class ConfirmClickListener implements android.view.View.OnClickListener {

    final ConfirmDialog dialog;

    final Context context;

    ConfirmClickListener(ConfirmDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, BoundDevice_Activity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
