package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CarListKeyListener implements DialogInterface.OnKeyListener {
    final CarListActivity activity;

    CarListKeyListener(CarListActivity carlistactivity) {
        activity = carlistactivity;
    }

    // Consumes the back key so the dialog cannot be closed with it
    @Override
    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        // Only the first press is consumed, and repeats return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() == 0)
            return true;
        else
            return false;
    }
}
