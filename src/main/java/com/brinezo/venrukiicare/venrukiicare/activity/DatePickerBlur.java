/*
 * Shows a full-screen calendar over a background set up by BlurredBackgroundManager and returns
 * the picked date. Choosing a date formats it with a default-locale date format, posts it as a
 * TextHolder on EventBus and finishes, so the receiver must be registered with EventBus to get it.
 * Back, or a touch that reaches the activity itself, closes the screen without posting anything.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.model.TextHolder;
import com.brinezo.venrukiicare.venrukiicare.util.blur.BlurredBackgroundManager;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DatePickerBlur extends Activity implements OnDateSelectedListener, OnMonthChangedListener {
    /**
     * Set in onCreate and never cleared in this class, so every onStart reapplies the blur and the
     * listeners.
     */
    private boolean shouldInit;
    private MaterialCalendarView calendarView;
    /**
     * Default-style date format for the default locale, shared by all instances of this activity.
     */
    private static final DateFormat DATE_FORMAT = SimpleDateFormat.getDateInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_datepickerblur);
        shouldInit=true;
        initCalendar();
    }

    private void initCalendar() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarview);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (shouldInit){
            // The blur uses alpha 80 with a #cccccc filter colour; initCalendar runs again here
            // and sets the same listeners on the calendar.
            BlurredBackgroundManager.getInstance().setAlpha(80).setFilterColor(Color.parseColor("#cccccc")).apply(this);
            initCalendar();
        }

    }



    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public void onDateSelected(MaterialCalendarView widget,
            CalendarDay date, boolean selected) {
        // The posted string comes from calendarView's current selection, formatted through
        // DATE_FORMAT.
        if (getSelectedDateString()!=null){
            EventBus.getDefault().post(new TextHolder(getSelectedDateString()));
            finish();
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }
    private String getSelectedDateString() {
        CalendarDay date = calendarView.getSelectedDate();
        return date == null ? "No Selection" : DATE_FORMAT.format(date.getDate());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An ACTION_DOWN reaches the activity only when no child view consumed it, for example a
        // tap outside the calendar, and it closes the screen.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                finish();
                break;
        }
        return super.onTouchEvent(event);
    }
}
