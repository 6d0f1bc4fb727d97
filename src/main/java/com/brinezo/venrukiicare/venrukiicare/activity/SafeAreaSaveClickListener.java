/*
 * Save-button handler for the name popup of SafeAreaActivity. An empty name shows a fixed toast,
 * and a non-empty name is passed to saveSafeArea. Clicks on views other than fence_save do
 * nothing.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.text.TextUtils;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

class SafeAreaSaveClickListener implements View.OnClickListener {
    final SafeAreaActivity activity;

    SafeAreaSaveClickListener(SafeAreaActivity safearea_activity) {
        activity = safearea_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.fence_save:
            {
                String zoneName = activity.popup.getInputText();
                // Both null and zero-length input count as empty here, so saveSafeArea never
                // receives them.
                if (TextUtils.isEmpty(zoneName))
                {
                    ToastUtil.showToast("\u8bf7\u8f93\u5165\u540d\u79f0");
                } else
                {
                    activity.saveSafeArea(zoneName);
                }
                break;
            }
            default:
                break;
        }
    }
}
