/*
 * Empty activity: onCreate only calls the superclass and sets no content view.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.os.Bundle;

public class CalendarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
