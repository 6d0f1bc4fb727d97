/*
 * Positive-button handler of the update prompt. It closes the prompt first, then asks its
 * UpdateDialog to open the progress dialog and begin downloading.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDialog owner;

    StartDownloadListener(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.startDownload();
    }
}
