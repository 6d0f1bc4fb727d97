/*
 * Routes clicks from the buttons of SettingFragment's settings popup. The power, arm and brake
 * buttons each post a command to the same URL with the same tag. Each picks the off or on variant
 * from the fragment's current flag and hands the reply to a matching listener that updates the
 * fragment. The find-car, fence and playback buttons open another screen for the device at
 * currentIndex, and find-car also posts its own command first. No command is sent and no screen
 * opens while settingList is null.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Intent;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.FenceAcitity;
import com.brinezo.venrukiicare.venrukiicare.activity.FindCarActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PlayBackActivity;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SettingClickListener implements View.OnClickListener {
    /**
     * This is shared with every request listener the class creates; those listeners reach the
     * fragment's views and flags through it.
     */
    final SettingFragment fragment;

    SettingClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String uri = ServerUrls.sendOEMMsgUrl;
        final String tag = "settingpost";
        // A fresh map is built on every click, so nothing from an earlier request carries over.
        // Each branch adds equId, code and params to the userName entry.
        Map<String, String> param = new HashMap<String, String>();
        param.put("userName", GlobalState.userName);
        switch (view.getId()) {
            case R.id.onoff:
                // An offline running label blocks the device commands with a toast; the find-car,
                // fence and playback buttons have no such check.
                if (fragment.runningText.getText().equals("离线")) {
                    ToastUtil.showToast(R.string.no_operate);
                } else {
                    if (fragment.settingList != null) {
                        // The flag is not changed here. It flips only when the reply listener sees
                        // success, so the next click picks the other command only after that. For
                        // example, with isPowerOn true the map gets code 10 and params 0, and the
                        // reply goes to PowerOffRequestListener.
                        if (fragment.isPowerOn) {//此处判断设备是否为开机状态,若是则执行关电源的操作
                            // equId is left out of the map when the current entry has none, but
                            // the request is still sent.
                            if (fragment.settingList.get(fragment.currentIndex).equid != null)
                                param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                            param.put("code", "10");
                            param.put("params", "0");
                            // The clicked view goes to the listener so it can swap that button's
                            // background after a successful reply.
                            RequestSender.postWithLoading(fragment.context, uri, tag, param, new PowerOffRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                        } else {//若不是开机状态则执行开电源的操作
                            if (fragment.settingList.get(fragment.currentIndex).equid != null)
                                param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                            param.put("code", "10");
                            param.put("params", "1");
                            RequestSender.postWithLoading(fragment.context, uri, tag, param, new PowerOnRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                        }
                    }
                }
                break;
            case R.id.shefang:
                if (fragment.runningText.getText().equals("离线")) {
                    ToastUtil.showToast(R.string.no_operate);
                } else {
                    if (fragment.settingList != null) {
                        // The same pattern applies with code 05. Params 0 goes with
                        // FortifyOffRequestListener while armed, and params 1 goes with
                        // FortifyOnRequestListener otherwise.
                        if (fragment.isFortified) {//判断设备的设防状态,若是设防状态,则此按钮被选中，点击后发送解除设防指令到设备
                            if (fragment.settingList.get(fragment.currentIndex).equid != null)
                                param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                            param.put("code", "05");
                            param.put("params", "0");
                            RequestSender.postWithLoading(fragment.context, uri, tag, param, new FortifyOffRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                        } else {//判断设备的设防状态,若是未设防状态,则此按钮默认是未选中状态,点击后发送设防指令到设备
                            if (fragment.settingList.get(fragment.currentIndex).equid != null)
                                param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                            param.put("code", "05");
                            param.put("params", "1");
                            RequestSender.postWithLoading(fragment.context, uri, tag, param, new FortifyOnRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                        }
                    }
                }
                break;
            case R.id.brake:
                if (fragment.runningText.getText().equals("离线")) {
                    ToastUtil.showToast(R.string.no_operate);
                } else if (fragment.fortifyText.getText().equals("已设防")) {
                    ToastUtil.showToast("设备处于设防状态，不能操作");
                } else if (fragment.settingList != null) {
                    // Code 11 is sent with params 0 while isBraked is true and with params 1
                    // otherwise. The reply goes to BrakeOffRequestListener or BrakeRequest.
                    if (fragment.isBraked) {//判断车辆的刹车状态，若是刹车状态，则按钮被选中，点击发送解除刹车指令到设备
                        if (fragment.settingList.get(fragment.currentIndex).equid != null)
                            param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                        param.put("code", "11");
                        param.put("params", "0");
                        RequestSender.postWithLoading(fragment.context, uri, tag, param, new BrakeOffRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                    } else {//若非刹车状态，则按钮被不选中，点击发送刹车指令到设备
                        if (fragment.settingList.get(fragment.currentIndex).equid != null)
                            param.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                        param.put("code", "11");
                        param.put("params", "1");
                        RequestSender.postWithLoading(fragment.context, uri, tag, param, new BrakeRequest(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener,view));
                    }
                }
                break;
            case R.id.find_car:
                // Find-car builds its own map with an empty "params". The screen opens right after
                // sending, without waiting for the reply. Before the device list loads, nothing is
                // sent.
                if (null == fragment.settingList) {
                    break;
                }
                String findCarUrl = ServerUrls.sendOEMMsgUrl;
                final String findCarTag = "settingpost";
                Map<String, String> findCarParams = new HashMap<String, String>();
                findCarParams.put("userName", GlobalState.userName);
                if (fragment.settingList.get(fragment.currentIndex).equid != null)
                    findCarParams.put("equId", fragment.settingList.get(fragment.currentIndex).equid);
                findCarParams.put("code", "13");
                findCarParams.put("params", "");
                RequestSender.postWithLoading(fragment.context, findCarUrl, findCarTag, findCarParams, new FindCarRequestListener(SettingClickListener.this, fragment.context, ResponseHandler.successListener, ResponseHandler.errorListener));
                // The current entry's device id and head picture travel as the find_car_id and
                // find_car_headpic extras. The popup is dismissed after the screen starts.
                Intent intent = new Intent(fragment.getActivity(), FindCarActivity.class);
                if (null != fragment.settingList) {
                    String headpic = fragment.settingList.get(fragment.currentIndex).headpic;
                    intent.putExtra("find_car_id", fragment.settingList.get(fragment.currentIndex).equid);
                    intent.putExtra("find_car_headpic", headpic);
                    fragment.startActivity(intent);
                    fragment.settingPopup.dismiss();
                }
                break;
            case R.id.electric_fence:
                // The fence screen gets only the device id, as bounds_id, and the popup is then
                // dismissed.
                Intent fenceIntent = new Intent(fragment.getActivity(), FenceAcitity.class);
                if (null != fragment.settingList) {
                    fenceIntent.putExtra("bounds_id", fragment.settingList.get(fragment.currentIndex).equid);
                    fragment.startActivity(fenceIntent);
                    fragment.settingPopup.dismiss();
                }
                break;
            case R.id.play_back:
                // The playback screen likewise gets only the device id, as playback_id.
                Intent playbackIntent = new Intent(fragment.getActivity(), PlayBackActivity.class);
                if (null != fragment.settingList) {
                    playbackIntent.putExtra("playback_id", fragment.settingList.get(fragment.currentIndex).equid);
                    fragment.startActivity(playbackIntent);
                    fragment.settingPopup.dismiss();
                }
                break;
            // Clicks from any other view id do nothing.
            default:
                break;
        }
    }

}
