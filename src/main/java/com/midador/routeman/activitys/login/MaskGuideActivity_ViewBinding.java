/*
 * Connects MaskGuideActivity to its layout through ButterKnife. It looks up the pager and the
 * indicator view by id and stores them in the activity's fields. It also makes the btn_ok button
 * call onViewClicked. unbind clears those fields and the button's listener, and may run only once.
 */
package com.midador.routeman.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

public class MaskGuideActivity_ViewBinding implements Unbinder {
  private MaskGuideActivity target;

  private View okButtonView;

  @UiThread
  public MaskGuideActivity_ViewBinding(MaskGuideActivity target) {
    // Binds against the window's decor view, so all three ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaskGuideActivity_ViewBinding(final MaskGuideActivity target, View view) {
    this.target = target;

    target.vpMaskGuide = Utils.findRequiredViewAsType(view, R.id.vp_mask_guide, "field 'vpMaskGuide'", ViewPager.class);
    target.vTriangle = Utils.findRequiredView(view, R.id.v_triangle, "field 'vTriangle'");
    // view is reused here to hold the OK button; the button is kept in okButtonView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(view, R.id.btn_ok, "method 'onViewClicked'");
    okButtonView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap does not start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskGuideActivity target = this.target;
    // target becomes null after the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMaskGuide = null;
    target.vTriangle = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
