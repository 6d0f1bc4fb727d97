package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 closes the dialog, then fires the callback once and clears it. Other message codes are
 * ignored, and so is message 0 of a timer whose dialog a later show has replaced.
 */
final class DismissHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != LoadingDialogHelper.loadingDialog) {
                    break;
                }
                LoadingDialogHelper.dismiss();

                // The callback fires even when dismiss closed nothing.
                if (LoadingDialogHelper.callback != null) {
                    LoadingDialogHelper.callback.onDismiss();
                    LoadingDialogHelper.callback = null;
                }
                break;
        }
    }
}
