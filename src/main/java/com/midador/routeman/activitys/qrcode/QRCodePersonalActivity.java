/*
 * Personal variant of the QR screen. The payload pair is "func=1&userId=<logged-in id>", which the
 * scanner routes to a contact page. The name comes from the user's nickname. The avatar is decoded
 * from the logged-in user's avatar file, falling back to person_head. The logo flag is always
 * true, and the title and description use the owner strings.
 */
package com.midador.routeman.activitys.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.midador.routeman.R;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.image.AvatarLoader;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 个人二维码界面
 */

public class QRCodePersonalActivity extends QRCodeBaseActivity {

    @Override
    protected boolean shouldEmbedLogo() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected String getFunc() {
        return "func=1";
    }

    @Override
    protected String initSlideCallback() {
        // The scanner's func=1 branch accepts this pair only if the key is "userId" and the value
        // parses as an int.
        return "userId=" + RouteManApplication.getLoginUserId();
    }

    /**
     * Falls back to person_head when the avatar path is null, when AvatarLoader returns no file,
     * or when the lookup throws FileNotFoundException or IOException.
     */
    @Override
    protected Bitmap initImmersionBar() {
        String avatarPath = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
        Bitmap avatar;

        if (avatarPath == null) {
            avatar = ImageUtil.decodeResource(getResources(),R.mipmap.person_head);
        }
        else
        {
            try {
                File avatarFile = AvatarLoader.getInstance().getAvatarFile(avatarPath);
                if (avatarFile != null) {
                    avatar = ImageUtil.decodeFile(avatarFile.getAbsolutePath());
                }
                else
                {
                    avatar = ImageUtil.decodeResource(getResources(),R.mipmap.person_head);
                }
            } catch (FileNotFoundException e) {
                avatar = ImageUtil.decodeResource(getResources(),R.mipmap.person_head);
                LogUtil.e(TAG, Log.getStackTraceString(e));
            } catch (IOException e) {
                avatar = ImageUtil.decodeResource(getResources(),R.mipmap.person_head);
                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + avatarPath);
            }
        }
        return avatar;
    }

    @Override
    protected String destroyImmersionBar() {
        return getResources().getString(R.string.qr_code_owner_description);
    }

    @Override
    protected String getName() {
        return RouteManApplication.getUserNickName();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.qr_code_owner);
    }

    /**
     * Carries no extras, because every value comes from the login session and RouteManApplication.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, QRCodePersonalActivity.class);
        context.startActivity(intent);
    }

}
