/*
 * Runs a third-party login through ShareSDK for a platform name. authorize first checks that the
 * platform's client app is installed; then it clears the cached authorization, attaches the
 * listener given to the constructor, and asks the platform for the user, whose outcome reaches
 * that listener. The platform object is kept so that detachListener can stop later callbacks.
 * getPlatformId separately maps a supported platform name to a numeric id.
 */
package com.midador.routeman.session;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.midador.routeman.R;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.util.List;
import java.util.Locale;

public class ThirdPartyShareHelper {
    public final String TAG = "RouteMan_" + ThirdPartyShareHelper.class.getSimpleName();

    private Context context;
    private PlatformActionListener listener;
    /**
     * Set by authorize and read by detachListener; it stays null until an authorization has been
     * attempted.
     */
    private Platform platform;

    public ThirdPartyShareHelper(Context context, PlatformActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only Wechat.NAME has a package to look for; every other name gives null, which skips the
     * install check.
     */
    private String getPackageNameOf(String name) {
        if (name.equals(Wechat.NAME)) {
            return "com.tencent.mm";
        }
        return null;
    }

    private Integer getNotInstalledMessageRes(String platform) {
        Integer errRes = null;
        if (platform.equals(Wechat.NAME)) {
            errRes = R.string.no_wechat_client;
        }
        return errRes;
    }

    /**
     * A null package counts as installed, so QQ.NAME goes straight to authorization. Otherwise
     * every installed package name is lowercased and compared exactly with the expected name.
     */
    private boolean isClientInstalled(String platform) {
        String pack = getPackageNameOf(platform);
        if (pack != null) {
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String packageName = packageInfoList.get(i).packageName;
                    if (packageName.toLowerCase(Locale.ENGLISH).equals(pack)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * True means the login was started, not that it succeeded; success or failure comes through
     * the listener. The listener is attached before logout, because logout ends by requesting the
     * user.
     */
    public boolean authorize(String platform) {

        if (isClientInstalled(platform)) {
            // Clearing the cache and cookies keeps an earlier account's login from being reused
            // for this one.
            ShareSDK.deleteCache();

            ShareSDK.removeCookieOnAuthorize(true);

            this.platform = ShareSDK.getPlatform(platform);
            this.platform.setPlatformActionListener(listener);
            logout(this.platform);

            return true;
        }
        // When the client is missing, a toast is shown only for platforms that have a message;
        // Wechat is the only one.
        Integer errRes = getNotInstalledMessageRes(platform);
        if (errRes != null) {
            ToastUtil.showToast(context.getResources().getString(errRes));
        }
        return false;
    }

    /**
     * Returns null for any platform other than the three listed, so callers must check for null
     * before unboxing.
     */
    public Integer getPlatformId(String platform) {
        Integer hasPlatformId = null;
        if (platform.equals(Wechat.NAME)) {
            hasPlatformId = 7;
        } else if (platform.equals(QQ.NAME)) {
            hasPlatformId = 8;
        } else if (platform.equals(SinaWeibo.NAME)) {
            hasPlatformId = 6;
        } else {
            LogUtil.e(TAG, "Un-support third-party client " + platform);
        }

        return hasPlatformId;
    }

    /**
     * Despite its name, it ends with showUser(null), which starts the fetch of user information
     * whose result goes to the listener.
     */
    private void logout(Platform platform) {
        if (platform == null) {
            return;
        }
        // 清除已有授权、关闭SSO后重新获取用户信息
        platform.removeAccount(true);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    /**
     * Call this when the owner of the listener goes away, so callbacks from a login still in
     * progress no longer reach it.
     */
    public void detachListener() {
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }
}
