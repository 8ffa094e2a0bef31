/*
 * Builds and shows the official group welcome dialog when run, with the group name as its message.
 * The positive button dismisses the dialog, and a content click goes to
 * WelcomeDialogClickListener, which reads this runnable's fields.
 */
package com.midador.routeman.group.api;

import android.content.Context;
import android.content.DialogInterface;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;

final   class WelcomeDialogRunnable implements Runnable {

    /**
     * Package-private and final so WelcomeDialogClickListener can read the same group and context.
     */
    final GroupInfoBean groupInfo;
    final Context context;

    WelcomeDialogRunnable(Context context, GroupInfoBean groupInfo) {

        this.context = context;
        this.groupInfo = groupInfo;
    }

    @Override
    public void run() {

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTheme(ThemeStyle.THEME_OFFICIAL_GROUP_WELCOME);
        builder.setMessage(groupInfo.getGroupName());
        // The positive button only dismisses the dialog; navigation happens only through the
        // content click.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setContentClickListener(new WelcomeDialogClickListener(this));
        builder.create().show();
    }
}
