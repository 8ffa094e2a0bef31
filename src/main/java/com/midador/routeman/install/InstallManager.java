/*
 * Keeps the app's "first time" flags in the private SharedPreferences file "install_manager" and
 * hands a downloaded APK to the system installer. It is a single shared instance: setContext must
 * be called before any flag method, because they all read the stored context, while installApk
 * uses the context passed to it. Every flag reads as true while its key is absent and becomes
 * false once its mark method writes it, so a flag turns false once and stays false until the app's
 * data is cleared. Component flags use the same file with keys built from the enum constant's
 * name.
 */
package com.midador.routeman.install;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.quaneren.utils.log.LogUtil;

import java.io.File;

public class InstallManager {
    private static final String TAG = "RouteMan_" + InstallManager.class.getSimpleName();

    /**
     * Read by isFirstLogin (default true) and set to false by markFirstLogin.
     */
    private static final String KEY_FIRST_LOGIN = "first_login";


    /**
     * 以下KEY值默认为true，标记以后为false。
     */
    private static final String KEY_APP_FIRST_OPEN = "app_first_open";

    private static final String KEY_GUIDE_FIRST_OPEN = "guide_first_open";

    private static final String KEY_LOGIN_FIRST_OPEN = "login_first_open";

    /**
     * 组件的key由枚举名动态生成
     */
    public enum FirstOpenComponent {
        STORY_ACTIVITY_GUIDE,
    }

    /**
     * Set by setContext; every preference method dereferences it, so calling one before setContext
     * fails with a NullPointerException.
     */
    private Context context;
    private static InstallManager instance;

    private InstallManager() {
    }

    /**
     * Creates the instance lazily under the class lock, so callers on different threads all
     * receive the same object.
     */
    public static InstallManager getInstance() {
        synchronized (InstallManager.class) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }

                return instance;
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // 安装APK
    public void installApk(Context ctx, File apk) {
        Uri uri;

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // 查看SDK版本是否为Android7.0以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Android 7.0之前，直接访问本地的安装包
            uri = Uri.fromFile(apk);
        } else {
            uri = FileProvider.getUriForFile(ctx, "com.midador.routeman", apk);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The APK MIME type is what lets the system's package installer handle the VIEW intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        ctx.startActivity(intent);

    }

    public void markFirstLogin() {
        // Writing false is the only change this method makes; there is no method here that sets
        // the flag back to true.
        SharedPreferences.Editor editor = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_FIRST_LOGIN, false);
        editor.apply();
        editor.commit();
    }

    public boolean isFirstLogin() {
        return context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).getBoolean(KEY_FIRST_LOGIN, true);
    }

    public boolean isFirstOpenOfApp() {
        boolean ret = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).getBoolean(KEY_APP_FIRST_OPEN, true);
        LogUtil.d(TAG, "isFirstOpenOfApp ret = " + ret);
        return ret;
    }

    public boolean isFirstOpenOfGuide() {
        LogUtil.d(TAG, "isFirstOpenOfGuide");
        return context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_FIRST_OPEN, true);
    }

    public boolean isFirstOpenOfLogin() {
        boolean ret = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).getBoolean(KEY_LOGIN_FIRST_OPEN, true);
        LogUtil.d(TAG, "isFirstOpenOfLogin ret = " + ret);
        return ret;
    }

    public void markFirstOpenOfApp() {
        LogUtil.d(TAG, "markFirstOpenOfApp");
        SharedPreferences.Editor editor = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_APP_FIRST_OPEN, false);
        editor.apply();
        editor.commit();
    }

    public void markFirstOpenOfGuide() {
        LogUtil.d(TAG, "markFirstOpenOfGuide");
        SharedPreferences.Editor editor = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_GUIDE_FIRST_OPEN, false);
        editor.apply();
        editor.commit();
    }

    public void markFirstOpenOfLogin() {
        LogUtil.d(TAG, "markFirstOpenOfLogin");
        SharedPreferences.Editor editor = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_LOGIN_FIRST_OPEN, false);
        editor.apply();
        editor.commit();
    }

    /**
     * For STORY_ACTIVITY_GUIDE the key is "Component_STORY_ACTIVITY_GUIDE", and it reads true
     * until markComponentFirstOpened stores false under that key.
     */
    public boolean isComponentFirstOpen(FirstOpenComponent component) {
        boolean ret = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).getBoolean(componentKey(component), true);
        LogUtil.d(TAG, "isComponentFirstOpen = " + component.toString() + ", ret = " + ret);
        return ret;
    }

    public void markComponentFirstOpened(FirstOpenComponent component) {
        LogUtil.d(TAG, "markComponentFirstOpened = " + component.toString());
        SharedPreferences.Editor editor = context.getSharedPreferences("install_manager", Context.MODE_PRIVATE).edit();
        editor.putBoolean(componentKey(component), false);
        editor.apply();
        editor.commit();
    }

    /**
     * Renaming an enum constant changes its key, so the stored flag is no longer found and the
     * component reads as first opened again.
     */
    private String componentKey(FirstOpenComponent component) {
        return "Component_" + component.toString();
    }
}
