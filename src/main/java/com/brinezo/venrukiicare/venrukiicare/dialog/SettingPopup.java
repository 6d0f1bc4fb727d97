/*
 * Serves two screens from one popup window. The constructor builds a date picker from
 * message_datapick. show(View) inflates a fresh copy, rewires its wheels and buttons, and replaces
 * the wheel fields the confirm listeners read, while show(View, int) swaps in the settings layout,
 * whose buttons route to onClick. Both shows use the bitmap from captureBlurredBackground as their
 * background, cached until recycleBitmaps. Both place the window at the visibleTop offset that
 * updateSize measures, so updateSize must run before a show for that offset to take effect.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.view.BitmapUtils;
import com.brinezo.venrukiicare.venrukiicare.activity.AboutActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.CarListActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.IdeaBackActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PusshActivity;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.adapter.NumericWheelAdapter;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.lib.WheelView;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.listener.DayRangeListener;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen year/month/day picker. Confirming posts a DateSelectedEvent with the chosen date as
 * text. show(View, int) shows the settings menu instead: its entries open activities, and the exit
 * button posts a logout request.
 */
public class SettingPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Top of the activity window's visible frame in pixels, set only by updateSize and 0 before
     * that call.
     */
    private int visibleTop;

    /**
     * Package-visible so the date confirm listeners can read the selected indices; each show(View)
     * points them at new wheels.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    Activity activity;
    private LinearLayout rootLayout;
    private int screenWidth;
    private int screenHeight;
    /**
     * Bitmap owned by the decor view's drawing cache, kept so recycleBitmaps knows a cache was
     * built.
     */
    private Bitmap drawingCache = null;
    /**
     * The scaled, blurred screen capture reused by every later show until recycleBitmaps clears
     * it.
     */
    private Bitmap blurredBackground = null;

    /**
     * Bound to the thread that builds the popup; runs the staggered SlideInRunnable posts from
     * animateChildren.
     */
    private Handler handler = new Handler();


    public SettingPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.rootLayout = (LinearLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.message_datapick, null);
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and becomes 3 here.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel = (WheelView) rootLayout.findViewById(R.id.year);
        setupYearWheel(year);
        monthWheel = (WheelView) rootLayout.findViewById(R.id.month);
        setupMonthWheel();
        dayWheel = (WheelView) rootLayout.findViewById(R.id.day);
        // Called after year and month are known, since the first day range depends on both.
        setupDayWheel(year, month);
        // Wheel indices count from each adapter's first value: year 2024 becomes index 74, month 3
        // index 2, day 9 index 8.
        yearWheel.setCurrentItem(year - 1950);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        // No case of onClick matches these wheel ids, so clicks on them end in its default branch.
        yearWheel.setOnClickListener(this);
        monthWheel.setOnClickListener(this);
        dayWheel.setOnClickListener(this);
        // the day range follows the year and month the wheels stop on
        yearWheel.setOnItemSelectedListener(new DayRangeListener(yearWheel, monthWheel, dayWheel, 1950));
        monthWheel.setOnItemSelectedListener(new DayRangeListener(yearWheel, monthWheel, dayWheel, 1950));

        // Lets the full-size popup extend past the screen bounds.
        setClippingEnabled(false);
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        setAnimationStyle(R.style.AnimBottom);
        // Both show methods replace this plain background with the blurred capture.
        setBackgroundDrawable(new ColorDrawable(0xb0ececec));

        final Button confirmButton = (Button) rootLayout.findViewById(R.id.set);

        // This layout confirms through ChineseDateSetListener, which posts the date with 年, 月 and
        // 日 separators; show(View) wires DateSetListener instead.
        confirmButton.setOnClickListener(new ChineseDateSetListener(this));

        final Button cancelButton = (Button) rootLayout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this));


    }


    /**
     * Measures before showing: rect.top of the visible frame becomes the y offset of later shows,
     * the popup is sized to the full display in pixels, and the window switches to the AnimBottom1
     * animation.
     */
    public void updateSize() {
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleTop = rect.top;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        setWidth(screenWidth);
        setHeight(screenHeight);
        setAnimationStyle(R.style.AnimBottom1);
    }

    /**
     * Builds the background only once. The first call renders the decor view into its drawing
     * cache, draws that at an eighth of its size and blurs it; every later call returns the same
     * bitmap.
     */
    private Bitmap captureBlurredBackground() {
        Bitmap result = null;

        if (this.blurredBackground != null) {
            result = this.blurredBackground;
        } else {
            final View view = this.activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);

            // Output sizes are the capture's divided by 8 and truncated: 1080 x 1920 gives 135 x
            // 240, and a width of 1079 gives 134.
            drawingCache = view.getDrawingCache();

            // Draw the screen at an eighth of its size, then blur it
            blurredBackground = Bitmap.createBitmap((int) (drawingCache.getWidth() / 8f), (int) (drawingCache.getHeight() / 8f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurredBackground);
            float scale = 0.125f;
            // The 0.125 scale maps the full-size capture onto the small bitmap, and bitmap
            // filtering smooths the reduction.
            canvas.scale(scale, scale);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(drawingCache, 0f, 0f, paint);
            // Whatever blur returns is what gets cached and returned.
            blurredBackground = BitmapUtils.blur(blurredBackground, 1, true);

            result = blurredBackground;
        }
        return result;
    }

    /**
     * Frees both bitmaps. The next show then captures and blurs the screen again. The drawing
     * cache belongs to the decor view, so the view frees it; recycled here, the view would hand it
     * back still marked valid.
     */
    public void recycleBitmaps() {
        if (blurredBackground != null) {
            blurredBackground.recycle();
            blurredBackground = null;
            // System.gc only suggests a collection to the runtime.
            System.gc();
        }
        if (drawingCache != null) {
            this.activity.getWindow().getDecorView().destroyDrawingCache();
            drawingCache = null;
            System.gc();
        }
    }


    /**
     * Rebuilds the picker from a new inflate on each call, so the wheels start again at today's
     * date and the constructor's layout and listeners are replaced.
     */
    public void show(View view) {

        // 绑定布局文件

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.message_datapick, null);
        setContentView(layout);
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH) + 1;
        int day = calendar.get(calendar.DAY_OF_MONTH);
        yearWheel = (WheelView) layout.findViewById(R.id.year);
        setupYearWheel(year);
        monthWheel = (WheelView) layout.findViewById(R.id.month);
        setupMonthWheel();
        dayWheel = (WheelView) layout.findViewById(R.id.day);
        setupDayWheel(year, month);
        yearWheel.setCurrentItem(year - 1950);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        yearWheel.setOnClickListener(this);
        monthWheel.setOnClickListener(this);
        dayWheel.setOnClickListener(this);
        // the day range follows the year and month the wheels stop on
        yearWheel.setOnItemSelectedListener(new DayRangeListener(yearWheel, monthWheel, dayWheel, 1950));
        monthWheel.setOnItemSelectedListener(new DayRangeListener(yearWheel, monthWheel, dayWheel, 1950));

        // 设置确定按钮的监听
        Button btn_set = (Button) layout.findViewById(R.id.set);
        // This picker confirms through DateSetListener, which formats the date with dashes and
        // also shows it as a toast.
        btn_set.setOnClickListener(new DateSetListener(this));
        // 设置取消按钮的监听
        Button btn_cancel = (Button) layout.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new CancelClickListener(this));
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), captureBlurredBackground()));
        // With a background set, a touch outside can dismiss the focusable popup.
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(view, Gravity.BOTTOM, 0, visibleTop);
    }

    /**
     * Slides vertically from fromY to toY over 300 ms. A -10 to 2 px nudge starts at 250 ms and lasts
     * 100 ms, so the set ends at 350 ms.
     */
    private Animation createSlideAnimation(View view, int fromY, int toY)
    {
        // true shares the set's interpolator with both translations; while they overlap, from 250
        // to 300 ms, their offsets add.
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, fromY, toY);
        slideAnimation.setDuration(300L);
        TranslateAnimation nudgeAnimation = new TranslateAnimation(0.0F, 0.0F, -10F, 2.0F);
        nudgeAnimation.setDuration(100L);
        nudgeAnimation.setStartOffset(250L);
        animationset.addAnimation(nudgeAnimation);
        animationset.addAnimation(slideAnimation);
        animationset.setAnimationListener(new SlideAnimationListener(this));
        return animationset;
    }

    public void show(View view, int i)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(activity);
        RelativeLayout layout = (RelativeLayout)layoutinflater.inflate(R.layout.activity_setting, null);
        // Replaces the picker content; the wheel fields still point at the last picker's wheels.
        setContentView(layout);
        LinearLayout closeLayout = (LinearLayout)layout.findViewById(R.id.setting_close);
        RadioButton carButton = (RadioButton)layout.findViewById(R.id.setting_car);
        RadioButton pushButton = (RadioButton)layout.findViewById(R.id.setting_push);
        RadioButton ideaButton = (RadioButton)layout.findViewById(R.id.setting_idear);
        RadioButton aboutButton = (RadioButton)layout.findViewById(R.id.setting_about);
        ((Button)layout.findViewById(R.id.setting_exit)).setOnClickListener(this);
        carButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        ideaButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        // The close area dismisses through SettingDismissListener rather than through onClick.
        closeLayout.setOnClickListener(new SettingDismissListener(this));
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), captureBlurredBackground()));
        setOutsideTouchable(true);
        setFocusable(true);
        // The y offset visibleTop is measured up from the bottom edge.
        showAtLocation(view, Gravity.BOTTOM, 0, visibleTop);
    }

    /**
     * Hides every child except the confirm and cancel buttons and brings each back after a delay
     * of 50 ms times its index. Skipped children still count: with the buttons at indices 1 and 2,
     * a child at index 3 waits 150 ms.
     */
    private void animateChildren(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if ((child.getId() == R.id.set) || (child.getId() == R.id.cancel)) {
                continue;
            }
            // The view keeps its space in the layout while hidden.
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new SlideInRunnable(this, child), 50 * i);
        }
    }


    @Override
    public void onClick(View view)
    {
        // Each settings entry starts its own activity from the stored activity with an explicit
        // Intent.
        switch (view.getId())
        {
        case R.id.setting_close:
            dismiss();
            break;
        case R.id.setting_car:
        {
            Intent intent = new Intent(activity, CarListActivity.class);
            activity.startActivity(intent);
            break;
        }
        case R.id.setting_push:
        {
            Intent intent = new Intent(activity, PusshActivity.class);
            activity.startActivity(intent);
            break;
        }
        case R.id.setting_idear:
        {
            Intent intent = new Intent(activity, IdeaBackActivity.class);
            activity.startActivity(intent);
            break;
        }
        case R.id.setting_about:
        {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
            break;
        }
        case R.id.setting_exit:
        {
            // Exit posts GlobalState.phoneImei and userId with Type "2" and empty location fields;
            // the request and its LogoutRequestListener use the application context, not the
            // activity.
            String url = ServerUrls.addUserOnlineStatusUrl;
            Map<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("PhoneNum", GlobalState.phoneImei);
            hashmap.put("UserId", GlobalState.userId);
            hashmap.put("Type", "2");
            hashmap.put("Longitude", "");
            hashmap.put("Latitude", "");
            hashmap.put("City", "");
            hashmap.put("Privince", "");
            hashmap.put("Area", "");
            RequestSender.postWithLoading(BaseApplication.getAppContext(), url, "loganPost", hashmap, new LogoutRequestListener(this, BaseApplication.getAppContext(), ResponseHandler.successListener, ResponseHandler.errorListener));
            break;
        }
        default:
            break;
        }
    }


    /**
     * The year adapter starts at 1950, matching the year - 1950 index used by the shows and
     * confirm listeners, and ends at the year passed in.
     */
    private void setupYearWheel(int year) {
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(1950, year);
        yearWheel.setLabel(" 年");
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCyclic(true);
    }

    private void setupMonthWheel() {
        // Months run 1 to 12, so index plus one is the month.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
        monthWheel.setLabel(" 月");
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);
    }

    private void setupDayWheel(int year, int month) {
        // The day range starts from the year and month given at build time; DayRangeListener
        // refits it when the year or month wheel stops.
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, daysInMonth(year, month));
        dayWheel.setLabel(" 日");
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);
    }

    /**
     * A year divisible by 4 counts as leap: (2024, 2) gives 29 and (2023, 2) gives 28. Months 1,
     * 3, 5, 7, 8, 10 and 12 give 31. Any other month, including out-of-range ones, keeps the
     * default 30, e.g. (2023, 4) gives 30.
     */
    private int daysInMonth(int year, int month) {
        // february
        boolean isLeapYear = false;
        switch (year % 4) {
            case 0:
                isLeapYear = true;
                break;
        }
        // month
        int max = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                max = 31;
                break;
            case 2:
                max = isLeapYear ? 29 : 28;
                break;
        }
        return max;
    }

}
