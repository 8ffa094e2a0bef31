/*
 * Binds the settings screen's name text, three switches, verification row and divider into the
 * activity's fields. Clicks on the switches and on the name and delete-message rows go to
 * onViewClicked(View), which dispatches on the view id. unbind nulls those fields and removes
 * every listener it set.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.views.SwitchButton;

public class ImPubGroupSettingActivity_ViewBinding implements Unbinder {
    private ImPubGroupSettingActivity target;

    /**
     * These are kept only so that unbind can remove their click listeners.
     */
    private View verifyView;
    private View muteView;
    private View displayNamesView;
    private View groupNameView;
    private View deleteMessageView;

    @UiThread
    public ImPubGroupSettingActivity_ViewBinding(ImPubGroupSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImPubGroupSettingActivity_ViewBinding(final ImPubGroupSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        // The same view is both the sbVerify field and a click source, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.sb_verify, "field 'sbVerify' and method 'onViewClicked'");
        target.sbVerify = Utils.castView(view, R.id.sb_verify, "field 'sbVerify'", SwitchButton.class);
        verifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row is bound as a field only, so initVerify can hide it for non-owners.
        target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.sb_mute, "field 'sbMute' and method 'onViewClicked'");
        target.sbMute = Utils.castView(view, R.id.sb_mute, "field 'sbMute'", SwitchButton.class);
        muteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The screen-name switch is bound the same way as the other two switches, as both a field
        // and a click source.
        view = Utils.findRequiredView(source, R.id.sb_display_screen_names, "field 'sbDisplayScreenNames' and method 'onViewClicked'");
        target.sbDisplayScreenNames = Utils.castView(view, R.id.sb_display_screen_names, "field 'sbDisplayScreenNames'", SwitchButton.class);
        displayNamesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The divider is bound as a field without a listener, because it is only hidden for
        // non-owners.
        target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
        // The name and delete-message rows have click listeners but no fields.
        view = Utils.findRequiredView(source, R.id.ll_group_name, "method 'onViewClicked'");
        groupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_message, "method 'onViewClicked'");
        deleteMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImPubGroupSettingActivity target = this.target;
        // A second unbind throws, because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields before removing the listeners.
        target.tvGroupName = null;
        target.sbVerify = null;
        target.llVerify = null;
        target.sbMute = null;
        target.sbDisplayScreenNames = null;
        target.viewDivider = null;

        verifyView.setOnClickListener(null);
        verifyView = null;
        muteView.setOnClickListener(null);
        muteView = null;
        displayNamesView.setOnClickListener(null);
        displayNamesView = null;
        groupNameView.setOnClickListener(null);
        groupNameView = null;
        deleteMessageView.setOnClickListener(null);
        deleteMessageView = null;
    }
}
