/*
 * Converts between epoch times and display strings with SimpleDateFormat in the device's default
 * time zone.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static String formatChineseDate(long dateLong){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(new Date(dateLong));
    }

    public static String toDashDate(String chineseDate) {
        SimpleDateFormat formatDash = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatChinese = new SimpleDateFormat("yyyy年MM月dd日");
        String dashDate = null;
        try {
            // Returns null when the input doesn't match the yyyy年MM月dd日 pattern; the exception is
            // only printed.
            dashDate = formatDash.format(formatChinese.parse(chineseDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dashDate;
    }

    /**
     * 格式化时间到时分
     *
     * @param timestamp
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long timestamp) {
       // Takes seconds, not millis; subtracting the zone's raw offset cancels the zone shift: 3600
       // in a UTC+8 zone gives 3,600,000 − 28,800,000 ms, formatted as 01:00.
       return new SimpleDateFormat("HH:mm").format(timestamp * 1000L - TimeZone.getDefault().getRawOffset());
    }


    public static String formatDateTime(long timestamp) {
        // Takes milliseconds; the long is boxed and formatted as a Number.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp);
    }
}
