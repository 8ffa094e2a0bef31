/*
 * Binds ImContactChatDetailActivity's views and clicks. The constructor looks up each required
 * view under the source view and stores the avatar, name, add-member button, mute switch, mute row
 * and divider in the activity's fields. Clicks on the avatar, add-member, mute-switch,
 * chat-picture and clear-chat views are sent to onViewClicked through debouncing listeners. The
 * clickable views are also kept here so that unbind can remove their listeners and null them along
 * with the activity's fields.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.views.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImContactChatDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here means the bindings have
     * already been released.
     */
    private ImContactChatDetailActivity target;

    /**
     * Kept so unbind can remove the click listeners that were set on these views.
     */
    private View viewAvatar;
    private View viewAddMember;
    private View viewMuteSwitch;
    private View viewChatPic, viewClearChat;


    /**
     * Uses the activity window's decor view as the root for every lookup.
     */
    @UiThread
    public ImContactChatDetailActivity_ViewBinding(ImContactChatDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImContactChatDetailActivity_ViewBinding(final ImContactChatDetailActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout; the same view is then used as both the field value and the click source.
        view = Utils.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'onViewClicked'");
        target.civAvatar = Utils.castView(view, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        viewAvatar = view;
        // A debouncing listener ignores a click that comes right after another, so a double tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_member, "field 'ivAddMember' and method 'onViewClicked'");
        target.ivAddMember = Utils.castView(view, R.id.iv_add_member, "field 'ivAddMember'", ImageView.class);
        viewAddMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sb_mute, "field 'sbMute' and method 'onViewClicked'");
        target.sbMute = Utils.castView(view, R.id.sb_mute, "field 'sbMute'", SwitchButton.class);
        viewMuteSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llMute = Utils.findRequiredViewAsType(source, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
        target.viewMuteDivider = Utils.findRequiredView(source, R.id.view_mute_divider, "field 'viewMuteDivider'");
        // The chat-picture and clear-chat rows get click handlers but no activity field.
        viewChatPic = Utils.findRequiredView(source, R.id.ll_chat_pic, "method 'onViewClicked'");
        viewChatPic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewClearChat = Utils.findRequiredView(source, R.id.ll_clear_chat, "method 'onViewClicked'");
        viewClearChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException; otherwise the target reference is cleared first,
     * then each activity field, then each listener.
     */
    @CallSuper
    @Override
    public void unbind() {
        ImContactChatDetailActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.civAvatar = null;
        target.tvName = null;
        target.ivAddMember = null;
        target.sbMute = null;
        target.llMute = null;
        target.viewMuteDivider = null;
        viewAvatar.setOnClickListener(null);
        viewAvatar = null;
        viewAddMember.setOnClickListener(null);
        viewAddMember = null;
        viewMuteSwitch.setOnClickListener(null);
        viewMuteSwitch = null;
        viewChatPic.setOnClickListener(null);
        viewChatPic = null;
        viewClearChat.setOnClickListener(null);
        viewClearChat = null;
    }
}
