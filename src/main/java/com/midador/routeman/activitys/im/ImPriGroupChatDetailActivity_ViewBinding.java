/*
 * Connects ImPriGroupChatDetailActivity to its layout. The constructor finds each required view by
 * id, assigns ten of them to the activity's fields and gives eleven views a debounced click
 * listener that calls onViewClicked. Those eleven are also kept in this object's own fields. That
 * lets unbind, which may run only once, remove every listener and null both the activity's fields
 * and its own.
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
import com.midador.routeman.views.GroupChatGridView;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

public class ImPriGroupChatDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
   */
  private ImPriGroupChatDetailActivity target;

  /**
   * These view fields exist so unbind can detach each listener. For most of these views, the
   * activity keeps no field of its own.
   */
  private View viewLlMembers;

  private View viewSbMute;

  private View viewSbDisplayScreenNames;

  private View viewLlBulletin;

  private View viewLlName;

  private View viewLlQr;

  private View viewLlNickname;

  private View viewLlSearchMessage;

  private View viewLlPhotos;

  private View viewLlDeleteMessage;

  private View viewBtnDelete;

  @UiThread
  public ImPriGroupChatDetailActivity_ViewBinding(ImPriGroupChatDetailActivity target) {
    // Searches from the window's decor view, so every required id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImPriGroupChatDetailActivity_ViewBinding(final ImPriGroupChatDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an exception naming the field. A layout change
    // that drops or retypes a view therefore fails here at bind time rather than later.
    target.grvHead = Utils.findRequiredViewAsType(source, R.id.grv_head, "field 'grvHead'", GroupChatGridView.class);
    target.tvMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_member_count, "field 'tvMemberCount'", TextView.class);
    target.ghvGroupAvatar = Utils.findRequiredViewAsType(source, R.id.ghv_group_avatar, "field 'ghvGroupAvatar'", GroupHeadView.class);
    // For views that are both a field and a click target, the view is found once. It is then cast
    // for the field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_members, "field 'llMembers' and method 'onViewClicked'");
    target.llMembers = Utils.castView(view, R.id.ll_members, "field 'llMembers'", LinearLayout.class);
    viewLlMembers = view;
    // The debouncing listener drops further clicks until the main thread has moved past the
    // current one, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider is kept as a plain View because only its visibility is changed.
    target.dividerGroupMember = Utils.findRequiredView(source, R.id.divider_group_member, "field 'dividerGroupMember'");
    target.tvBulletin = Utils.findRequiredViewAsType(source, R.id.tv_bulletin, "field 'tvBulletin'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sb_mute, "field 'sbMute' and method 'onViewClicked'");
    target.sbMute = Utils.castView(view, R.id.sb_mute, "field 'sbMute'", SwitchButton.class);
    viewSbMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_display_screen_names, "field 'sbDisplayScreenNames' and method 'onViewClicked'");
    target.sbDisplayScreenNames = Utils.castView(view, R.id.sb_display_screen_names, "field 'sbDisplayScreenNames'", SwitchButton.class);
    viewSbDisplayScreenNames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are click targets only. The activity holds no field for them and
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ll_bulletin, "method 'onViewClicked'");
    viewLlBulletin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    viewLlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qr, "method 'onViewClicked'");
    viewLlQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'onViewClicked'");
    viewLlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_message, "method 'onViewClicked'");
    viewLlSearchMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_photos, "method 'onViewClicked'");
    viewLlPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_message, "method 'onViewClicked'");
    viewLlDeleteMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    viewBtnDelete = view;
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
    ImPriGroupChatDetailActivity target = this.target;
    // A second call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a call made during the rest of this method
    // also throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.grvHead = null;
    target.tvMemberCount = null;
    target.ghvGroupAvatar = null;
    target.llMembers = null;
    target.dividerGroupMember = null;
    target.tvBulletin = null;
    target.tvName = null;
    target.tvNickname = null;
    target.sbMute = null;
    target.sbDisplayScreenNames = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // back into the activity.
    viewLlMembers.setOnClickListener(null);
    viewLlMembers = null;
    viewSbMute.setOnClickListener(null);
    viewSbMute = null;
    viewSbDisplayScreenNames.setOnClickListener(null);
    viewSbDisplayScreenNames = null;
    viewLlBulletin.setOnClickListener(null);
    viewLlBulletin = null;
    viewLlName.setOnClickListener(null);
    viewLlName = null;
    viewLlQr.setOnClickListener(null);
    viewLlQr = null;
    viewLlNickname.setOnClickListener(null);
    viewLlNickname = null;
    viewLlSearchMessage.setOnClickListener(null);
    viewLlSearchMessage = null;
    viewLlPhotos.setOnClickListener(null);
    viewLlPhotos = null;
    viewLlDeleteMessage.setOnClickListener(null);
    viewLlDeleteMessage = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
