/*
 * Starts a POI search from SafeAreaSearchActivity's input when the keyboard's search key is
 * pressed. It clears old results, runs searchPois on the typed text, notifies the adapter and
 * hides the soft keyboard.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class SafeAreaSearchActionListener implements TextView.OnEditorActionListener {
    final SafeAreaSearchActivity activity;

    SafeAreaSearchActionListener(SafeAreaSearchActivity safeareasearchactivity) {
        activity = safeareasearchactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (activity.poiItems != null)
                activity.poiItems.clear();
            activity.searchPois(activity.searchInput.getText().toString());
            activity.poiAdapter.notifyDataSetChanged();
            KeyboardUtils.hideSoftInput(activity, activity.getCurrentFocus());
        }
        // true is returned even when the action is not search, so no editor action falls through
        // to default handling.
        return true;
    }
}
