package com.brinezo.venrukiicare.venrukiicare.fragement;

import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;

/**
 * Callback for the POI search's loading popup; its dismissal is ignored here.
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
