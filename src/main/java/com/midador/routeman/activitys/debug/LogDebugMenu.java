/*
 * Debug screen for the app's log files. It lists the files in the Logs cache directory, zips and
 * shares them on request, and toggles log levels by creating or deleting the marker files that
 * LogUtil exposes. Each file access first calls checkStoragePermission, which throws IOException
 * when external storage read and write permission is not held. onCreate runs the setup only once
 * permission is present. Otherwise onRequestPermissionsResult checks again and runs the same setup
 * when the permission is granted. Old zips in the log directory are cleared during each setup.
 */
package com.midador.routeman.activitys.debug;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.share.ShareUtils;
import com.midador.routeman.storage.CacheManager;
import com.quaneren.utils.encoder.ZipUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LogDebugMenu extends DebugMenu {
    /**
     * Resolved once, when the class is loaded, from the cache directory CacheManager reports at
     * that moment.
     */
    static final File logDir = new File(CacheManager.getInstance().getCacheDir(),"Logs");

    public final String TAG = "RouteMan_" + LogDebugMenu.class.getSimpleName();
    private ToggleButton infoToggle = null;
    private ToggleButton warnToggle = null;
    private ToggleButton debugToggle = null;
    private ToggleButton verboseToggle = null;
    private ToggleButton dumpToggle = null;
    private ToggleButton powerSaveToggle =null;
    private boolean hasStoragePermission = false;
    /**
     * Limit on denied permission results before the screen closes; see onRequestPermissionsResult
     * for the exact count.
     */
    private int maxPermissionRetries = 10;
    private int permissionRetryCount = 0;
    private ListView logListView = null;
    /**
     * Collects the logs: it zips every file in logDir into a temp file and hands that file to the
     * share sheet. Without permission it throws from checkStoragePermission. With an empty or
     * unreadable directory it returns without sharing anything.
     */
    private void setupComponents() throws IOException {
        LogUtil.d(TAG, "__CollectLogL");
        checkStoragePermission();
        // 压缩log
        List<File> files = listLogFiles();

        if (files.size() == 0) {
            return;
        }
        // The zip goes in the default temp directory, not in logDir. Its name starts with this
        // activity's string form and ends with the current milliseconds plus .zip.
        File zipFile = File.createTempFile(""+this, System.currentTimeMillis() + ".zip");
        ZipUtil.zipFiles(files, zipFile);

        // 分享Log
        ShareUtils.shareFile(RouteManApplication.getAppContext(), "application/zip", "Sharing Logs", "Android Log", "" + new Date(), zipFile.getAbsolutePath());
    }

    /**
     * Checks again on every call and may show the permission request again, using request code
     * 0x2f, which onRequestPermissionsResult matches.
     */
    private void checkStoragePermission() throws IOException {
        hasStoragePermission = PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, new PermissionsUtil.Permission[]{PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 0x2f);
        LogUtil.v(TAG, "__checkPermission hasExternalStoragePermission = " + hasStoragePermission);
        if (!hasStoragePermission) {
            throw new IOException("__checkPermission no perm.");
        }
    }

    private void deleteOldZips(){
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkStoragePermission();
                    // listFiles returns null if logDir is missing or unreadable. The
                    // NullPointerException on length is then caught below and logged.
                    File[] logFiles = logDir.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.getName().endsWith(".zip");
                        }
                    });
                    for (int i =0; i < logFiles.length; i++) {
                        logFiles[i].delete();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }
        });

    }
    /**
     * Any exception is logged and turned into an empty list, including missing permission or a
     * null listFiles result, which Arrays.asList rejects.
     */
    private List<File> listLogFiles() throws IOException {
        List<File> files;
        try {
            checkStoragePermission();
            files = Arrays.asList(logDir.listFiles());
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            files = new ArrayList<>();
        }

        return files;
    }

    /**
     * Order matters: bindViews must find the toggles before refreshToggleStates uses them, and
     * logListView must already exist before refreshLogList sets its adapter.
     */
    private void initAfterPermissionGranted() {
        LogUtil.d(TAG, "__initAfterPermisionGranted");
        bindViews();
        refreshLogList();
        refreshToggleStates();
        deleteOldZips();
    }

    private void bindViews() {
        infoToggle = (ToggleButton) findViewById(R.id.toggleButtonINFO);
        warnToggle = (ToggleButton) findViewById(R.id.toggleButtonWARN);
        debugToggle = (ToggleButton) findViewById(R.id.toggleButtonDEBUG);
        verboseToggle = (ToggleButton) findViewById(R.id.toggleButtonVERBOSE);
        dumpToggle = (ToggleButton) findViewById(R.id.toggleButtonDUMP);
        powerSaveToggle = (ToggleButton) findViewById(R.id.toggleButtonPOWERSAVE);
        // The states are set before the listeners are attached, so this first setChecked pass
        // creates or deletes no marker file.
        refreshToggleStates();
        bindToggleListeners();

    }

    private void bindToggleListeners() {
        infoToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.INFO_BACKDOOR));
        warnToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.WARN_BACKDOOR));
        debugToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.DEBUG_BACKDOOR));
        verboseToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.VERBOSE_BACKDOOR));
        dumpToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.DUMP_BACKDOOR));
        powerSaveToggle.setOnCheckedChangeListener(new MyOnCheckedChangeListener(LogUtil.POWERSAVE_BACKDOOR));
    }

    private void refreshLogList() {
        try {
            checkStoragePermission();
            List<File> files = listLogFiles();
            List<String> names = new ArrayList();
            for (File file : files) {
                names.add(file.getName());
            }
            logListView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, names));
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtil.e(TAG, "__refreshListView no permission.");
        }
    }

    private void refreshToggleStates() {
        try {
            checkStoragePermission();
            // Each toggle follows whether its marker file exists on disk, not the toggle's
            // previous state.
            infoToggle.setChecked(LogUtil.INFO_BACKDOOR.exists());
            warnToggle.setChecked(LogUtil.WARN_BACKDOOR.exists());
            debugToggle.setChecked(LogUtil.DEBUG_BACKDOOR.exists());
            verboseToggle.setChecked(LogUtil.VERBOSE_BACKDOOR.exists());
            dumpToggle.setChecked(LogUtil.DUMP_BACKDOOR.exists());
            powerSaveToggle.setChecked(LogUtil.POWERSAVE_BACKDOOR.exists());
        } catch (IOException e) {
            LogUtil.e(TAG, "__refreshToggleButtons no permission.");
        }
    }

    @Override
    public void initComponentArray() {
        addButton("Collect and share logs", new CollectShareLog());
        // log file list holder
        logListView = new ListView(this);
        getLayout().addView(logListView);
        // debug switch
        View toggleGroup = getLayoutInflater().inflate(R.layout.activity_debug_switch, null);
        getLayout().addView(toggleGroup);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same permission pair and request code as checkStoragePermission. If the permission is
        // not yet granted, setup waits for onRequestPermissionsResult.
        hasStoragePermission = PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, new PermissionsUtil.Permission[]{PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 0x2f);
        LogUtil.d(TAG, "hasExternalStoragePermission = " + hasStoragePermission);
        if (!hasStoragePermission) {
            return;
        }
        initAfterPermissionGranted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0x2f) {
            // The grant arrays are ignored and permission is checked directly again, which can
            // raise another request if it is still missing.
            hasStoragePermission = PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, new PermissionsUtil.Permission[]{PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 0x2f);
            if (hasStoragePermission) {
                initAfterPermissionGranted();
            }else if(permissionRetryCount++>maxPermissionRetries){
                finish();
            }

        }
        LogUtil.d(TAG, "onRequestPermissionsResult hasExternalStoragePermission = " + hasStoragePermission);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void handleWorkerMessage(Message msg) {

    }

    private class CollectShareLog implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Zipping and sharing run on the worker handler, not in the click. An IOException,
            // including one for missing permission, is only logged.
            getHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    try {
                        LogDebugMenu.this.setupComponents();
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                }
            });


        }
    }

    /**
     * Each instance owns one marker file and makes that file exist or not to match its toggle.
     */
    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        File backdoorFile = null;

        public MyOnCheckedChangeListener(File backdoorFile) {
            this.backdoorFile = backdoorFile;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // throws IOException without permission
                checkStoragePermission();
                if (isChecked) {
                    try {
                        // If creation fails, the error is printed, and the refresh below then sets
                        // the toggle back to unchecked.
                        backdoorFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    backdoorFile.delete();
                }
                // setChecked fires this listener again only when the state changes. A failed
                // create therefore causes one extra pass with isChecked false, which deletes
                // nothing and stops there.
                refreshToggleStates();
                // LogUtil reloads its debug map after the marker file has changed.
                LogUtil.reloadDebugMap();
            } catch (IOException e) {
                LogUtil.e(TAG, "onCheckedChanged no permission.");
            }
        }
    }
}
