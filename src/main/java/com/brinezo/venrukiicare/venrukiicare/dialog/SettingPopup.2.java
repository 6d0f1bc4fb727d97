package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.AboutActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.CarListActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.IdeaBackActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PusshActivity;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.view.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen settings popup drawn over a blurred snapshot of the activity. The menu entries open
 * activities, and the exit button posts a logout request.
 */
public class SettingPopup extends PopupWindow implements android.view.View.OnClickListener
{
    private Bitmap blurredBackground;

    Activity activity;
    private Bitmap drawingCache;
    private int screenHeight;
    private int screenWidth;
    private String tag;
    private int visibleTop;

    public SettingPopup(Activity activity)
    {
        tag = SettingPopup.class.getSimpleName();
        drawingCache = null;
        blurredBackground = null;
        this.activity = activity;
    }

    /**
     * Sizes the popup to the display in pixels and stores the visible frame's top. show() uses
     * visibleTop as its offset, which is 0 until this method runs.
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
        // The snapshot is taken once and reused by later show() calls until recycleBitmaps()
        // clears it.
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
            // Scaling by 1/8 makes the full-size cache land exactly on the small bitmap.
            canvas.scale(0.125F, 0.125F);
            Paint paint = new Paint();
            // Flag 2 is Paint.FILTER_BITMAP_FLAG, which filters the downscale instead of dropping
            // pixels.
            paint.setFlags(2);
            canvas.drawBitmap(drawingCache, 0.0F, 0.0F, paint);
            // The blur runs on the reduced bitmap, so its effect grows eightfold once the drawable
            // is stretched back to full screen.
            blurredBackground = BitmapUtils.blur(blurredBackground, (int)2F, true);
            return blurredBackground;
        }
    }

    /**
     * Slides vertically from i to j over 300 ms. A -10 to 2 px nudge starts at 250 ms and lasts
     * 100 ms, so the set ends at 350 ms.
     */
    private Animation createSlideAnimation(View view, int i, int j)
    {
        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, i, j);
        translateanimation.setDuration(300L);
        TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, -10F, 2.0F);
        translateanimation1.setDuration(100L);
        translateanimation1.setStartOffset(250L);
        animationset.addAnimation(translateanimation1);
        animationset.addAnimation(translateanimation);
        animationset.setAnimationListener(new SlideAnimationListener(this));
        return animationset;
    }

    /**
     * Inflates a fresh layout on every call, so listeners are bound anew each time.
     */
    public void show(View view, int i)
    {
        LayoutInflater layoutinflater = LayoutInflater.from(activity);
        RelativeLayout relativelayout = (RelativeLayout)layoutinflater.inflate(R.layout.activity_setting, null);
        setContentView(relativelayout);
        LinearLayout linearlayout = (LinearLayout)relativelayout.findViewById(R.id.setting_close);
        RadioButton radiobutton = (RadioButton)relativelayout.findViewById(R.id.setting_car);
        RadioButton radiobutton1 = (RadioButton)relativelayout.findViewById(R.id.setting_push);
        RadioButton radiobutton2 = (RadioButton)relativelayout.findViewById(R.id.setting_idear);
        RadioButton radiobutton3 = (RadioButton)relativelayout.findViewById(R.id.setting_about);
        ((Button)relativelayout.findViewById(R.id.setting_exit)).setOnClickListener(this);
        radiobutton.setOnClickListener(this);
        radiobutton1.setOnClickListener(this);
        radiobutton2.setOnClickListener(this);
        radiobutton3.setOnClickListener(this);
        // The close area dismisses through its own listener, which does nothing if the popup is
        // already hidden.
        linearlayout.setOnClickListener(new SettingDismissListener(this));
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), captureBlurredBackground()));
        // These come after the background is set, so touches outside the popup and the Back key
        // can dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        // 80 is Gravity.BOTTOM, and the y offset visibleTop is measured up from the bottom edge.
        showAtLocation(view, 80, 0, visibleTop);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.setting_close:
            dismiss();
            break;
        case R.id.setting_car:
        {
            Intent intent1 = new Intent(activity, CarListActivity.class);
            activity.startActivity(intent1);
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
            Intent intent2 = new Intent(activity, IdeaBackActivity.class);
            activity.startActivity(intent2);
            break;
        }
        case R.id.setting_about:
        {
            Intent intent3 = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent3);
            break;
        }
        // Type "2" is sent with empty location fields. The popup closes only when the response
        // reports success.
        case R.id.setting_exit:
        {
            String s = ServerUrls.addUserOnlineStatusUrl;
            Map<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("PhoneNum", GlobalState.lastCrashFile);
            hashmap.put("UserId", GlobalState.uploadUrl);
            hashmap.put("Type", "2");
            hashmap.put("Longitude", "");
            hashmap.put("Latitude", "");
            hashmap.put("City", "");
            hashmap.put("Privince", "");
            hashmap.put("Area", "");
            // The popup is passed to the listener so that it can be dismissed after a successful
            // logout.
            RequestSender.postWithLoading(BaseApplication.getAppContext(), s, "loganPost", hashmap, new LogoutRequestListener(this, BaseApplication.getAppContext(), ResponseHandler.successListener, ResponseHandler.errorListener));
            break;
        }
        default:
            break;
        }
    }

    /**
     * Both fields are nulled after recycling, so repeated calls do nothing, and the next show()
     * captures a new snapshot.
     */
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
            drawingCache.recycle();
            drawingCache = null;
            System.gc();
        }
    }
}
