/*
 * Binds ImContactSelectionActivity's six view fields to their layout views by id, failing if any
 * is missing, and wires the cancel and affirm buttons to the activity's onViewClicked through
 * debouncing click listeners. The single-argument constructor binds against the window's decor
 * view; unbind clears the fields and listeners and may be called only once.
 */
package com.midador.routeman.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.widgets.WaveSideBar;

public class ImContactSelectionActivity_ViewBinding implements Unbinder {
  private ImContactSelectionActivity target;

  private View btnCancelView;

  private View llAffirmView;

  @UiThread
  public ImContactSelectionActivity_ViewBinding(ImContactSelectionActivity target) {
    // Looks views up from the whole window, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImContactSelectionActivity_ViewBinding(final ImContactSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    target.wsbSearch = Utils.findRequiredViewAsType(source, R.id.wsb_search, "field 'wsbSearch'", WaveSideBar.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    btnCancelView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on confirm cannot start a
    // second confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_affirm, "method 'onViewClicked'");
    llAffirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImContactSelectionActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svSearch = null;
    target.llSearch = null;
    target.rvSelected = null;
    target.tvSelectedCount = null;
    target.lvContact = null;
    target.wsbSearch = null;

    // The button views are kept as fields only so their listeners can be detached here.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    llAffirmView.setOnClickListener(null);
    llAffirmView = null;
  }
}
