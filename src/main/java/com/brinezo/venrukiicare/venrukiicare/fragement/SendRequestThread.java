package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.os.Message;

import com.brinezo.venrukiicare.venrukiicare.util.HttpUtil;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Uploads params and files off the main thread and reports the outcome to the fragment's handler.
 */
class SendRequestThread extends Thread
{
    final SettingFragment fragment;
    final Map files;
    final Map params;
    final String url;

    SendRequestThread(SettingFragment settingFragment, String url, Map params, Map files)
    {
        super();
        fragment = settingFragment;
        this.url = url;
        this.params = params;
        this.files = files;
    }

    @Override
    public void run()
    {
        String info;
        try
        {
            info = HttpUtil.post(url, params, files);
            // A null reply ends the thread without posting, so the handler is never told about it.
            if(info == null)
                return;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            fragment.handler.sendEmptyMessage(1);
            return;
        }
        // what 0 means the upload succeeded and what 1 means the server refused it (or, from the
        // catch above, could not be reached); SettingHandler acts on these two codes.
        if("true".equals(JsonUtil.getJsonValue(info, "success")))
        {
            Message message = Message.obtain();
            message.what = 0;
            fragment.handler.sendMessage(message);
            return;
        } else
        {
            Message message = Message.obtain();
            message.what = 1;
            fragment.handler.sendMessage(message);
            return;
        }
    }
}
