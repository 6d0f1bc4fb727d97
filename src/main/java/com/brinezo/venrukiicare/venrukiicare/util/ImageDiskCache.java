/*
 * Keeps downloaded images as files in the external image cache folder, named by the last segment
 * of their URL. Construction trims the folder, loadBitmap decodes a file downscaled toward about
 * 150 pixels and refreshes its modification time, and saveBitmap writes a PNG when enough free
 * space remains. Modification times order the trim, so recently loaded files survive longest.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageDiskCache {
    private final static String IMAGE_SUFFIX = ".jpg";

    private final static int BYTES_PER_MB = 1024 * 1024;
    private final static int MIN_FREE_MB = 80; //磁盘缓存,最小的80M空间
    private final static int MIN_SAVE_MB = 100; //最小保存100M空间

    /**
     * Created lazily with double-checked locking; the first getInstance call pays for the trim.
     */
    private static ImageDiskCache INSTANCE = null;
    /**
     * Holds the most recent decode result, shared across calls.
     */
    private Bitmap decodedBitmap;

    public static ImageDiskCache getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageDiskCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageDiskCache();
                }
            }
        }
        return INSTANCE;
    }

    public ImageDiskCache() {
        trimCache(getCacheDir());
    }

    public Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        String imageFilePath = getCacheDir() + "/" + toFileName(imageUrl);
        File imageFile = new File(imageFilePath);
        if (imageFile.exists()) {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;

            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            decodedBitmap = BitmapFactory.decodeFile(imageFilePath, opts);
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            // Each scale divides one dimension by 150 and rounds up, and the larger wins: a
            // 600×450 image gives 3 from the height and 4 from the width, so inSampleSize is 4.
            int widthScale = (int) Math.ceil(outHeight / (float) 150);
            int heightScale = (int) Math.ceil(outWidth / (float) 150);

            if (widthScale > 1 || heightScale > 1) {
                if (widthScale > heightScale) {
                    opts.inSampleSize = widthScale;
                } else {
                    opts.inSampleSize = heightScale;
                }
            }
            opts.inJustDecodeBounds = false;
            decodedBitmap = BitmapFactory.decodeFile(imageFilePath, opts);
            if (decodedBitmap == null) {
                // An undecodable file is deleted so it isn't tried again.
                imageFile.delete();
            } else {
                // Marks the file as recently used for trimCache's oldest-first order.
                touchFile(imageFilePath);
                bitmap = decodedBitmap;
            }
        }

        return bitmap;
    }

    private String getCacheDir() {
        return getMountedCacheDir();
    }

    private String getMountedCacheDir() {
        String cacheDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = StoragePaths.imageCacheDir;
        // Falls back to an empty string when external storage isn't mounted.
        return (cacheDir == null) ? "" : cacheDir;
    }

    private void touchFile(String path) {
        new File(path).setLastModified(System.currentTimeMillis());
    }

    public void saveBitmap(Bitmap bitmap, String imageUrl) {
        // Skips saving when the bitmap is null or fewer than 100 MB are free.
        if (bitmap != null && MIN_SAVE_MB <= getFreeSpaceMb()) {
            String fileName = toFileName(imageUrl);
            String cacheDir = getCacheDir();

            File dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // An existing file of the same name is overwritten.
            File imageFile = new File(cacheDir + "/" + fileName);
            try {
                imageFile.createNewFile();
                OutputStream outStream = new FileOutputStream(imageFile);

                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private int getFreeSpaceMb() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(dir.getPath());
        // Available blocks times block size, in MB, truncated: 2,000,000 blocks of 4,096 bytes
        // give 7,812.5, returned as 7812.
        double freeBytes = (double) statFs.getAvailableBlocks() * statFs.getBlockSize();
        double mbLeft = freeBytes / 1024 / 1024;

        AppLog.log("test", "剩余空间为：" + mbLeft);
        return (int) mbLeft;
    }

    private String toFileName(String imageUrl) {
        // split drops trailing empty strings, so a URL ending in a slash yields its last non-empty
        // segment; URLs sharing a last segment share one file.
        String[] segments = imageUrl.split("/");
        return segments[segments.length - 1];
    }


    private boolean trimCache(String cacheDirPath) {
        File[] cachedFiles = new File(cacheDirPath).listFiles();
        // A missing or empty folder counts as success.
        if (cachedFiles == null || cachedFiles.length <= 0) {
            return true;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            int totalSize = 0;
            for (int i = 0; i < cachedFiles.length; i++) {
                if (cachedFiles[i].getName().contains(".jpg")) {
                    totalSize += cachedFiles[i].length();
                }
            }

            boolean needDetete = false;
            // Trims when .jpg files exceed 80 MB in total or fewer than 100 MB are free.
            if (totalSize > 80 * BYTES_PER_MB || MIN_SAVE_MB > getFreeSpaceMb())
                needDetete = true;
            if (needDetete) {
                // Removes the oldest 40% plus one of all listed entries: 10 files give (int)(4.0 +
                // 1) = 5, of which only names containing .jpg are deleted.
                int removeFactor = (int) ((0.4 * cachedFiles.length) + 1);

                Arrays.sort(cachedFiles, new ModifiedTimeComparator());
                for (int i = 0; i < removeFactor; i++) {
                    if (cachedFiles[i].getName().contains(".jpg"))
                        cachedFiles[i].delete();
                }
            }

            // Returns true only if more than 80 MB are free afterwards.
            if (getFreeSpaceMb() > MIN_FREE_MB) {
                return true;
            }
        }
        return false;
    }


    /**
     * Orders files by lastModified ascending, oldest first.
     */
    private class ModifiedTimeComparator implements Comparator {
        @Override
        public int compare(Object o, Object o1) {
            return compareModified((File) o, (File) o1);
        }

        public int compareModified(File f1, File f2) {
            if (f1.lastModified() > f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }


}
