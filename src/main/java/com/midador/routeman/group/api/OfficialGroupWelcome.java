/*
 * Shows a welcome dialog for a group at most once per group id. It keeps a per-group flag in
 * AppPrefs and posts a WelcomeDialogRunnable with a 500 ms delay.
 */
package com.midador.routeman.group.api;

import android.content.Context;
import android.os.Handler;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.prefs.AppPrefs;
import com.quaneren.utils.log.LogUtil;

public class OfficialGroupWelcome {
    private static final String tag = "RouteMan_"
            + PushManager.class.getSimpleName();

    public static void showWelcomeIfNeeded(Context c, GroupVersionInfoBean groupVersionInfoBean) {

        int groupId = groupVersionInfoBean.getGroupinfo().getGroupId();
        String k = String.valueOf(groupId);
        // handled only once per group
        boolean shown = AppPrefs.getCommonFlag(k);
        // The flag is set even when the type is not GROUP_CHANGE, so only the first sighting of a
        // group can ever trigger the dialog.
        if(!shown){
            // A null version info type counts as not GROUP_CHANGE.
            if (groupVersionInfoBean.getGroupVersionInfoType() != null
                    && groupVersionInfoBean.getGroupVersionInfoType().equals(CotteePbEnum.GroupVersionInfoType.GROUP_CHANGE)) {
                showWelcomeDialog(c, groupVersionInfoBean.getGroupinfo());
            }
            AppPrefs.putCommonFlag(k, true);
        }
    }

    private static void showWelcomeDialog(Context context, GroupInfoBean groupInfo) {
        LogUtil.d(tag, "show official group welcome dialog");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new WelcomeDialogRunnable(context, groupInfo), 500);
    }
}
