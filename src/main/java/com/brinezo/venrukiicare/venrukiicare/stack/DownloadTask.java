/*
 * Downloads the APK at owner.apkUrl into a fixed file on external storage and reports through
 * owner.handler. After each read of up to 1 KB it sets owner.progress to a percentage of the
 * Content-Length and posts message 1; end of stream posts 2 and failures post 3. The loop stops
 * early once CancelDownloadListener sets owner.cancelled.
 */
package com.brinezo.venrukiicare.venrukiicare.stack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
    final UpdateDialog owner;

    DownloadTask(UpdateDialog updateDialog) {
        this.owner = updateDialog;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.owner.apkUrl).openConnection();
            conn.connect();
            //需要改变进度条的步长，取得下载文件的总长
            int apklength = conn.getContentLength();
            //需要把文件写到内存卡中，现取流文件
            InputStream is = conn.getInputStream();
            //创建对应的目录
            File file = new File("/sdcard/updatedemo/");
            if (!file.exists()) file.mkdir();
            //根据具体的文件，创建要写入的文件
            File apkFile = new File("/sdcard/updatedemo/RunCar.apk");
            FileOutputStream fos = new FileOutputStream(apkFile);

            //缓存从网络上下载下来的文件
            byte[] buf = new byte[1024];
            //记录已下载的长度
            int downloadedLength = 0;
            // cancelled is checked only after a chunk is written, so at least one read happens
            // even if the flag was already set.
            do {
                int len = is.read(buf);
                downloadedLength += len;
                // Example: 51200 bytes read of a 102400-byte file gives 0.5 * 100 = 50.
                this.owner.progress = (int) ((((float) downloadedLength) / apklength) * 100.0f);
                this.owner.handler.sendEmptyMessage(1);//handler
                // read returns -1 at end of stream, which sends the finished message before
                // anything more is written.
                if (len <= 0) {
                    this.owner.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, len);
            } while (!this.owner.cancelled);
            fos.close();
            is.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            this.owner.handler.sendEmptyMessage(3);//通知下载失败
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the partly written file is deleted before the failure message, so
            // no half-downloaded APK is left behind.
            new File("/sdcard/updatedemo/RunCar.apk").delete();//删除未下载完整的安装包
            this.owner.handler.sendEmptyMessage(3);//通知下载失败
        }
    }
}
