/*
 * Backs Volley's ImageLoader with ImageDiskCache: getBitmap and putBitmap go straight to disk
 * files, and getInstance lazily creates one shared object. The byte-sized LruCache held here is
 * reached only through clearCache.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.brinezo.venrukiicare.venrukiicare.util.ImageDiskCache;

/**
 * 图片缓存
 *
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private static BitmapCache instance;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of bitmap data, as counted by SizeLimitedCache.sizeOf.
     */
    private final static int MAX_SIZE = 10*1024*1024; //内存缓存上限 10M

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        cache = new SizeLimitedCache(this, MAX_SIZE);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Returns null when no decodable file exists, which makes Volley fetch the image over the
     * network.
     */
    @Override
    public Bitmap getBitmap(String url) {
        //从磁盘中读取
        return ImageDiskCache.getInstance().loadBitmap(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        //在磁盘中记录位图
        ImageDiskCache.getInstance().saveBitmap(bitmap, url);
    }

    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
