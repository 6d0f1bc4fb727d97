/*
 * Network-state listener for BaseActivity that shows a fixed toast when connectivity is reported
 * as lost.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import com.brinezo.venrukiicare.venrukiicare.Recivier.NetConnectReceiver;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class BaseNetworkListener implements NetConnectReceiver.NetStateListener {
    final BaseActivity activity;

    BaseNetworkListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onNetStateChanged(boolean available) {
        // When the network becomes available again nothing happens.
        if (!available)
            ToastUtil.showToast("\u8BF7\u68C0\u67E5\u7F51\u7EDC");
    }
}
