/*
 * Downloads an APK from a URL on a new thread into the app's external files directory, then starts
 * the system installer from the main thread. While the download runs, the worker thread writes the
 * size and a percentage into volatile fields, and other threads poll them through the getters. Any
 * exception ends the attempt with a printed line and no install, leaving progress at its last
 * value.
 */
package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本APK，记录大小和进度（百分比），下载完成后启动安装。
 */
public class UpdateManager {
    private static final String APK_NAME = "update.apk";

    private Context context;
    /**
     * Holds the content length the server reported, -1 when there is none, and once the download
     * finishes the number of bytes actually written.
     */
    private volatile long apkSize;
    private volatile int progress;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void downloadApk(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File apk = download(url);
                    installApk(apk);
                } catch (Exception e) {
                    System.out.println("APK!!!download failed:" + e);
                }
            }
        }).start();
    }

    private File download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The same file name is used every time, so a new download replaces the previous file.
        File apk = new File(context.getExternalFilesDir(null), APK_NAME);
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            long total = conn.getContentLength();
            apkSize = total;
            long count = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                count += len;
                if (total > 0) {
                    // Percent done, computed in long so that count * 100 cannot overflow an int on
                    // large files; for example, 4,096,000 of 8,192,000 bytes gives 50. With an
                    // unknown length it stays unchanged until the end sets it to 100.
                    progress = (int) (count * 100 / total);
                }
            }
            apkSize = count;
            progress = 100;
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        return apk;
    }

    private void installApk(File apk) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Required for starting an activity from a context that may not be an Activity, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity is posted to the main looper because installApk is called on the download
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    public int getProgress() {
        return progress;
    }

    public long getApkSize() {
        return apkSize;
    }
}
