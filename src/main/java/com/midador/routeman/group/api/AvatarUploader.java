/*
 * Prepares a group avatar image and uploads it through TransferManager, then reports the outcome
 * to a Handler supplied by the caller. uploadAvatar derives a remote path from the shrunk file and
 * stores it on the GroupInfoBean before the upload starts. AvatarUploadCallback receives that same
 * GroupInfoBean back as the transfer context. On success or failure it posts message 1012 or 1013
 * with that bean.
 */
package com.midador.routeman.group.api;

import android.os.Handler;
import android.util.Log;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

class AvatarUploader {

    private static final String tag = "RouteMan_" + AvatarUploader.class.getSimpleName();
    private Handler handler;

    AvatarUploader(Handler handler) {

        this.handler = handler;
    }

    /**
     * Nothing is posted when shrinking throws IOException, because the exception is only logged,
     * so the caller gets no result on that path.
     */
    void uploadAvatar(GroupInfoBean groupInfo, String avatarPath) {

        try {
            // The shrunk file is used here only to derive the remote path; the upload itself is
            // given the original avatarPath.
            File avatarFile = ImageShrinker.shrinkToFile(avatarPath, 307200, true);

            String avatar = TransferManager.getInstance().getModuleRemotePath(TransferManager.ModuleType
                    .MODULE_GROUP_AVATAR, avatarFile.getAbsolutePath(), groupInfo.getGroupId() + "");
            groupInfo.setGroupAvatar(avatar);

            // The in-progress check is keyed by the remote path, so a second call for the same
            // remote path returns without starting another upload.
            if(TransferManager.getInstance().isUploadInProgress(groupInfo.getGroupAvatar()))return;
            // groupInfo is passed as the transfer context so the callbacks can cast it back and
            // post it.
            TransferManager.getInstance().uploadAsync("" + this, groupInfo, avatarPath, groupInfo.getGroupAvatar(), new
                    AvatarUploadCallback());
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }

    }

    class AvatarUploadCallback extends TransferManager.TransferListener {

        @Override
        public void OnUploadFailure(Object context, String remoteFilePath, String localfile) {

            GroupInfoBean groupInfo = (GroupInfoBean) context;
            handler.obtainMessage(1013, groupInfo).sendToTarget();
        }

        @Override
        public void OnUploadSuccess(Object context, String remoteFilePath, String localfile) {

            // Moves the local file to the local path that matches the remote path, then records
            // that path on the bean before the UI is notified.
            FileUtils.moveFile(localfile, TransferManager.getInstance().getLocalPath(remoteFilePath));

            GroupInfoBean groupInfo = ((GroupInfoBean) context);
            groupInfo.setGroupAvatarPath(TransferManager.getInstance().getLocalPath(remoteFilePath));
            // notify UI
            handler.obtainMessage(1012, groupInfo).sendToTarget();
        }
    }
}
