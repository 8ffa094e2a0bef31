/*
 * Connects the four SwitchButton views of a SettingNotifyActivity to its fields and sends every
 * click to its onViewClicked through debouncing listeners. Each view is kept so unbind can detach
 * its listener and clear the activity's fields.
 */
package com.midador.routeman.activitys.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.views.SwitchButton;

public class SettingNotifyActivity_ViewBinding implements Unbinder {
    private SettingNotifyActivity target;

    private View pushMessageView;
    private View pushDetailMessageView;
    private View playSoundView;
    private View playVibrateView;

    @UiThread
    public SettingNotifyActivity_ViewBinding(SettingNotifyActivity target) {
        // Searches the whole window from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingNotifyActivity_ViewBinding(final SettingNotifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.sb_is_push_message, "field 'sbIsPushMessage' and method 'onViewClicked'");
        target.sbIsPushMessage = Utils.castView(view, R.id.sb_is_push_message, "field 'sbIsPushMessage'", SwitchButton.class);
        pushMessageView = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sb_is_push_detail_message, "field 'sbIsPushDetailMessage' and method 'onViewClicked'");
        target.sbIsPushDetailMessage = Utils.castView(view, R.id.sb_is_push_detail_message, "field 'sbIsPushDetailMessage'", SwitchButton.class);
        pushDetailMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sb_is_play_sound, "field 'sbIsPlaySound' and method 'onViewClicked'");
        target.sbIsPlaySound = Utils.castView(view, R.id.sb_is_play_sound, "field 'sbIsPlaySound'", SwitchButton.class);
        playSoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sb_is_play_vibrate, "field 'sbIsPlayVibrate' and method 'onViewClicked'");
        target.sbIsPlayVibrate = Utils.castView(view, R.id.sb_is_play_vibrate, "field 'sbIsPlayVibrate'", SwitchButton.class);
        playVibrateView = view;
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
        SettingNotifyActivity target = this.target;
        // unbind works once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before listeners, so the activity no longer holds the views.
        target.sbIsPushMessage = null;
        target.sbIsPushDetailMessage = null;
        target.sbIsPlaySound = null;
        target.sbIsPlayVibrate = null;

        pushMessageView.setOnClickListener(null);
        pushMessageView = null;
        pushDetailMessageView.setOnClickListener(null);
        pushDetailMessageView = null;
        playSoundView.setOnClickListener(null);
        playSoundView = null;
        playVibrateView.setOnClickListener(null);
        playVibrateView = null;
    }
}
