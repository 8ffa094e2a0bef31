/*
 * Connects the two list views of SearchRemoteContactResultActivity to its layout and clears them
 * again on unbind.
 */
package com.midador.routeman.activitys.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class SearchRemoteContactResultActivity_ViewBinding implements Unbinder {
  private SearchRemoteContactResultActivity target;

  @UiThread
  public SearchRemoteContactResultActivity_ViewBinding(SearchRemoteContactResultActivity target) {
    // Without an explicit root view, the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRemoteContactResultActivity_ViewBinding(SearchRemoteContactResultActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.lvSearchResult = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", ListView.class);
    target.llSearchEmpty = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'llSearchEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRemoteContactResultActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSearchResult = null;
    target.llSearchEmpty = null;
  }
}
