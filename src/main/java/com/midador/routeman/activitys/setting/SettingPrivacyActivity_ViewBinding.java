/*
 * Binds SettingPrivacyActivity's views. The constructor looks up each of the five privacy
 * switches, stores it in the matching activity field and routes its clicks to onViewClicked.
 * Clicks on the blacklist row are routed the same way, but that row is not stored in any activity
 * field. Each clicked view is kept in a private field so unbind can later detach its listener, and
 * unbind clears the activity fields and all six listeners and may run only once.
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

public class SettingPrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private SettingPrivacyActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the five view
   * fields below.
   */
  private View contactConfirmationView;

  private View phoneNoView;

  private View recommendFriendsView;

  private View cotteeIdView;

  private View carNoView;

  private View blacklistView;

  @UiThread
  public SettingPrivacyActivity_ViewBinding(SettingPrivacyActivity target) {
    // Searches the whole window, starting from its decor view, for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingPrivacyActivity_ViewBinding(final SettingPrivacyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, so every id bound
    // here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.sb_is_contact_confirmation, "field 'sbIsContactConfirmation' and method 'onViewClicked'");
    // The same view is cast to SwitchButton; a layout element of another type throws here, naming
    // the field.
    target.sbIsContactConfirmation = Utils.findRequiredViewAsType(view, R.id.sb_is_contact_confirmation, "field 'sbIsContactConfirmation'", SwitchButton.class);
    contactConfirmationView = view;
    // The debouncing listener drops further taps until the main thread has run the re-enable step
    // posted by the first, so a quick double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_is_visible_by_phone_no, "field 'sbIsVisibleByPhoneNo' and method 'onViewClicked'");
    target.sbIsVisibleByPhoneNo = Utils.findRequiredViewAsType(view, R.id.sb_is_visible_by_phone_no, "field 'sbIsVisibleByPhoneNo'", SwitchButton.class);
    phoneNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_is_recommend_friends_by_contacts, "field 'sbIsRecommendFriendsByContacts' and method 'onViewClicked'");
    target.sbIsRecommendFriendsByContacts = Utils.findRequiredViewAsType(view, R.id.sb_is_recommend_friends_by_contacts, "field 'sbIsRecommendFriendsByContacts'", SwitchButton.class);
    recommendFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_is_visible_by_cottee_id, "field 'sbIsVisibleByCotteeId' and method 'onViewClicked'");
    target.sbIsVisibleByCotteeId = Utils.findRequiredViewAsType(view, R.id.sb_is_visible_by_cottee_id, "field 'sbIsVisibleByCotteeId'", SwitchButton.class);
    cotteeIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.sb_is_visible_by_car_no, "field 'sbIsVisibleByCarNo' and method 'onViewClicked'");
    target.sbIsVisibleByCarNo = Utils.findRequiredViewAsType(view, R.id.sb_is_visible_by_car_no, "field 'sbIsVisibleByCarNo'", SwitchButton.class);
    carNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    // The blacklist row is only made clickable; no activity field receives it, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.ll_blacklist, "method 'onViewClicked'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPrivacyActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the switches bound in the constructor.
    target.sbIsContactConfirmation = null;
    target.sbIsVisibleByPhoneNo = null;
    target.sbIsRecommendFriendsByContacts = null;
    target.sbIsVisibleByCotteeId = null;
    target.sbIsVisibleByCarNo = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    contactConfirmationView.setOnClickListener(null);
    contactConfirmationView = null;
    phoneNoView.setOnClickListener(null);
    phoneNoView = null;
    recommendFriendsView.setOnClickListener(null);
    recommendFriendsView = null;
    cotteeIdView.setOnClickListener(null);
    cotteeIdView = null;
    carNoView.setOnClickListener(null);
    carNoView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
  }
}
