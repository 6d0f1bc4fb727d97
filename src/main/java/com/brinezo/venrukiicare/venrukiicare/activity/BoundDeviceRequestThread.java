/*
 * Runs the device-binding upload off the UI thread. It posts params and files to url through
 * HttpUtil, then reports back through the activity's handler with codes that BoundDeviceHandler
 * turns into toasts. A "true" success sets GlobalState.hasDevice and leaves the activity by one of
 * three routes. "false" sends code 0, "3" sends 1, "-1" sends 2 and any other number sends 3. An
 * I/O failure or a non-numeric success value ends in codes 5 then 3.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.os.Message;

import com.brinezo.venrukiicare.venrukiicare.bean.CarListUpdateEvent;
import com.brinezo.venrukiicare.venrukiicare.bean.DeviceListChangedEvent;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.HttpUtil;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Map;

class BoundDeviceRequestThread extends Thread {
    final Map files;

    final Map params;

    final BoundDevice_Activity activity;

    final String url;

    BoundDeviceRequestThread(BoundDevice_Activity bounddevice_activity, String url, Map params, Map files) {
        super();
        activity = bounddevice_activity;
        this.url = url;
        this.params = params;
        this.files = files;
    }

    @Override
    public void run() {
        Message message;
        Message message1;
        Message message2;
        try
        {
            // Blocks until the post returns. An IOException skips everything below and is answered
            // in the catch.
            String response = HttpUtil.post(url, params, files);

            // Code 5 is sent before the result is checked, so the binding popup closes even when
            // response is null.
            message = Message.obtain();
            message.what = 5;
            activity.handler.sendMessage(message);
            // A null response ends the run after code 5, with no toast and no navigation.
            if (response != null) {
                // The success field is read as a string and compared with "true" and "false"
                // first. Only other values reach the integer parsing below.
                String success = JsonUtil.getJsonValue(response, "success");

                if ("true".equals(success))
                {
                    // hasDevice is set before any navigation, so the screen that follows already
                    // sees a device as bound.
                    GlobalState.hasDevice = "true";
                    // The extras the activity was opened with decide the exit. "cartlist" also
                    // posts DeviceListChangedEvent, "boundList" only posts the car list update, and anything else
                    // opens MainActivity.
                    if (activity.cartListExtra != null && activity.cartListExtra.equals("cartlist"))
                    {
                        EventBus.getDefault().post(new DeviceListChangedEvent("ssss"));
                        EventBus.getDefault().post(new CarListUpdateEvent("carlistUpdate"));
                        activity.finish();
                    } else
                    if (activity.boundListExtra != null && activity.boundListExtra.equals("boundList"))
                    {
                        EventBus.getDefault().post(new CarListUpdateEvent("carlistUpdate"));
                        activity.finish();
                    } else
                    {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else
                if ("false".equals(success))
                {
                    Message message3 = Message.obtain();
                    message3.what = 0;
                    activity.handler.sendMessage(message3);
                } else if (Integer.valueOf(success).intValue() == 3) {
                    message1 = Message.obtain();
                    message1.what = 1;
                    activity.handler.sendMessage(message1);
                    return;
                }
                else if (Integer.valueOf(success).intValue() == -1) {
                    message2 = Message.obtain();
                    message2.what = 2;
                    activity.handler.sendMessage(message2);
                }
                else {
                    Message message4 = Message.obtain();
                    message4.what = 3;
                    activity.handler.sendMessage(message4);
                }
            }
        }
        catch (IOException | NumberFormatException ex) {
            ex.printStackTrace();
            // no reply, or one without a numeric success: close the popup and report the failure
            activity.handler.sendEmptyMessage(5);
            activity.handler.sendEmptyMessage(3);
        }
    }
}
