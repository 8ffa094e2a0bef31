/*
 * Writes a bitmap as a full-quality JPEG into a folder at the root of external storage. The file
 * is named after the current time in milliseconds. On API 23 and later, both methods first request
 * storage permission if it is missing. saveBitmap writes anyway and returns the file path, or null
 * on failure. saveBitmapToAlbum stops after making the request, and on a completed write it also
 * asks the media scanner to index the file and shows a toast.
 */
package com.midador.routeman.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The type Image saver.
 */
public class ImageSaver {
    /**
     * Save image activity.
     *
     * @param act     the act
     * @param bitmap the bitmap
     */
    public static String saveBitmap(Activity act, Bitmap bitmap) {
        // The permission request is asynchronous and its result is not awaited, so the write below
        // runs whether or not the user grants access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.READ_EXTERNAL_STORAGE};

            for (String perm : mPermissionList) {
                if (act.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    act.requestPermissions(mPermissionList,101);
                }
            }
        }

        String rootPath = Environment.getExternalStorageDirectory() + File.separator+ "路游侠";
        File fileFolder = new File(rootPath);
        if (!fileFolder.exists()) {
            // mkdir creates only the last path segment, which is enough because the external
            // storage root already exists.
            fileFolder.mkdir();
        }

        // 新建一个存放图片的文件
        File saveFile = new File(fileFolder, System.currentTimeMillis()+".jpg");

        // The file name is the current time in ms plus ".jpg". JPEG quality 100 is the maximum.
        // Failures are printed and null is returned instead of the path.
        try {
            FileOutputStream out = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return saveFile.getAbsolutePath();
    }

    /**
     * Save bitmap to sdcard.
     *
     * @param act the act
     * @param bitmap the bitmap
     * @return true or false
     */
    public static boolean saveBitmapToAlbum(Activity act, Bitmap bitmap) {
        // Android 6.0以上需要动态申请读写权限
        {
            // If any permission is missing, the request is sent and the method returns true at
            // once, before any file is written. Here true means a request was made, not that the
            // image was saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                for (String perm : mPermissionList) {
                    if (act.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        act.requestPermissions(mPermissionList, 101);
                        return true;
                    }
                }
            }
        }
        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ "/路游侠/";

        File fileFolder = new File(fileUrl);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }

        //新建一个存放图片的文件
        File file = new File(fileFolder, System.currentTimeMillis() + ".jpg");

        try {
            FileOutputStream out = new FileOutputStream(file);
            // The compress result decides which toast is shown. The file is flushed, closed and
            // announced to the media scanner before that result is checked.
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The scan broadcast lets gallery apps see the new file without waiting for a full
            // media rescan.
            act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (flag) {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.save_ok));
                return true;
            } else {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.save_failed));
            }
        } catch (IOException e) {
            // An IOException, including a failure to open the file, returns false without showing
            // a toast.
            e.printStackTrace();
        }
        return false;
    }
}
