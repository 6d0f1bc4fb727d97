/*
 * Runs a POI search when the keyboard's search action fires in SafeAreaEditSearchActivity. It
 * clears the previous results, searches for the typed text, refreshes the result adapter and hides
 * the keyboard.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class SafeAreaEditSearchActionListener implements TextView.OnEditorActionListener {
    final SafeAreaEditSearchActivity activity;

    SafeAreaEditSearchActionListener(SafeAreaEditSearchActivity safeareaeditsearchactivity) {
        activity = safeareaeditsearchactivity;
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
        // Returning true for every action, not just search, marks all editor actions as handled.
        return true;
    }
}
