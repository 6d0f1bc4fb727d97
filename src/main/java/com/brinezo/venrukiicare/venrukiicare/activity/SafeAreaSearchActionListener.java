package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;

class SafeAreaSearchActionListener implements TextView.OnEditorActionListener {
    final SafeAreaSearchActivity activity;

    SafeAreaSearchActionListener(SafeAreaSearchActivity safeareasearchactivity) {
        activity = safeareasearchactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 3 is the IME "search" action
        if (i == 3) {
            // The previous results are emptied first. A null list is skipped because no search has
            // filled it yet.
            if (activity.poiItems != null)
                activity.poiItems.clear();
            activity.searchPois(activity.searchInput.getText().toString());
            activity.poiAdapter.notifyDataSetChanged();
            KeyboardUtils.hideSoftInput(activity, activity.getCurrentFocus());
        }
        // Always reports the action as handled, even when it is not the search action.
        return true;
    }
}
