/*
 * Builds a full-screen popup that shows a power value on a round progress bar and reveals a
 * surplus text only when the value is zero. The constructor inflates the layout, gives the window
 * a translucent grey background and attaches a touch listener that dismisses it on release. show()
 * inflates a fresh layout, applies the value again and swaps the background for a downscaled,
 * blurred snapshot of the activity's decor view. updateSize() may run before show() to record the
 * visible frame's top and size the window in pixels. The snapshot stays cached in fields until
 * recycleBitmaps() releases it.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.view.BitmapUtils;
import com.brinezo.venrukiicare.venrukiicare.view.RoundProgressBar;

/**
 * Full-screen popup that shows the power value on a round progress bar, with a text shown only
 * at zero.
 */
public class LocationPowerPopup extends PopupWindow
{

    /**
     * Supplies the inflater, the window and display metrics, the decor view to snapshot and the
     * resources for the background drawable.
     */
    Activity activity;
    /**
     * Cached result of captureBlurredBackground(); while it is non-null, later calls return it
     * without taking a new snapshot.
     */
    private Bitmap blurredBackground;
    /**
     * Package-visible so LocationTouchListener can find the dialog layout inside it on each touch.
     */
    View contentView;
    /**
     * The decor view's drawing cache, kept so recycleBitmaps() knows whether that cache was built
     * and must be destroyed.
     */
    private Bitmap drawingCache;
    private int screenHeight;
    private int screenWidth;
    /**
     * Top of the window's visible display frame, so it is 0 unless updateSize() has run.
     */
    private int visibleTop;

    public LocationPowerPopup(Activity activity, int power)
    {
        drawingCache = null;
        blurredBackground = null;
        this.activity = activity;
        // Inflating with a null root ignores the layout root's own size params, so the window size
        // comes only from the setWidth and setHeight calls below.
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_electric_dialog, null);
        RoundProgressBar roundprogressbar = (RoundProgressBar)contentView.findViewById(R.id.roundProgressBar);
        roundprogressbar.setProgress(power);
        TextView textview = (TextView)contentView.findViewById(R.id.tv_power_surplus);
        if (power == 0)
        {
            // The surplus text is made visible only when power is 0.
            textview.setVisibility(View.VISIBLE);
        } else
        {
            roundprogressbar.setProgress(power);
        }
        // With clipping disabled, the MATCH_PARENT size may cover the status bar area.
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // ARGB colour with alpha 0xb0 (176 of 255, about 69% opaque), so the screen behind stays
        // partly visible until show() replaces this background.
        setBackgroundDrawable(new ColorDrawable(0xb0ececec));
        contentView.setOnTouchListener(new LocationTouchListener(this));
    }

    /**
     * Replaces the MATCH_PARENT size with the display's pixel size and records the visible frame's
     * top, which show() passes as its y offset.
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
        if (blurredBackground != null) 
        {
            return blurredBackground;
        } else
        {
            android.view.View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            drawingCache = view.getDrawingCache();
            // Float division and then truncation: a 1080 by 1920 cache gives a 135 by 240 bitmap,
            // and a width of 1085 also gives 135.
            blurredBackground = Bitmap.createBitmap((int)(drawingCache.getWidth() / 8F), (int)(drawingCache.getHeight() / 8F), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurredBackground);
            // Scaling by 0.125 matches the 1/8 bitmap size, so the whole snapshot drawn at the
            // origin lands inside the small bitmap.
            canvas.scale(0.125F, 0.125F);
            Paint paint = new Paint();
            // FILTER_BITMAP_FLAG smooths the downscale.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(drawingCache, 0.0F, 0.0F, paint);
            // The blur radius is 1.
            blurredBackground = BitmapUtils.blur(blurredBackground, 1, true);
            return blurredBackground;
        }
    }

    public void recycleBitmaps()
    {
        if (blurredBackground != null)
        {
            // Recycling frees the pixel memory, and nulling the field makes the next show() take a
            // new snapshot.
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
     * Inflates a new content view and reapplies the power value before showing.
     */
    public void show(View view, int power)
    {
        // A fresh inflation means the surplus text starts hidden again, even after an earlier
        // show() with power 0.
        contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.location_electric_dialog, null);
        setContentView(contentView);
        RoundProgressBar roundprogressbar = (RoundProgressBar)contentView.findViewById(R.id.roundProgressBar);
        roundprogressbar.setProgress(power);
        TextView textview = (TextView)contentView.findViewById(R.id.tv_power_surplus);
        if (power == 0)
        {
            textview.setVisibility(View.VISIBLE);
        } else
        {
            roundprogressbar.setProgress(power);
        }
        // Builds the drawable with the activity's resources so the bitmap's density is taken into
        // account, then stretches the blurred snapshot across the popup.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), captureBlurredBackground()));
        setOutsideTouchable(true);
        setFocusable(true);
        // visibleTop comes from updateSize(), defaulting to 0.
        showAtLocation(view, Gravity.BOTTOM, 0, visibleTop);
    }
}
