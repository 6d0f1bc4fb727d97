/*
 * Click handler that only cancels the given AlertDialog; the MessageFragment it receives is kept
 * alongside it.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClick implements android.view.View.OnClickListener {

    final MessageFragment fragment;
    final AlertDialog dialog;

    DialogCancelClick(MessageFragment messageFragment, AlertDialog alertDialog) {
        fragment = messageFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
