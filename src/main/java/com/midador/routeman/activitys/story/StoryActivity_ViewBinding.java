/*
 * Binds StoryActivity's view fields and click handlers from a view tree, and undoes the binding on
 * unbind. The constructor looks up each id, casts the view to the field's type and stores it on
 * the target. Seven clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked, and each of those views is also kept in a field here. unbind clears the target's
 * fields, detaches those listeners and nulls the kept views, so it can run only once.
 */
package com.midador.routeman.activitys.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class StoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already undone.
   */
  private StoryActivity target;

  /**
   * Held only so unbind can remove the click listener; the back and close-share views get such a
   * field even though the target has none for them.
   */
  private View viewBtnSharePhoto;

  private View viewIbtnWechat;

  private View viewIbtnCircle;

  private View viewIbtnWeibo;

  private View viewBtnViewpagerBack;

  private View viewLlNull;

  private View viewBtnCloseShare;

  @UiThread
  public StoryActivity_ViewBinding(StoryActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoryActivity_ViewBinding(final StoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.vpPost = Utils.findRequiredViewAsType(source, R.id.vp_vertical_post, "field 'vpPost'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_share_photo, "field 'btnSharePhoto' and method 'onViewClicked'");
    target.btnSharePhoto = Utils.castView(view, R.id.btn_share_photo, "field 'btnSharePhoto'", ImageButton.class);
    viewBtnSharePhoto = view;
    // The debouncing listener ignores further clicks until the main thread has run the reset
    // queued after the first one, so rapid taps do not open or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_wechat, "field 'ibtnWechat' and method 'onViewClicked'");
    target.ibtnWechat = Utils.castView(view, R.id.ibtn_wechat, "field 'ibtnWechat'", ImageButton.class);
    viewIbtnWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.tvWeichat = Utils.findRequiredViewAsType(source, R.id.tv_weichat, "field 'tvWeichat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_circle, "field 'ibtnCircle' and method 'onViewClicked'");
    target.ibtnCircle = Utils.castView(view, R.id.ibtn_circle, "field 'ibtnCircle'", ImageButton.class);
    viewIbtnCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_weibo, "field 'ibtnWeibo' and method 'onViewClicked'");
    target.ibtnWeibo = Utils.castView(view, R.id.ibtn_weibo, "field 'ibtnWeibo'", ImageButton.class);
    viewIbtnWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.layoutPhotoWallShare = Utils.findRequiredViewAsType(source, R.id.layout_photoWallShare, "field 'layoutPhotoWallShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_null, "field 'llNull' and method 'onViewClicked'");
    target.llNull = Utils.castView(view, R.id.ll_null, "field 'llNull'", LinearLayout.class);
    viewLlNull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    target.btnSharePhotoContainer = Utils.findRequiredViewAsType(source, R.id.btn_share_photo_container, "field 'btnSharePhotoContainer'", FrameLayout.class);
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_viewpager_back, "method 'onViewClicked'");
    viewBtnViewpagerBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onViewClicked(p);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_closeShare, "method 'onViewClicked'");
    viewBtnCloseShare = view;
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
    StoryActivity target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPost = null;
    target.btnSharePhoto = null;
    target.ibtnWechat = null;
    target.tvWeichat = null;
    target.ibtnCircle = null;
    target.tvCircle = null;
    target.ibtnWeibo = null;
    target.tvWeibo = null;
    target.llShare = null;
    target.layoutPhotoWallShare = null;
    target.llNull = null;
    target.btnSharePhotoContainer = null;

    // Listeners are removed from the kept views so those views no longer refer to the activity.
    viewBtnSharePhoto.setOnClickListener(null);
    viewBtnSharePhoto = null;
    viewIbtnWechat.setOnClickListener(null);
    viewIbtnWechat = null;
    viewIbtnCircle.setOnClickListener(null);
    viewIbtnCircle = null;
    viewIbtnWeibo.setOnClickListener(null);
    viewIbtnWeibo = null;
    viewLlNull.setOnClickListener(null);
    viewLlNull = null;
    viewBtnViewpagerBack.setOnClickListener(null);
    viewBtnViewpagerBack = null;
    viewBtnCloseShare.setOnClickListener(null);
    viewBtnCloseShare = null;
  }
}
