/*
 * Shrinks a chosen avatar image, derives its remote path from the logged-in user's ID, records
 * that path on the user info and starts an asynchronous upload unless one for the same path is
 * already running. The nested callback reports through the handler given to the constructor,
 * sending 10003 on success and 10004 on failure, each carrying the uploaded user info.
 */
package com.midador.routeman.callback2;

import android.os.Handler;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.image.ImageShrinker;

import java.io.File;
import java.io.IOException;

public class AvatarUploader {

    private Handler handler;

    AvatarUploader(Handler handler) {
        this.handler = handler;
    }

    void uploadAvatar(UserInfoBean userInfo, String avatarFile) {
        try {
            File file = ImageShrinker.shrinkToFile(avatarFile, 300*1024, true);
            String filePath = TransferManager.getInstance().getModuleRemotePath(
                    TransferManager.ModuleType.MODULE_USER_AVATAR,
                    file.getAbsolutePath(),
                    String.valueOf(RouteManApplication.getLoginUserId())
                );
            // The avatar path is set before the in-progress check, so the user info is updated
            // even when no new upload starts.
            userInfo.setAvatar(filePath);
            if (TransferManager.getInstance().isUploadInProgress(filePath))
                return;

            // The user info goes in as the upload's context object and comes back in the
            // callbacks, which cast it to UserInfoBean.
            TransferManager.getInstance().uploadAsync("" + this,
                    userInfo,
                    file.getAbsolutePath(),
                    userInfo.getAvatar(),
                    new AvatarUploadCallback()
            );
        } catch (IOException e) {
            // A failed shrink is only logged, so no handler message is sent for it.
            e.printStackTrace();
        }
    }

    class AvatarUploadCallback extends TransferManager.TransferListener {
        @Override
        public void OnUploadSuccess(Object obj, String key, String path) {
            // The uploaded local file is moved to the local path mapped from the remote key before
            // the result is posted.
            FileUtils.moveFile(path, TransferManager.getInstance().getLocalPath(key));
            UserInfoBean userInfo = (UserInfoBean)obj;
            handler.obtainMessage(10003, userInfo).sendToTarget();
        }

        @Override
        public void OnUploadFailure(Object obj, String key, String path) {
            UserInfoBean userInfo = (UserInfoBean)obj;
            handler.obtainMessage(10004, userInfo).sendToTarget();
        }
    }
}
