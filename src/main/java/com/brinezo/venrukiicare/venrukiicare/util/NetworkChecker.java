/*
 * Reports whether any network the ConnectivityManager knows is in the CONNECTED state, using the
 * system service looked up once in the constructor.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 本地查看网络状态类
 *
 */
public class NetworkChecker {
    private Context context;
    private final ConnectivityManager connectivityManager;

    public NetworkChecker(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            // Returns true at the first connected network; a null manager, a null array or an
            // empty array all give false.
            if (networkInfos != null && networkInfos.length > 0) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        // Logged under the class's simple name, only when AppLog is enabled.
                        AppLog.log(getClass().getSimpleName(), "当前有网");
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
