/*
 * Handles a click on the welcome dialog's content. It opens the public group detail screen for the
 * group held by the runnable, then dismisses the dialog when one is stored as the view's tag.
 */
package com.midador.routeman.group.api;

import android.content.DialogInterface;
import android.view.View;

import com.midador.routeman.activitys.im.ImPubGroupDetailActivity;

class WelcomeDialogClickListener implements View.OnClickListener {

    /**
     * Shares the runnable's context and groupInfo, so the click opens the same group the dialog
     * showed.
     */
    final WelcomeDialogRunnable runnable;

    WelcomeDialogClickListener(WelcomeDialogRunnable runnable) {

        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {

        ImPubGroupDetailActivity.open(runnable.context, runnable.groupInfo.getGroupId());
        if (v.getTag() != null && v.getTag() instanceof DialogInterface) {
            ((DialogInterface) v.getTag()).dismiss();
        }
    }
}
