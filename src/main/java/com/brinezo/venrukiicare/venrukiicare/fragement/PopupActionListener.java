package com.brinezo.venrukiicare.venrukiicare.fragement;

import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;

/**
 * Callback for the device binding popup; the action is ignored here.
 */
class PopupActionListener
        implements LoadingDialogHelper.PopupCallback {

    final LocationFragment fragment;

    PopupActionListener(LocationFragment locationFragment) {
        fragment = locationFragment;
    }

    @Override
    public void onDismiss() {

    }
}
