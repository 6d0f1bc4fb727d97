/*
 * Popup callback for BoundDevice_Activity whose onDismiss does nothing, so closing the loading
 * dialog starts no follow-up action.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;

class BoundDeviceCallback implements LoadingDialogHelper.PopupCallback {
    final BoundDevice_Activity activity;

    BoundDeviceCallback(BoundDevice_Activity bounddevice_activity) {
        activity = bounddevice_activity;
    }

    @Override
    public void onDismiss() {
    }
}
