/*
 * Installs itself as the process-wide uncaught exception handler, writes a crash report to
 * external storage, copies that report into preferences and deletes the file, then passes the
 * crash to the handler it replaced. init must run first, since it records the previous handler and
 * the application context that writeDeviceInfo and storeCrashLog use. writeCrashLog and
 * storeCrashLog share crashFileName, so they must run in that order within one crash.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static final boolean DEBUG = true;
    private static final String CRASH_PREFIX = "crash";
    private static final String FILE_SUFFIX = ".txt";
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath()+"/VenrukiiCare/CrashLog";
    private static CrashHandler INSTANCE = new CrashHandler();
    //系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashInfo;
    /**
     * Set by writeCrashLog and read by storeCrashLog; stays unchanged when writeCrashLog returns
     * early on unmounted storage.
     */
    private String crashFileName;

    private Context context;

    private CrashHandler(){}

    public static CrashHandler getInstance(){
        return INSTANCE;
    }

    /**
     * Call once per process: a second call would record this object as its own previous handler,
     * and uncaughtException would then call itself.
     */
    public void init(Context ctx) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context lives as long as the process, matching this singleton.
        context = ctx.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // An IOException from writeCrashLog skips storeCrashLog too; either way the crash is still
        // printed and passed on below.
        try {
            //导出异常信息到SD卡中
            writeCrashLog(ex);
            //将日志内容存入SharedPreferences并删除日志文件
            storeCrashLog();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ex.printStackTrace();

        // Without a previous handler the process is killed directly, so the app never continues
        // after a crash.
        if (defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void writeCrashLog(Throwable ex) throws IOException {
        if (!DisplayUtils.isSdCardMounted()) {
            Log.w(TAG, "sdcard unmounted,skip dump exception");
            return;
        }

        File dir = new File(LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        long current = System.currentTimeMillis();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String time = date.format(new Date(current));
        // One file per second: names follow crash_yyyy-MM-dd_HH-mm-ss.txt, and a second crash in
        // the same second overwrites it because FileWriter truncates.
        crashFileName = CRASH_PREFIX + "_" + time.trim() + FILE_SUFFIX;
        File file = new File(dir, crashFileName);
        if (!file.exists()) {
            file.createNewFile();
        }

        try {
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));

            writer.println(time);
            // If the package info lookup throws, the catch below logs it and the rest of the
            // report is skipped.
            writeDeviceInfo(writer);
            writer.println();
            ex.printStackTrace(writer);
            crashInfo = writer.toString();
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "dump crash info failed：" + e.toString());
        }
    }

    /**
     * 写入设备相关信息
     * @param pw
     * @throws PackageManager.NameNotFoundException
     */
    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        // Version line reads versionName, an underscore, then versionCode; the OS line uses the
        // same layout for release and SDK level.
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);
        pw.print("APP版本号: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS SDK版本: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("手机厂商: ");
        pw.println(Build.MANUFACTURER);

        pw.print("手机型号: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    /**
     * 读取日志内容存入SharedPreferences，并删除日志文件
     */
    private void storeCrashLog() {
        // Reads back the file just written under crashFileName.
        if (DeviceInfo.isSdCardMounted()) {
            File file = new File(LOG_DIR,crashFileName);
            try {
                FileInputStream stream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                StringBuilder logText = new StringBuilder("");
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are appended without separators, so the stored text loses its line
                    // breaks.
                    logText.append(line);
                }

                reader.close();

                //日志内容存至sp
                PreferenceUtil.putString(context, GlobalState.crashLogKey, logText.toString());
                // The file is deleted only after the read succeeded and the text was stored under
                // GlobalState.crashLogKey.
                Log.i("是否删除文件",deleteFile(LOG_DIR + "/" + crashFileName) + "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the path is an existing regular file and File.delete succeeds; directories
     * and missing paths give false.
     */
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

}
