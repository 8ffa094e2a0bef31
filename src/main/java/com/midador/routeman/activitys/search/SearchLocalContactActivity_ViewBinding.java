/*
 * Binds the six view fields of SearchLocalContactActivity to views from its layout by id and
 * clears them on unbind. The activity's ButterKnife.bind(this) call reaches it.
 */
package com.midador.routeman.activitys.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class SearchLocalContactActivity_ViewBinding implements Unbinder {
  private SearchLocalContactActivity target;

  @UiThread
  public SearchLocalContactActivity_ViewBinding(SearchLocalContactActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLocalContactActivity_ViewBinding(SearchLocalContactActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type; the quoted field
    // name goes into that error message.
    target.lvLocalContact = Utils.findRequiredViewAsType(source, R.id.lv_local_contact, "field 'lvLocalContact'", ListView.class);
    target.llContactResult = Utils.findRequiredViewAsType(source, R.id.ll_contact_result, "field 'llContactResult'", LinearLayout.class);
    target.llContactEmpty = Utils.findRequiredViewAsType(source, R.id.ll_contact_empty, "field 'llContactEmpty'", LinearLayout.class);
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocalContactActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLocalContact = null;
    target.llContactResult = null;
    target.llContactEmpty = null;
    target.svSearch = null;
    target.btnCancel = null;
    target.llSearch = null;
  }
}
