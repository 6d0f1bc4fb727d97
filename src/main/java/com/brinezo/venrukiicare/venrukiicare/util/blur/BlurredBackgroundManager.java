/*
 * Blurs a snapshot of one activity so another can use it as its window background. start draws the
 * decor view small on the main thread, blurs it on a new thread and stores the result on the main
 * thread. It then calls back. apply lays the stored picture under a tinted veil. The shared
 * singleton carries the bitmap from the activity that starts to the one that applies, so start's
 * callback must fire before apply for the picture to show.
 */
package com.brinezo.venrukiicare.venrukiicare.util.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brinezo.venrukiicare.venrukiicare.view.BitmapUtils;

/**
 * 毛玻璃背景：截取当前页面并模糊，再作为下一个页面的窗口背景
 */
public class BlurredBackgroundManager {
    private static BlurredBackgroundManager instance;
    /**
     * Posting through the main looper is what puts blurredBitmap's write and the callback on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only inside the posted runnable; a second start replaces the picture once its blur
     * finishes.
     */
    private Bitmap blurredBitmap;
    private int alpha = 255;
    /**
     * The defaults, a transparent colour at full alpha, give no visible tint.
     */
    private int filterColor = Color.TRANSPARENT;

    public static synchronized BlurredBackgroundManager getInstance() {
        if (instance == null) {
            instance = new BlurredBackgroundManager();
        }
        return instance;
    }

    /**
     * Draws the activity's decor view at an eighth of its size on the calling (main) thread, blurs
     * it on a worker thread, then calls back on the main thread.
     */
    public void start(Activity activity, final BlurCallback callback) {
        View view = activity.getWindow().getDecorView();
        // The max(1, ...) keeps a view not yet laid out (width 0) from asking for a zero-sized
        // bitmap. For example, 1080x1920 gives 135x240.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth() / 8),
                Math.max(1, view.getHeight() / 8), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling by 0.125 makes the full-size view fit the small bitmap; the downscale also
        // softens it before blurring.
        canvas.scale(0.125f, 0.125f);
        view.draw(canvas);
        new Thread() {
            @Override
            public void run() {
                // The bitmap from createBitmap is mutable, so blurring in place with reuse is
                // allowed. A radius of 2 at this size spreads over about 16 full-size pixels.
                final Bitmap blurred = BitmapUtils.blur(bitmap, 2, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        blurredBitmap = blurred;
                        callback.onBlurComplete();
                    }
                });
            }
        }.start();
    }

    /**
     * Opacity (0-255) of the filter colour laid over the blurred picture.
     */
    public BlurredBackgroundManager setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurredBackgroundManager setFilterColor(int filterColor) {
        this.filterColor = filterColor;
        return this;
    }

    /**
     * Sets the last blurred picture, veiled with the filter colour, as the activity's window
     * background. Without a finished start only the veil is shown.
     */
    public void apply(Activity activity) {
        ColorDrawable filter = new ColorDrawable(filterColor);
        filter.setAlpha(alpha);
        Drawable background = filter;
        if (blurredBitmap != null) {
            // The layer order puts the picture at the bottom and the veil on top; both are
            // stretched to the window.
            background = new LayerDrawable(new Drawable[]{
                    new BitmapDrawable(activity.getResources(), blurredBitmap), filter});
        }
        activity.getWindow().setBackgroundDrawable(background);
    }
}
