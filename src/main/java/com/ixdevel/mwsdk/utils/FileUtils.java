/*
 * Reads and writes small text files, centred on a per-game device number stored as
 * "<gameId>_device.dat" in an "mwsdk" folder on external storage. Both device-number methods do
 * nothing unless external storage is mounted and WRITE_EXTERNAL_STORAGE is granted. saveDeviceNo
 * writes through writeFile only when the file is absent. readDeviceNo reads the number back
 * through readTxtFile, which joins lines and trims the result.
 */
package com.ixdevel.mwsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns null when storage is unavailable, permission is missing, the folder is empty or
     * absent, no name matches, or anything throws.
     */
    public static String readDeviceNo(Context context, int gameId) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
                File dir = new File(Environment.getExternalStorageDirectory(), "mwsdk");
                String[] fileNames = dir.list();
                if (fileNames != null && fileNames.length > 0) {
                    String prefix = gameId + "_device";
                    for (String fileName : fileNames) {
                        // Any name containing the prefix triggers a read, but the path read is
                        // always the fixed one. For gameId 7 the prefix is "7_device" and the file
                        // is "mwsdk/7_device.dat".
                        if (fileName.contains(prefix)) {
                            String filePath = dir.getAbsolutePath() + File.separator + gameId + "_" + "device.dat";
                            return readTxtFile(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 保存设备号到本地
     */
    public static void saveDeviceNo(Context context, String deviceNo, int gameId) {
        if (TextUtils.isEmpty(deviceNo)) {
            LogUtil.errorLog(TAG, "saveDeviceFilePath deviceNo null");
            return;
        }
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
                File dir = new File(Environment.getExternalStorageDirectory(), "mwsdk");
                String filePath = dir.getAbsolutePath() + File.separator + gameId + "_" + "device.dat";
                if (!dir.exists()) {
                    // If the folder cannot be created, the number is not saved and only an error
                    // is logged.
                    if (dir.mkdirs()) {
                        writeFile(filePath, deviceNo, false);
                    } else {
                        LogUtil.errorLog(TAG, "saveDeviceFilePath mkdirs failed");
                    }
                } else {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        writeFile(filePath, deviceNo, false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "saveDeviceFilePath Exception:" + e.getCause());
        }
    }

    /**
     * Creates parent folders only when the file itself does not exist yet; a null or empty path is
     * ignored.
     */
    public static void createParentDirs(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                file = file.getParentFile();
                if (file != null) {
                    file.mkdirs();
                }
            }
        }
    }

    /**
     * checkCallingOrSelfPermission passes if either the calling process or this app holds the
     * permission.
     */
    private static boolean hasStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 向文件中写入内容
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            LogUtil.errorLog(TAG, "writeFile params null");
            return false;
        }
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            createParentDirs(filePath);
            if (!file.exists()) {
                boolean flag = file.createNewFile();
                if (!flag) {
                    LogUtil.errorLog(TAG, "writeFile createNewFile failed");
                    return false;
                }
            }
            // When the file already holds bytes, the content is prefixed with a comma, so appended
            // entries form a comma-separated list.
            if (file.length() > 0) {
                content = "," + content;
            }
            // append decides whether the content is added after the existing bytes or replaces
            // them.
            fos = new FileOutputStream(file, append);
            fos.write(content.getBytes());
            fos.flush();
            return true;
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "writeFile error:" + e.getMessage());
            file.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when the path is not an existing regular file. Line breaks are dropped as lines
     * are joined, and the joined text is trimmed.
     */
    public static String readTxtFile(String filePath) {
        String fileContent = null;
        StringBuilder stringBuilder = null;
        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(read);
                stringBuilder = new StringBuilder();
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    stringBuilder.append(lineTxt);
                }
                bufferedReader.close();
                read.close();
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "readTxtFile error:" + e.getMessage());
        }
        // content read before a failure is still returned
        if (stringBuilder != null) {
            fileContent = stringBuilder.toString().trim();
        }
        return fileContent;
    }
}
