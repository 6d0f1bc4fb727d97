/*
 * Turns the integer codes sent by BoundDeviceRequestThread into UI feedback on the handler's
 * thread. Codes 0 to 3 show a toast for each binding outcome, and code 5 dismisses the loading
 * dialog. Codes not listed, such as 4, fall into default and are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.Handler;
import android.os.Message;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class BoundDeviceHandler extends Handler {
    final BoundDevice_Activity activity;

    BoundDeviceHandler(BoundDevice_Activity bounddevice_activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it.
        // It must therefore be built on a thread that has a looper for the worker's messages to be
        // delivered.
        super();
        activity = bounddevice_activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 0:
                ToastUtil.showToast(R.string.notdevices);
                return;
            case 1:
                ToastUtil.showToast(R.string.maxdevices);
                return;
            case 2:
                ToastUtil.showToast("\u8BE5\u8BBE\u5907\u5DF2\u7ECF\u6CE8\u518C");
                return;
            case 3:
                ToastUtil.showToast(R.string.error_result);
                return;
            case 5:
                // sent once the binding request has returned
                LoadingDialogHelper.dismiss();
                break;
        }
    }
}
