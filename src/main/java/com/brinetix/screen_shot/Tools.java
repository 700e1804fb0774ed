/*
 * Static helpers that build temporary image file paths, rotate decoded images, and hold the
 * Application set at startup. The public getFileName supplies the path ShotModule uses when no
 * path option is given.
 */
package com.brinetix.screen_shot;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;

public class Tools {
    public static String getFileName(String ext) {
        // mkdir creates only one level; names use the current millisecond, so two calls in the
        // same millisecond return the same path.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "//epii_tmp/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "epii_tmp_" + System.currentTimeMillis() + "." + ext;
        return path + fileName;
    }

    private static String getFileName(Context context, String ext) {
        File appDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context)) {
            appDir = new File(Environment.getExternalStorageDirectory(), "epii_tmp");
        }
        // Falls back to the app cache dir when storage is unmounted, the permission is missing, or
        // the directory cannot be created.
        if (appDir == null || (!appDir.exists() && !appDir.mkdirs())) {
            appDir = context.getCacheDir();
        }
        return appDir.toString() + "/" + "epii_tmp_" + System.currentTimeMillis() + "." + ext;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static Bitmap rotateImage(byte[] rawImageDataFromCamera, float degree) { //获取原始数据;
        Bitmap rawImage = BitmapFactory.decodeByteArray(rawImageDataFromCamera, 0, rawImageDataFromCamera.length);//调整角度;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);//返回旋转后的图片;
        // If decodeByteArray returns null for unreadable bytes, getWidth throws; rotating a
        // 400x300 image by 90 gives 300x400.
        return Bitmap.createBitmap(rawImage, 0, 0, rawImage.getWidth(), rawImage.getHeight(), matrix, true);
    }


    /**
     * Null until Hook.onCreate runs.
     */
    public static Application app;

    public static void setApp(Application application) {
        app = application;
    }
}
