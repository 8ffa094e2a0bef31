/*
 * Binds SettingBlacklistActivity's lvContact to the ListView with id lv_contact found under a
 * source view, which defaults to the activity window's decor view. unbind clears that field and
 * the target, and a second unbind throws IllegalStateException.
 */
package com.midador.routeman.activitys.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class SettingBlacklistActivity_ViewBinding implements Unbinder {
  private SettingBlacklistActivity target;

  @UiThread
  public SettingBlacklistActivity_ViewBinding(SettingBlacklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingBlacklistActivity_ViewBinding(SettingBlacklistActivity target, View source) {
    this.target = target;

    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBlacklistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContact = null;
  }
}
