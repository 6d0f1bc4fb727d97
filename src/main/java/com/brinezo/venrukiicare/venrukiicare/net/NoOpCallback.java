/*
 * Dismiss callback for the loading dialog shown by postWithLoading; closing it triggers nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;

final class NoOpCallback implements LoadingDialogHelper.PopupCallback {
    @Override
    public void onDismiss() {
        // Do nothing
    }
}
