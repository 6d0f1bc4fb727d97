/*
 * Click handler for the photo popup of BoundDevice_Activity. The take-photo button calls takePhoto
 * and the pick-photo button calls pickImage, and each then dismisses the popup. Other ids return
 * without doing anything.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;

class BoundDevicePhotoClickListener implements View.OnClickListener {
    final BoundDevice_Activity activity;

    BoundDevicePhotoClickListener(BoundDevice_Activity bounddevice_activity) {
        activity = bounddevice_activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            default:
                return;

            case R.id.btn_take_photo:
                activity.takePhoto();
                activity.popupWindow.dismiss();
                break;

            case R.id.btn_pick_photo:
                activity.pickImage();
                activity.popupWindow.dismiss();
                break;
        }
    }
}
