/*
 * LruCache whose size is counted in bitmap bytes rather than entries, so the limit passed in is a
 * byte budget.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 按位图字节数计算大小的内存缓存
 **/
class SizeLimitedCache extends LruCache<String,Bitmap> {
    private final BitmapCache owner;
    SizeLimitedCache(BitmapCache bitmapCache,int maxSize){
        super(maxSize);
        owner = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Example: 400 bytes per row × 100 rows counts as 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
