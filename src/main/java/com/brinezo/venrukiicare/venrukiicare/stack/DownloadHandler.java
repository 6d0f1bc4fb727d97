/*
 * Runs DownloadTask's messages on the owning thread and updates the UpdateDialog: 1 refreshes the
 * progress bar and percent text from owner.progress, 2 closes the download dialog and calls
 * onDownloadFinished, 3 closes it and shows an error toast; other codes are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.os.Handler;
import android.os.Message;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class DownloadHandler extends Handler {
    final UpdateDialog owner;

    DownloadHandler(UpdateDialog updateDialog) {
        // The no-argument constructor binds to the creating thread's Looper, so this must be built
        // on the UI thread for the view updates to be allowed.
        super();
        this.owner = updateDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.progressBar.setProgress(owner.progress);
                owner.progressText.setText(owner.progress + "%");
                return;
            case 2:
                owner.downloadDialog.cancel();
                this.owner.onDownloadFinished();
                return;
            case 3:
                owner.downloadDialog.cancel();
                ToastUtil.showToast(R.string.error_result);
                return;
            default:
                return;
        }
    }
}
