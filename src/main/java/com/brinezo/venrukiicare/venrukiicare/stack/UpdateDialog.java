/*
 * Two-step update flow. show stores the package URL and offers update-now or later. Update-now
 * leads to startDownload, which opens a progress dialog with a cancel button and runs DownloadTask
 * on a new thread. DownloadHandler, UpdateDateListener and CancelDownloadListener all work on this
 * instance's shared fields. onDownloadFinished then opens the system installer.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 版本更新提示框：立即更新时下载安装包并显示进度，以后再说时记录日期
 */
public class UpdateDialog {
    Context context;
    String apkUrl;
    boolean cancelled = false;//取消下载标志
    int progress;
    ProgressBar progressBar;
    TextView progressText;
    Dialog downloadDialog;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Handler handler = new DownloadHandler(this);

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public void show(String url, String message) {
        // Stored before any dialog appears, so a download started from the positive button uses
        // the URL of this call.
        apkUrl = url;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件版本更新");
        builder.setMessage(message);
        builder.setPositiveButton("立即更新", new StartDownloadListener(this));
        builder.setNegativeButton("以后再说", new UpdateDateListener(this));
        builder.create().show();
    }

    //显示下载进度框并开始下载
    void startDownload() {
        View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_bar);
        progressText = (TextView) view.findViewById(R.id.update_progress_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载");
        builder.setView(view);
        builder.setNegativeButton("取消", new CancelDownloadListener(this));
        downloadDialog = builder.create();
        downloadDialog.show();
        // progressBar, progressText and downloadDialog are all assigned before the download thread
        // starts.
        new Thread(new DownloadTask(this)).start();
    }

    //下载完成，打开安装包
    void onDownloadFinished() {
        // The package is read from a fixed path, so whatever saves the download must write it to
        // exactly this file.
        File apkFile = new File("/sdcard/updatedemo/RunCar.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
