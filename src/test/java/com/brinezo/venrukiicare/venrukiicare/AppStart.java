/*
 * Boots the app and records the first real screen. The welcome activity runs, and the main looper
 * is advanced five seconds of simulated time so its delayed start fires. The intent it started is
 * then used to build and set up the next activity. That screen's visible texts are printed, and
 * its window is laid out at 720 by 1280 and drawn into a PNG. AppTestBase starts BackendStub
 * first, so the screen's requests get answers.
 */
package com.brinezo.venrukiicare.venrukiicare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.activity.WelCome_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; runs only when asked, see README): the backend stand-in, then the launcher
 * under Robolectric; the welcome animation runs out, the app opens its next screen, whose texts are
 * printed and whose picture is saved to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.setupActivity(WelCome_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The class named in the intent is loaded by name and built with the intent itself, so any
        // extras reach the new screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(root);
        // Exact measure specs and an explicit layout give the picture a fixed 720 by 1280 size,
        // whatever size the window itself has.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skips INVISIBLE and GONE views together with their whole subtree. A TextView with empty
        // text falls back to its hint, and one with neither prints nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
