/*
 * Click handler shared by the photo popup's buttons: take-photo opens the camera and pick-photo
 * opens the gallery, and each then dismisses photoPopup.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.R;

class PhotoDialogClick
    implements android.view.View.OnClickListener
{
    final SettingFragment fragment;

    PhotoDialogClick(SettingFragment settingFragment)
    {
        fragment = settingFragment;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_take_photo:
            fragment.openCamera();
            fragment.photoPopup.dismiss();
            break;
        case R.id.btn_pick_photo:
            fragment.openGallery();
            fragment.photoPopup.dismiss();
            break;
        // Any other view id does nothing and leaves the popup open.
        default:
            break;
        }
    }
}
