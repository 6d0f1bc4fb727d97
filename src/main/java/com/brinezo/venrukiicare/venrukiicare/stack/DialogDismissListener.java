package com.brinezo.venrukiicare.venrukiicare.stack;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final UpdateDialog owner;

    DialogDismissListener(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.startDownload();
    }
}
