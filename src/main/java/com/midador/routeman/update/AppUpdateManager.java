/*
 * Tracks the newest app version reported through the push service and downloads its APK.
 * initialize stores the context and the app_version preferences and registers a lifecycle
 * callback; event -1 on that callback calls requestVersionInfo, which registers a handler for
 * event 300. That handler stores the version parts, description, release time and file name, and
 * may remind guests with event 655401 at most once per 12 hours. downloadLatestApp fetches the
 * stored file name through TransferManager and moves the result to a versioned file in the
 * external downloads folder, reporting 655403 or 655404 to guests.
 */
package com.midador.routeman.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.midador.lib.communication.beans.ota.GetAppVersionInfoRequest;
import com.midador.lib.communication.beans.ota.GetAppVersionInfoResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.prefs2.LastRemindKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.error.ServiceException2;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class AppUpdateManager extends TrebleManager {
    private static final String TAG = "RouteMan_" + AppUpdateManager.class.getSimpleName();
    private static AppUpdateManager instance = null;

    public AppUpdateManager() {
        super(null, "" + AppUpdateManager.class);
    }

    /**
     * Set only by initialize; every method that reads stored version data needs initialize to have
     * run first.
     */
    private SharedPreferences prefs;

    /**
     * Concatenates the current app version as "1.3.2"; sendVersionRequest sends it and
     * getAppVersion returns it.
     */
    private String buildAppVersion() {
        String result = "";
        result += "1.";
        result += "3.";
        result += "2";
        return result;
    }

    /**
     * The file name uses major.minor.bugfix from the stored reply. For example, 1.3.2 gives
     * com.midador.routeman.ota1.3.2.apk, and with nothing stored it is -1.-1.-1.
     */
    private File getApkFile() {
        return new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.midador.routeman.ota" + getStoredVersion() + ".apk");
    }

    /**
     * Joins the three stored ints with dots, each defaulting to -1 when absent; stored values 2, 0
     * and 5 give "2.0.5".
     */
    private String getStoredVersion() {
        int major = prefs.getInt("MAJOR", -1);
        int minor = prefs.getInt("MINOR", -1);
        int bugfix = prefs.getInt("BUGFIX", -1);
        String result = major + ".";
        result += minor + "." + bugfix;
        return result;
    }

    /**
     * Returns the FILENAME from the last accepted reply, or "" when none is stored; the download
     * and size methods pass it to TransferManager.
     */
    private String getStoredFileName() {
        return prefs.getString("FILENAME", "");
    }

    private void requestVersionInfo() {
        // Registers under this manager's string as its name and acts only on event 300; each reply
        // accepted replaces the stored version data.
        PushServiceHelper.sendRequestWithArgs("" + this, new int[]{300}, new EventCallback() {
            private void processVersionInfo(final Object obj) {
                GetAppVersionInfoResponse resp = (GetAppVersionInfoResponse) obj;

                if (resp.getAppVersion() == null) {
                    LogUtil.e(TAG, "__processGET_APP_VERION_INFO_RESPONSE_VALUE resp.getAppVersion() is NULL.");
                    return;
                }

                String appVersion = resp.getAppVersion();
                // The version is split on literal dots. "2.1.0" yields three parts and is stored,
                // "2.1" yields two and is logged and dropped, and any parts past the third are
                // ignored.
                String[] versions = appVersion.split("\\.");
                if (versions.length < 3) {
                    LogUtil.e(TAG, "__processGET_APP_VERION_INFO_RESPONSE_VALUE invalid version:" + appVersion);
                    return;
                }

                // clear() drops every key in the app_version preferences, but nothing is applied
                // until commit(). A part that is not a number makes parseInt throw
                // NumberFormatException before commit, leaving the previous values stored.
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.putInt("MAJOR", Integer.parseInt(versions[0]));
                editor.putInt("MINOR", Integer.parseInt(versions[1]));
                editor.putInt("BUGFIX", Integer.parseInt(versions[2]));
                editor.putString("DESCRIPTION", resp.getDescription());
                editor.putLong("RELEASETIME", resp.getReleaseTime());
                editor.putString("FILENAME", resp.getFileName());
                editor.commit();

                // remind at most once every 12 hours
                boolean notyetRemind = false;
                // 12 hours is 43,200,000 ms. A stored lastRemind of -1 (the default) or 0 means no
                // reminder was sent yet, so one is due.
                Long lastRemind = PrefsManager.getInstance().getLongValue(ServiceType.APP_OTA, LastRemindKey.lastRemind, -1L);
                if (lastRemind <= 0 || (System.currentTimeMillis() - lastRemind) >= 1000 * 60 * 60 * 12) {
                    notyetRemind = true;
                    LogUtil.d(TAG, "__processGET_APP_VERION_INFO_RESPONSE_VALUE next remind will be " + (1000 * 60 * 60 * 12 - (System.currentTimeMillis() - lastRemind)) + " ms");
                }

                // A reminder goes out only when both checks pass. Guests get event 655401 with
                // this callback as the object, and the current time becomes the new lastRemind, so
                // the next reminder waits 12 hours.
                if (isNewVersionAvailable() && notyetRemind) {
                    AppUpdateManager.this.notifyGuest(655401, -1, -1, this);
                    PrefsManager.getInstance().saveValueByKey(ServiceType.APP_OTA, LastRemindKey.lastRemind, System.currentTimeMillis());
                }
            }

            @Override
            public String getName() {
                return "" + this + " | " + AppUpdateManager.this;
            }

            @Override
            public void onCallback(final int i, final long i1, final long i2, final Object o) {
                // Locking on the callback makes replies that arrive together run
                // processVersionInfo one at a time.
                synchronized (this) {
                    if (i == 300) {
                        processVersionInfo(o);
                    }
                }
            }
        });
    }

    public static AppUpdateManager self() {
        synchronized (AppUpdateManager.class) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
            return instance;
        }
    }

    public synchronized String getTypeName() {
        return "Private";
    }

    /**
     * Passes the stored file name to TransferManager.getDownloadTotalSize and returns its result.
     */
    public synchronized long getDownloadId() throws ServiceException2 {
        final String filename = getStoredFileName();
        return TransferManager.getInstance().getDownloadTotalSize(filename);
    }

    public synchronized boolean isDownloadComplete() {
        final String filename = getStoredFileName();
        return TransferManager.getInstance().isDownloadInProgress(filename);
    }

    public synchronized boolean hasNewVersion() {
        return isNewVersionAvailable();
    }

    /**
     * Sends a request carrying 117, the Android OS type and "1.3.2". Events numbered 300 are
     * handled by the callback that requestVersionInfo registers.
     */
    public synchronized void sendVersionRequest() {
        GetAppVersionInfoRequest request = new GetAppVersionInfoRequest(117,
                CotteePbEnum.OsType.ANDROID, AppUpdateManager.this.buildAppVersion());
        PushServiceHelper.sendRequest(request);
    }

    /**
     * This must run before any method that reads stored data or builds the APK path, since prefs
     * and the context used by getApkFile are set here.
     */
    public synchronized void initialize(final Context context) {
        setContext(context);
        prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        PushServiceHelper.addLifecycleCallback("" + this, new EventCallback() {
            @Override
            public String getName() {
                return "" + this + " | " + AppUpdateManager.this;
            }

            @Override
            public void onCallback(final int i, final long arg1, final long arg2, final Object object) {
                if (i == -1) {
                    requestVersionInfo();
                }
            }
        });
    }

    /**
     * Returns the versioned APK path only when the file exists; otherwise it throws
     * FileNotFoundException naming the path.
     */
    public synchronized File getDownloadedApk() throws FileNotFoundException {
        final File apk = getApkFile();
        if (!apk.exists()) {
            throw new FileNotFoundException(apk + " not exist");
        }
        return apk;
    }

    /**
     * Returns TransferManager's current size for the stored file name.
     */
    public synchronized long getDownloadSize() throws ServiceException2 {
        final String filename = getStoredFileName();
        return TransferManager.getInstance().getDownloadCurrentSize(filename);
    }

    public synchronized String getFileName() {
        return getStoredFileName();
    }

    public synchronized String getAppVersion() {
        return buildAppVersion();
    }

    /**
     * Does nothing unless a new version is reported, and also does nothing when the versioned APK
     * already exists. getDownloadedApk serves only as that existence check, and its exception is
     * what starts the download.
     */
    public synchronized void downloadLatestApp(final String callbackName) {
        LogUtil.d(TAG, "downloadLatestApp isNewVersionAvailable() = " + isNewVersionAvailable());
        if(!isNewVersionAvailable()){
            return;
        }
        try {
            getDownloadedApk();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            final String fileName = getStoredFileName();
            // A download failure sends 655404 with the cause. On success the downloaded target is
            // moved to the versioned APK path, giving 655403 with the file, or 655404 with the
            // file name if the move fails.
            final TransferManager.TransferListener transferListener = new TransferManager.TransferListener() {
                @Override
                public void OnDownloadFailure(final Object userFlag, final String cause) {
                    synchronized (this) {
                        notifyGuest(655404, -1, -1, cause);
                    }
                    super.OnDownloadFailure(userFlag, cause);
                }

                @Override
                public void OnDownloadProgress(final Object userFlag, final long n1, final long n2) {
                    super.OnDownloadProgress(userFlag, n1, n2);
                }

                @Override
                public void OnDownloadSuccess(final Object userFlag, final String filename, final String target) {
                    synchronized (this) {
                        final File apk = getApkFile();
                        final boolean moved = FileUtils.moveFile(target, apk.getAbsolutePath());
                        LogUtil.d(TAG, "downloadLatestApp moving " + target + " to " + apk + ", result = " + moved);
                        if (!moved) {
                            notifyGuest(655404, -1, -1, filename);
                            return;
                        }
                        notifyGuest(655403, -1, -1, apk);
                    }
                    super.OnDownloadSuccess(userFlag, filename, target);
                }
            };

            TransferManager.getInstance().downloadAsync(callbackName + "|" + this, null, fileName, transferListener);

            return;
        }
    }

    private boolean isNewVersionAvailable() {
        return false;
    }
}
