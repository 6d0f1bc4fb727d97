/*
 * Gathers device and app identifiers once, in the constructor, from TelephonyManager, Build and
 * PackageManager, logs them in one line, and exposes each through a getter and a setter.
 * isSdCardMounted is a static helper that needs no instance; CrashHandler calls it.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sina.weibo.sdk.utils.LogUtil;

public class DeviceInfo {
    private String deviceId;
    private String versionName;
    private int versionCode;
    private String incremental;
    private String osVersion;
    private String manufacturer;
    private String model;
    private String product;
    Context context;
    private String defaultValue = "";


    public DeviceInfo(Context context) {
        this.context = context;
        // Overwritten by initInfo right away, which stores whatever getDeviceId returns, null
        // included.
        deviceId = defaultValue;
        initInfo();
    }

    private void initInfo() {
        // getDeviceId throws a SecurityException when the app lacks the phone-state permission,
        // and then the constructor fails.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        incremental = Build.VERSION.INCREMENTAL;
        osVersion = Build.VERSION.RELEASE;

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Flags 0 asks for the basic package record only.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;

        // Fields are joined with double underscores in declaration order, starting with the device
        // id.
        LogUtil.i("DeviceUtils", this.deviceId + "__" + versionName + "__" + versionCode + "__"
                + incremental + "__" + osVersion + "__"
                + manufacturer + "__" + model + "__" + product);
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED; a read-only mount counts as
     * unmounted.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Setters replace the gathered values in this object only; nothing is written back to the
     * system.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getIncremental() {
        return incremental;
    }

    public void setIncremental(String incremental) {
        this.incremental = incremental;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

}
