/*
 * Binds the views of an OSSImageSliderActivity layout into that activity's fields and sends clicks
 * on seven of them to its single onViewClicked method. Unbinding later reverses all of it. The
 * constructor looks up each view by id under a root view and casts it to the field's type. For
 * each clickable view it also keeps a private reference, so unbind can later detach the listener.
 * unbind may be called only once, after construction.
 */
package com.midador.routeman.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the bound activity until unbind. A null target means the bindings are already cleared.
 */
public class OSSImageSliderActivity_ViewBinding implements Unbinder {
  private OSSImageSliderActivity target;

  /**
   * There is one such field for each clickable view, kept only so unbind can remove its listener.
   * The activity's own fields are nulled separately.
   */
  private View shareView;

  private View deleteView;

  private View wechatView;

  private View circleView;

  private View closeShareView;

  private View weiboView;

  private View nullView;

  @UiThread
  public OSSImageSliderActivity_ViewBinding(OSSImageSliderActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window. The layout must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OSSImageSliderActivity_ViewBinding(final OSSImageSliderActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws an exception naming the field if the id is missing, so a
    // layout change that drops an id fails here at bind time. This view stays a plain View, with
    // no cast.
    target.mflShare = Utils.findRequiredView(source, R.id.fl_share, "field 'mflShare'");
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    // castView throws if the view found is not a CircleImageView, so a change of widget type in
    // the layout also fails at bind time.
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", CircleImageView.class);
    shareView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending.
    // All seven clickable views call the same target method, so it receives the clicked view to
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", CircleImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ibtn_wechat, "field 'ibtnWechat' and method 'onViewClicked'");
    target.ibtnWechat = Utils.castView(view, R.id.ibtn_wechat, "field 'ibtnWechat'", ImageButton.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWeichat = Utils.findRequiredViewAsType(source, R.id.tv_weichat, "field 'tvWeichat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_circle, "field 'ibtnCircle' and method 'onViewClicked'");
    target.ibtnCircle = Utils.castView(view, R.id.ibtn_circle, "field 'ibtnCircle'", ImageButton.class);
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_closeShare, "field 'btnCloseShare' and method 'onViewClicked'");
    target.btnCloseShare = Utils.castView(view, R.id.btn_closeShare, "field 'btnCloseShare'", Button.class);
    closeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_weibo, "field 'ibtnWeibo' and method 'onViewClicked'");
    target.ibtnWeibo = Utils.castView(view, R.id.ibtn_weibo, "field 'ibtnWeibo'", ImageButton.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.layoutPhotoWallShare = Utils.findRequiredViewAsType(source, R.id.layout_photoWallShare, "field 'layoutPhotoWallShare'", LinearLayout.class);
    // The ll_null container is clickable too and goes to the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.ll_null, "field 'llNull' and method 'onViewClicked'");
    target.llNull = Utils.castView(view, R.id.ll_null, "field 'llNull'", LinearLayout.class);
    nullView = view;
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
    OSSImageSliderActivity target = this.target;
    // Clearing target first makes a second unbind call fail fast here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the old view hierarchy.
    target.mflShare = null;
    target.btnShare = null;
    target.btnDel = null;
    target.mViewPager = null;
    target.ibtnWechat = null;
    target.tvWeichat = null;
    target.ibtnCircle = null;
    target.tvCircle = null;
    target.btnCloseShare = null;
    target.ibtnWeibo = null;
    target.tvWeibo = null;
    target.llShare = null;
    target.layoutPhotoWallShare = null;
    target.llNull = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // captures the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    closeShareView.setOnClickListener(null);
    closeShareView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    nullView.setOnClickListener(null);
    nullView = null;
  }
}
