package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.view.BitmapUtils;
import com.brinezo.venrukiicare.venrukiicare.view.RoundProgressBar;

/**
 * Full-screen popup that shows the value i on a round progress bar, with a text shown only at
 * zero.
 */
public class LocationPowerPopup extends PopupWindow
{

    Activity activity;
    private Bitmap blurredBackground;
    View contentView;
    private Bitmap drawingCache;
    private int screenHeight;
    private int screenWidth;
    private int visibleTop;

    public LocationPowerPopup(Activity activity1, int i)
    {
        drawingCache = null;
        blurredBackground = null;
        activity = activity1;
        // Building the view here lets the popup work before show() is called.
        contentView = ((LayoutInflater)activity1.getSystemService("layout_inflater")).inflate(R.layout.location_electric_dialog, null);
        RoundProgressBar roundprogressbar = (RoundProgressBar)contentView.findViewById(R.id.roundProgressBar);
        roundprogressbar.setProgress(i);
        TextView textview = (TextView)contentView.findViewById(R.id.tv_power_surplus);
        if (i == 0)
        {
            // 0 is View.VISIBLE; the surplus text is made visible only when i is 0.
            textview.setVisibility(0);
        } else
        {
            roundprogressbar.setProgress(i);
        }
        // With clipping disabled, the MATCH_PARENT (-1) size may cover the status bar area.
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Alpha 0xb0 is about 69 percent opacity. show() replaces this gray with the blurred
        // snapshot.
        setBackgroundDrawable(new ColorDrawable(0xb0ececec));
        contentView.setOnTouchListener(new LocationTouchListener(this));
    }

    /**
     * Replaces MATCH_PARENT with explicit display pixels and switches to the AnimBottom1 style. It
     * also stores the offset used by show().
     */
    public void updateSize()
    {
        android.graphics.Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        visibleTop = rect.top;
        android.util.DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        setWidth(screenWidth);
        setHeight(screenHeight);
        setAnimationStyle(R.style.AnimBottom1);
    }

    // Shrinks the window's drawing cache to an eighth and blurs it; the result is cached
    private Bitmap captureBlurredBackground()
    {
        // The snapshot is taken once and reused until recycleBitmaps() clears it.
        if (blurredBackground != null) 
        {
            return blurredBackground;
        } else
        {
            System.currentTimeMillis();
            android.view.View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            drawingCache = view.getDrawingCache();
            android.graphics.Bitmap bitmap = drawingCache;
            // The target is one eighth of each side, truncated; for example, 1080x1920 gives
            // 135x240.
            blurredBackground = Bitmap.createBitmap((int)((float)bitmap.getWidth() / 8F), (int)((float)bitmap.getHeight() / 8F), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurredBackground);
            canvas.scale(0.125F, 0.125F);
            Paint paint = new Paint();
            // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the downscale.
            paint.setFlags(2);
            canvas.drawBitmap(drawingCache, 0.0F, 0.0F, paint);
            // The blur radius is 1.
            blurredBackground = BitmapUtils.blur(blurredBackground, (int)1.0F, true);
            return blurredBackground;
        }
    }

    public void recycleBitmaps()
    {
        if (blurredBackground != null)
        {
            blurredBackground.recycle();
            blurredBackground = null;
            System.gc();
        }
        if (drawingCache != null)
        {
            // the decor view owns its drawing cache and frees it here
            activity.getWindow().getDecorView().destroyDrawingCache();
            drawingCache = null;
            System.gc();
        }
    }

    /**
     * Inflates a new content view and reapplies the progress value i before showing.
     */
    public void show(View view, int i)
    {
        contentView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.location_electric_dialog, null);
        setContentView(contentView);
        RoundProgressBar roundprogressbar = (RoundProgressBar)contentView.findViewById(R.id.roundProgressBar);
        roundprogressbar.setProgress(i);
        TextView textview = (TextView)contentView.findViewById(R.id.tv_power_surplus);
        if (i == 0)
        {
            textview.setVisibility(0);
        } else
        {
            roundprogressbar.setProgress(i);
        }
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), captureBlurredBackground()));
        setOutsideTouchable(true);
        setFocusable(true);
        // 80 is Gravity.BOTTOM, and visibleTop comes from updateSize(), defaulting to 0.
        showAtLocation(view, 80, 0, visibleTop);
    }
}
