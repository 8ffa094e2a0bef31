/*
 * Connects the personal settings screen's five clickable rows to the activity. The constructor
 * looks up each row by id under the given root, keeps a reference to it, and attaches a listener
 * that passes the clicked view to target.onViewClicked. unbind undoes this once, dropping the
 * listeners and every reference.
 */
package com.midador.routeman.activitys.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  private View setAccountSecureView;

  private View setMessageNoticeView;

  private View setPrivacyView;

  private View aboutRoutemanView;

  private View meItemExitView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source, and the quoted text names the
    // binding in that error. Every row passes its own view to the same onViewClicked, so the
    // activity tells the rows apart by that view.
    view = Utils.findRequiredView(source, R.id.setAccountSecure, "method 'onViewClicked'");
    setAccountSecureView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setMessageNotice, "method 'onViewClicked'");
    setMessageNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setPrivacy, "method 'onViewClicked'");
    setPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutRouteman, "method 'onViewClicked'");
    aboutRoutemanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.meItemExit, "method 'onViewClicked'");
    meItemExitView = view;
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
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener holds the activity through the captured target parameter, so
    // clearing the listeners lets the views stop referencing it.
    setAccountSecureView.setOnClickListener(null);
    setAccountSecureView = null;
    setMessageNoticeView.setOnClickListener(null);
    setMessageNoticeView = null;
    setPrivacyView.setOnClickListener(null);
    setPrivacyView = null;
    aboutRoutemanView.setOnClickListener(null);
    aboutRoutemanView = null;
    meItemExitView.setOnClickListener(null);
    meItemExitView = null;
  }
}
