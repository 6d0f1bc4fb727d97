/*
 * Switches a fence on or off from its list checkbox. Ticking a box unticks the previously enabled
 * and checked boxes, records this box's view id in the static FenceAcitity.checkedBoxId, sets the
 * fence's IsEnabled to "1" and posts isEnabled and id to the status URL. Unticking clears
 * checkedBoxId, sets "0" and posts the same pair. EnableCallback or DisableCallback then handles
 * the reply. Each listener instance is bound to one adapter position.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brinezo.venrukiicare.venrukiicare.bean.SafeListBean;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

class AppToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FenceAcitity.FenceAdapter adapter;
    final int position;

    AppToggleListener(FenceAcitity.FenceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // enabledPosition and checkedBoxId hold checkbox view ids, -1 for none. A box whose id
            // is no longer in the view tree, or that is this box itself, is skipped.
            if (this.adapter.activity.enabledPosition != -1) {
                CheckBox enabledBox = (CheckBox) this.adapter.activity.findViewById(this.adapter.activity.enabledPosition);
                // Unticking this very box here would rerun this listener with isChecked false and
                // post a disable for the fence just chosen.
                if (enabledBox != null && enabledBox != buttonView) {
                    enabledBox.setChecked(false);
                }
            }
            // Each setChecked(false) runs that box's own listener, which posts a disable request
            // and resets checkedBoxId to -1. So this box's id is recorded only after both unticks.
            if (FenceAcitity.checkedBoxId != -1) {
                CheckBox checkedBox = (CheckBox) this.adapter.activity.findViewById(FenceAcitity.checkedBoxId);
                if (checkedBox != null) {
                    checkedBox.setChecked(false);
                }
            }

            //上传数据

            FenceAcitity.checkedBoxId = buttonView.getId();

            String url = ServerUrls.updateSafetyzoneStatusUrl;
            Map<String, String> params = new HashMap<>();
            String isEnabled = "1";
            params.put("isEnabled", isEnabled);
            // IsEnabled on the list item changes before the post is sent, whatever the server
            // later answers.
            this.adapter.fences.get(this.position).IsEnabled = isEnabled;
            params.put("id", this.adapter.fences.get(this.position).ID);

            // The third argument joins a fixed prefix with the fence ID, so the enable and disable
            // posts for one fence pass the same string.
            RequestSender.postWithLoading(this.adapter.activity, url, "yingyong_list" + this.adapter.fences.get(this.position).ID, params, new EnableCallback(this, this.adapter.activity, ResponseHandler.successListener, ResponseHandler.errorListener));
        } else {

            // Cleared here, so an untick caused by another box's tick leaves -1 until that tick
            // records its own id.
            FenceAcitity.checkedBoxId = -1;
            // 上传取消

            String url = ServerUrls.updateSafetyzoneStatusUrl;
            Map<String, String> params = new HashMap<>();
            String isEnabled = "0";
            params.put("isEnabled", isEnabled);
            this.adapter.fences.get(this.position).IsEnabled = isEnabled;
            params.put("id", this.adapter.fences.get(this.position).ID);
            RequestSender.postWithLoading(this.adapter.activity, url, "yingyong_list" + this.adapter.fences.get(this.position).ID, params, new DisableCallback(this, this.adapter.activity, ResponseHandler.successListener, ResponseHandler.errorListener));

        }


    }
}
