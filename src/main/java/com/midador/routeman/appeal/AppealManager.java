/*
 * Sends appeal requests through PushServiceHelper and uploads the two license photos for an
 * appeal. A single instance is created lazily by self(), and its constructor registers a lifecycle
 * callback. When that callback receives message code -1, the instance registers itself through a
 * GuestCallbackRelay for socket messages 248, 250 and 252. The send, query and cancel methods each
 * build one request bean and hand it straight to PushServiceHelper. uploadLicenses shares one
 * AppealInfoBean between a front and a back upload, and the callback reports success once both
 * remote names are set on it.
 */
package com.midador.routeman.appeal;

import android.content.Context;
import android.util.Log;

import com.midador.lib.communication.beans.appeal.AppealInfoBean;
import com.midador.lib.communication.beans.appeal.AppealTypeBean;
import com.midador.lib.communication.beans.appeal.CancelAppealInfoRequest;
import com.midador.lib.communication.beans.appeal.GetAppealProgressRequest;
import com.midador.lib.communication.beans.appeal.SendAppealInfoRequest;
import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.GuestCallbackRelay;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 处理申诉信息的请求和回复
 *
 */
public class AppealManager extends TrebleManager {
    private static final String TAG = "RouteMan_" + AppealManager.class.getSimpleName();

    /**
     * 申诉信息回调
     */
    abstract public static class LicenseUploadCallback
    {
        /**
         * Called with true once both remote file names are set on the bean, or with false when
         * shrinking throws or an upload fails; if both sides fail, one uploadLicenses call
         * produces two false calls.
         */
        public abstract void onUploadLicenseResult(boolean result, AppealInfoBean appealInfo);
    }


    /**
     * 单例实现
     */
    static AppealManager instance = null;

    /**
     * Private so that instances come only from self(); socket registration does not happen here
     * but later, when the lifecycle callback registered here receives code -1.
     */
    private AppealManager(Context ctx, String className) {
        super(ctx, className);     //提供两个构造参数
        //初始化socket事件回调handler
        registerLifecycleCallback();
    }

    /**
     * socket事件回调注册
     */
    private void registerSocketEntryCallback()
    {
        LogUtil.d(TAG, "__initClientSocketServiceEntryCallback");
        // The relay and the request are keyed by this manager's string form, the same key used
        // when adding the lifecycle callback.
        GuestCallbackRelay guestCallbackRelay = new GuestCallbackRelay(this + "", this);
        PushServiceHelper.sendRequestWithArgs(this + "",
                new int[]{248, 250, 252},
                guestCallbackRelay);
    }

    /**
     * 生命周期回调注册
     */
    private void registerLifecycleCallback()
    {
        LogUtil.d(TAG, "__initClientSocketServiceEntryLifecycleCallback");
        PushServiceHelper.addLifecycleCallback(this + "",new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + AppealManager.this;
            }

            private void onLifecycleStart()
            {
                registerSocketEntryCallback();
            }

            @Override
            public void onCallback(int msgCode, long arg1, long arg2, Object obj) {
                switch (msgCode)
                {
                    // Only code -1 is acted on and every other code is ignored; each -1 event
                    // creates and registers a new relay, so a repeated event registers again.
                    case -1:
                        onLifecycleStart();
                        break;
                }
            }
        });
    }

    /**
     * 单例实现函数
     *
     * @return 一个单例的申诉信息管理对象
     */
    public static AppealManager self() {
        // Creation happens under the class lock, so concurrent first calls still get one instance;
        // it is built with a null Context and the class's string form as its name.
        synchronized (AppealManager.class) {
            synchronized (AppealManager.class) {
                if (instance == null) {
                    instance = new AppealManager(null, AppealManager.class + "");
                }
            }
            return instance;
        }
    }

    /**
     * 调用该函数向服务器发送申诉信息
     */
    public synchronized void sendAppealInfoRequest(AppealTypeBean inType, String inCarPlateNo, AppealInfoBean inAppealInfo, CarInfoBean inCarInfo) {
        LogUtil.d(TAG, "sendAppealInfoRequest");
        // The four arguments go unchanged into the request bean; nothing is checked here.
        SendAppealInfoRequest r = new SendAppealInfoRequest(inType, inCarPlateNo, inAppealInfo, inCarInfo);
        PushServiceHelper.sendRequest(r);
    }

    /**
     * 申诉信息图片上传函数
     */
    private void uploadFrontLicense(AppealInfoBean appealInfo, String fileName, LicenseUploadCallback callback) {
        LogUtil.d(TAG, "upload front license, local path: " + fileName);
        uploadLicenseFile(TransferManager.ModuleType.MODULE_APPEAL_FRONT, appealInfo, fileName, callback);
    }

    /**
     * 申诉信息查询函数
     */
    public synchronized void getAppealProgress() {
        LogUtil.d(TAG, "getAppealProgress");
        GetAppealProgressRequest r = new GetAppealProgressRequest();
        PushServiceHelper.sendRequest(r);
    }

    /**
     * 取消申诉函数
     */
    public synchronized void cancelAppealInfo(int appealId) {
        LogUtil.d(TAG, "cancelAppealInfo");
        // appealId is passed as given, with no range check.
        CancelAppealInfoRequest r = new CancelAppealInfoRequest(appealId);
        PushServiceHelper.sendRequest(r);
    }

    /**
     * 申诉信息上传函数
     */
    private void uploadLicenseFile(final TransferManager.ModuleType moduleType, final AppealInfoBean appealInfo, final String fileName, final LicenseUploadCallback callback) {
        try {
            // The image is shrunk to a new file first; an IOException anywhere in this block skips
            // the upload and reports false with the bean as passed in.
            File actualLicenseFile = ImageShrinker.shrinkToFile(fileName, 307200, true);
            //生成远程目录名称
            String remoteFileName = TransferManager.getInstance().getModuleRemotePath(moduleType, actualLicenseFile.getAbsolutePath(), String.valueOf(RouteManApplication.getLoginUserId()));

            //如果上传已经存在，则不执行上传操作
            if (TransferManager.getInstance().isUploadInProgress(remoteFileName)) {
                // If an upload to the same remote path is already running, this call returns
                // silently without invoking the callback.
                return;
            }

            // The bean is passed as the upload's param and comes back in both listener methods, so
            // the front and back results land on the same object.
            TransferManager.getInstance().uploadAsync(this + "", appealInfo, fileName, remoteFileName, new TransferManager.TransferListener() {
                @Override
                public void OnUploadSuccess(Object param, String fileName, String localFilePath) {
                    AppealInfoBean appealInfo1 = (AppealInfoBean) param;
                    switch (moduleType) {
                        case MODULE_APPEAL_FRONT:
                            LogUtil.d(TAG, "upload front license success, remote path: " + fileName);
                            appealInfo1.setLicenseFrontFileName(fileName);
                            break;
                        case MODULE_APPEAL_BACK:
                            LogUtil.d(TAG, "upload back license success, remote path: " + fileName);
                            appealInfo1.setLicenseAppenixFileName(fileName);
                            break;
                    }

                    // Success is reported only when both names are non-null; for example, front
                    // finishing first stays silent, then back finishing fires one true call.
                    if (appealInfo1.getLicenseAppenixFileName() != null && appealInfo1.getLicenseFrontFileName() != null && callback != null) {
                        callback.onUploadLicenseResult(true, appealInfo1);
                    }
                }

                @Override
                public void OnUploadFailure(Object param, String fileName, String localFilePath) {
                    // Failure passes the bean as it stands, which may already hold the other
                    // side's remote name.
                    LogUtil.e(TAG, "upload back license fail, " + param);
                    if (callback != null) {
                        callback.onUploadLicenseResult(false, (AppealInfoBean) param);
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            if (callback != null) {
                callback.onUploadLicenseResult(false, appealInfo);
            }
        }
    }

    /**
     * 上传申诉信息背面照
     *
     * @param appealInfo    申诉信息
     * @param licenseBackNo 申诉信息背面照片地址
     * @param callback      申诉信息图片处理回调
     */
    private void uploadBackLicense(AppealInfoBean appealInfo, String licenseBackNo, LicenseUploadCallback callback) {

        LogUtil.d(TAG, "upload back license, local path: " + licenseBackNo);
        uploadLicenseFile(TransferManager.ModuleType.MODULE_APPEAL_BACK, appealInfo, licenseBackNo, callback);
    }

    /**
     * 申诉信息处理函数
     */
    public void uploadLicenses(String licenseFrontNo, String licenseBackNo, LicenseUploadCallback callback) {
        // A fresh bean per call is what lets the two uploads meet, because both listeners write
        // into it and the later success sees both names.
        AppealInfoBean appealInfo = new AppealInfoBean();
        //先上传申诉信息正面照
        uploadFrontLicense(appealInfo, licenseFrontNo, callback);//然后上传背面照
        // The back upload is started right after the front one is handed off, without waiting for
        // its result, so the two listeners can fire in either order.
        uploadBackLicense(appealInfo, licenseBackNo, callback);
    }
}
