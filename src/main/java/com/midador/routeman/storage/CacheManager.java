/*
 * A single shared holder of the app's cache directory and the external storage root; init must run
 * before getCacheDir, which returns null until then.
 */
package com.midador.routeman.storage;

import android.content.Context;
import android.os.Environment;

import com.quaneren.utils.log.LogUtil;

import java.io.File;

public class CacheManager {
    private final String logTag = CacheManager.class.getSimpleName();
    private static CacheManager instance = null;

    private Context context = null;
    private File cacheDir = null;

    public static String getSecretKey(){
        return "SECRET_KEY_PLACEHOLDER";
    }

    public static CacheManager getInstance(){
        synchronized (CacheManager.class){
            if(null == instance){
                instance = new CacheManager();
            }

            return instance;
        }
    }

    private CacheManager(){}

    /**
     * Calling init again replaces the stored context and cache directory.
     */
    public void init(Context context){
        this.context = context;
        this.cacheDir = this.context.getCacheDir();

        LogUtil.d(logTag, " CacheDir:"+ cacheDir.getAbsolutePath());
    }

    /**
     * Nothing is cached; Environment is asked on each call.
     */
    public File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
