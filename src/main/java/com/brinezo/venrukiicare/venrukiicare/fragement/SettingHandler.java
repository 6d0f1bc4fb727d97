/*
 * Main-thread handler for SettingFragment's upload result codes. Code 0 finds the image view in
 * the page at pendingIndex, shows headBitmap there and shows a success toast. Code 1 shows a retry
 * toast, and any other code is ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class SettingHandler extends Handler {

    final SettingFragment fragment;

    SettingHandler(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // pendingIndex must be a valid index into pageViews when the message arrives.
                View view = fragment.pageViews.get(fragment.pendingIndex);
                // headImage is repointed at the pending page's view, so the fragment's field
                // follows the page last updated.
                fragment.headImage = (ImageView) view.findViewById(R.id.iv_setting_image);
                fragment.headImage.setImageBitmap(fragment.headBitmap);
                ToastUtil.showToast("修改成功");
                break;
            }
            case 1:
                ToastUtil.showToast("请重试");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
