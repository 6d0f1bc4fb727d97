/*
 * Network-state listener tied to a BaseActivity that ignores every state change. The stored
 * activity is never read here.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import com.brinezo.venrukiicare.venrukiicare.Recivier.NetConnectReceiver;

class BaseNetworkNoOpListener implements NetConnectReceiver.NetStateListener
{
    final BaseActivity activity;

    BaseNetworkNoOpListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onNetStateChanged(boolean available) {}
}
