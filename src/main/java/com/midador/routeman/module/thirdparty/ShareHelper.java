/*
 * Hands a ready bitmap to the one-key share dialog, fixed to one named platform, and shows that
 * dialog over the given context.
 */
package com.midador.routeman.module.thirdparty;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享模块
 */
public class ShareHelper {

    public static void share(Context context, String platForm, Bitmap shareImage) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platForm);

        oks.setImageData(shareImage);

        oks.show(context);
    }
}
