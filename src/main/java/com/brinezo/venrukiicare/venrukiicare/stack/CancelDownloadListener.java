/*
 * Dialog button handler that dismisses the dialog and sets the owning UpdateDialog's cancelled
 * flag, which DownloadTask's read loop checks after each chunk to stop.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDialog owner;

    CancelDownloadListener(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.cancelled = true;//标记取消标志为true
    }
}
