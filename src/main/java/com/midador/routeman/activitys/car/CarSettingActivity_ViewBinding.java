/*
 * Binds the car-settings screen's views to the activity's fields and routes clicks from five views
 * to the activity's single onViewClicked handler, then undoes all of it in unbind. The constructor
 * looks up each view by resource id under a root view and stores typed references on the activity.
 * It also keeps private references to the clickable views so their listeners can be removed later.
 * unbind may be called only once, and after it the activity's bound fields are null and must not
 * be used.
 */
package com.midador.routeman.activitys.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class CarSettingActivity_ViewBinding implements Unbinder {
  private CarSettingActivity target;

  /**
   * The five view fields exist only so unbind can detach the click listeners; the plate prefix,
   * category and register time rows have no matching field on the activity.
   */
  private View viewCarVolume;

  private View viewBtnNext;

  private View viewCarplatePrefix;

  private View viewCarCategory;

  private View viewRegisterTime;

  @UiThread
  public CarSettingActivity_ViewBinding(CarSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSettingActivity_ViewBinding(final CarSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing from the layout
    // or the view is of another type, so layout and field types must stay in step.
    target.tvCarplatePrefix = Utils.findRequiredViewAsType(source, R.id.tv_carplate_prefix, "field 'tvCarplatePrefix'", TextView.class);
    target.edtCarplate = Utils.findRequiredViewAsType(source, R.id.edt_carplate, "field 'edtCarplate'", EditText.class);
    target.ivVerifyCar = Utils.findRequiredViewAsType(source, R.id.iv_verify_car, "field 'ivVerifyCar'", ImageView.class);
    target.edtCarVin = Utils.findRequiredViewAsType(source, R.id.edt_car_vin, "field 'edtCarVin'", EditText.class);
    target.tvCarCategory = Utils.findRequiredViewAsType(source, R.id.tv_car_category, "field 'tvCarCategory'", TextView.class);
    // A view that is both a field and a click target is found once, cast separately, and
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_car_volume, "field 'tvCarVolume' and method 'onViewClicked'");
    target.tvCarVolume = Utils.castView(view, R.id.tv_car_volume, "field 'tvCarVolume'", TextView.class);
    viewCarVolume = view;
    // Every click target forwards the clicked view to the same onViewClicked, which must tell them
    // apart by the view passed in; the debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarRegistrationTime = Utils.findRequiredViewAsType(source, R.id.tv_car_registration_time, "field 'tvCarRegistrationTime'", TextView.class);
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_required, "field 'tvRequired'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFrameNumber = Utils.findRequiredViewAsType(source, R.id.ll_frameNumber, "field 'llFrameNumber'", LinearLayout.class);
    target.llFrameDivider = Utils.findRequiredViewAsType(source, R.id.ll_frame_divider, "field 'llFrameDivider'", LinearLayout.class);
    target.llRegisterTimeDivider = Utils.findRequiredViewAsType(source, R.id.ll_register_time_divider, "field 'llRegisterTimeDivider'", LinearLayout.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'llRegister'", LinearLayout.class);
    // These container rows are only click targets, so the view is kept solely for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.ll_carplate_prefix, "method 'onViewClicked'");
    viewCarplatePrefix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_category, "method 'onViewClicked'");
    viewCarCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_register_time, "method 'onViewClicked'");
    viewRegisterTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSettingActivity target = this.target;
    // A second call fails here instead of dereferencing the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCarplatePrefix = null;
    target.edtCarplate = null;
    target.ivVerifyCar = null;
    target.edtCarVin = null;
    target.tvCarCategory = null;
    target.tvCarVolume = null;
    target.tvCarRegistrationTime = null;
    target.tvRequired = null;
    target.btnNext = null;
    target.llFrameNumber = null;
    target.llFrameDivider = null;
    target.llRegisterTimeDivider = null;
    target.llRegister = null;

    // Clearing each listener drops the anonymous listener's reference to the activity along with
    // the view reference.
    viewCarVolume.setOnClickListener(null);
    viewCarVolume = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewCarplatePrefix.setOnClickListener(null);
    viewCarplatePrefix = null;
    viewCarCategory.setOnClickListener(null);
    viewCarCategory = null;
    viewRegisterTime.setOnClickListener(null);
    viewRegisterTime = null;
  }
}
