package com.brinezo.venrukiicare.venrukiicare.util;

/**
 * @desc login session state shared by the screens
 */
public class GlobalState {
    /**
     * The logged-in user, the phone and the selected device; the keys below name stored preference entries.
     */
    public static String phoneImei = null;
    public static String userName;
    public static String hasDevice = "false";
    public static String userId;
    public static Boolean onlineStatusPending = true;
    public static int selectedDeviceIndex = 0;
    /**
     * CrashHandler stores the crash log text under this key.
     */
    public final static String crashLogKey = "isuploadex";
    public final static String crashFilenameKey = "crash_filename";
    public final static String crashTimeKey = "crashtime";
    public static int pushSettingsDeviceIndex;
    public  static String crashLogPath;
}
