/*
 * Dialog button handler that formats the current time with the owning UpdateDialog's dateFormat,
 * stores it under the "UPDATE" preference key, and dismisses the dialog, recording when this
 * button was pressed.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.content.DialogInterface;

import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;

import java.util.Date;

class UpdateDateListener implements DialogInterface.OnClickListener {

    final UpdateDialog owner;

    UpdateDateListener(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String time = this.owner.dateFormat.format(new Date());
        PreferenceUtil.putString(this.owner.context, "UPDATE", time);
        dialog.dismiss();
    }
}
