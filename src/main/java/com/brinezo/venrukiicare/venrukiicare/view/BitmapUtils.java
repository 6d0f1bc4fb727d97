/*
 * Blurs a bitmap with a two-pass box blur on its ARGB int pixels. blur reads the pixels and runs
 * boxPass along rows into temp. It runs boxPass along columns back into pixels, then writes them
 * back. Swapping len, count, step and lineStep is what turns the row pass into the column pass.
 */
package com.brinezo.venrukiicare.venrukiicare.view;

import android.graphics.Bitmap;

/**
 * 图片模糊工具类
 */
public class BitmapUtils {

    /**
     * Box blur: each pixel becomes the average of the (2 * radius + 1) square around it, done as
     * a horizontal then a vertical pass. With reuse the source bitmap (which must be mutable) is
     * overwritten and returned; otherwise a copy is blurred.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // The copy is made mutable (true) so setPixels can write to it.
        Bitmap bitmap = reuse ? source : source.copy(source.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Rows: w pixels each, neighbours 1 apart, h rows w apart.
        boxPass(pixels, temp, w, h, radius, 1, w);
        // Columns: h pixels each, neighbours w apart, w columns 1 apart, read from temp and
        // written back into pixels.
        boxPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages along lines of length len (step between neighbours), lines being count apart by
     * lineStep; pixels past the edges repeat the edge pixel.
     */
    private static void boxPass(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
        // For example, radius 2 gives a 5-pixel window, and each channel sum is divided by 5.
        int div = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window is centred on pixel 0 with its left side clamped. With radius 2 it
            // holds pixel 0 three times, plus pixels 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                // >>> keeps alpha unsigned; a signed shift would give negative values for alpha at
                // or above 128.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates, so each channel can only drop by under 1; the sums,
                // at most 255 * div, fit easily in an int.
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides one pixel: the pixel at i + radius + 1 enters and the one at i
                // - radius leaves, both clamped to the line's ends.
                int add = in[base + Math.min(i + radius + 1, len - 1) * step];
                int sub = in[base + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
