/*
 * Checks whether external storage is mounted and converts dp to pixels using the screen density.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.content.Context;
import android.os.Environment;

/**
 * SD卡状态与尺寸换算
 */
public class DisplayUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return isSdCardMounted();
    }

    /**
     * Rounds to the nearest pixel; 10 dp at density 3.0 gives 30.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds halves up. For example, 3 dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * density + 0.5f);
    }
}
