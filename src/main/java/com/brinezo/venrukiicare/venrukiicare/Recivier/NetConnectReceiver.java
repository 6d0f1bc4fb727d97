/*
 * Single process-wide receiver that turns connectivity broadcasts into a boolean for registered
 * listeners. getInstance creates it and registers it once. Callers then add or remove
 * NetStateListener objects. Each matching broadcast recomputes availability with NetworkChecker
 * and passes the same value to every listener, in the order they were added.
 */
package com.brinezo.venrukiicare.venrukiicare.Recivier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brinezo.venrukiicare.venrukiicare.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播，注册后把有网/无网通知给监听者
 */
public class NetConnectReceiver extends BroadcastReceiver {
    private static NetConnectReceiver instance;
    private final List<NetStateListener> listeners = new ArrayList<NetStateListener>();

    public interface NetStateListener {
        void onNetStateChanged(boolean available);
    }

    private NetConnectReceiver() {
    }

    /**
     * Registration uses the application context, so it does not depend on the lifetime of
     * whichever Activity calls first. synchronized stops two first callers from creating and
     * registering two receivers.
     */
    public static synchronized NetConnectReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NetConnectReceiver();
            //动态注册网络变化广播
            context.getApplicationContext().registerReceiver(instance,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public void registerListener(NetStateListener listener) {
        // There is no duplicate check. A listener added twice is called twice per broadcast, and
        // one unregisterListener call removes only one of those entries.
        listeners.add(listener);
    }

    public void unregisterListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean available = new NetworkChecker(context).isNetworkAvailable();
            for (NetStateListener listener : listeners) {
                listener.onNetStateChanged(available);
            }
        }
    }
}
