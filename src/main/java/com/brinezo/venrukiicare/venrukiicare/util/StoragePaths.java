/*
 * Fixed folder paths under the external storage root, computed once when the class loads;
 * ImageDiskCache reads imageCacheDir from here.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.os.Environment;

public class StoragePaths {
    public static String rootDir = Environment.getExternalStorageDirectory()
            + "/VenrukiiCar";
    public static String headDir = rootDir + "/head";
    public static String imageCacheDir = rootDir + "/imagecache";
    public static String appDir = rootDir + "/App";
    public static String voiceDir = rootDir + "/Voice";

}
