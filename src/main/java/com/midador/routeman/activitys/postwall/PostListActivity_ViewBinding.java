/*
 * Binds the post list screen's views to fields of PostListActivity and sends clicks from its
 * share, close, delete, empty, no-network and share-button views to the activity's single
 * onViewClicked. The constructor fills the target's fields from the given root and attaches
 * debounced listeners. Views that carry a listener are also kept in this object's own fields so
 * that unbind can detach them. unbind then nulls every target field and listener, and it may be
 * called only once.
 */
package com.midador.routeman.activitys.postwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midador.routeman.R;
import com.midador.routeman.widgets.overscrolllayout.OverScrollLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PostListActivity_ViewBinding implements Unbinder {
  private PostListActivity target;

  private View wechatShareView;

  private View circleShareView;

  private View closeShareView;

  private View weiboShareView;

  private View nullView;

  private View deleteView;

  private View noNetworkView;

  private View shareView;

  @UiThread
  public PostListActivity_ViewBinding(PostListActivity target) {
    // Falls back to the window's decor view as the root, so every id below is looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostListActivity_ViewBinding(final PostListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is not of the given class. A layout change therefore fails at bind time instead of leaving a
    // null field to break later.
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'rvPost'", RecyclerView.class);
    target.llPostEmpty = Utils.findRequiredViewAsType(source, R.id.ll_post_empty, "field 'llPostEmpty'", LinearLayout.class);
    target.oslPost = Utils.findRequiredViewAsType(source, R.id.osl_post, "field 'oslPost'", OverScrollLayout.class);
    target.vpPost = Utils.findRequiredViewAsType(source, R.id.vp_post, "field 'vpPost'", ViewPager.class);
    // vBackground is taken as a plain View, so no type check applies to it.
    target.vBackground = Utils.findRequiredView(source, R.id.v_background, "field 'vBackground'");
    target.flShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    // A view that is both a field and a click target is looked up once. It is cast with castView
    // for the field, and the untyped reference is kept in wechatShareView so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.ibtn_wechat, "field 'ibtnWechat' and method 'onViewClicked'");
    target.ibtnWechat = Utils.castView(view, R.id.ibtn_wechat, "field 'ibtnWechat'", ImageButton.class);
    wechatShareView = view;
    // Each listener passes the clicked view, so one onViewClicked serves all eight click targets.
    // Debouncing drops a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWeichat = Utils.findRequiredViewAsType(source, R.id.tv_weichat, "field 'tvWeichat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_circle, "field 'ibtnCircle' and method 'onViewClicked'");
    target.ibtnCircle = Utils.castView(view, R.id.ibtn_circle, "field 'ibtnCircle'", ImageButton.class);
    circleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_closeShare, "field 'btnCloseShare' and method 'onViewClicked'");
    target.btnCloseShare = Utils.castView(view, R.id.btn_closeShare, "field 'btnCloseShare'", Button.class);
    closeShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_weibo, "field 'ibtnWeibo' and method 'onViewClicked'");
    target.ibtnWeibo = Utils.castView(view, R.id.ibtn_weibo, "field 'ibtnWeibo'", ImageButton.class);
    weiboShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.layoutPhotoWallShare = Utils.findRequiredViewAsType(source, R.id.layout_photoWallShare, "field 'layoutPhotoWallShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_null, "field 'llNull' and method 'onViewClicked'");
    target.llNull = Utils.castView(view, R.id.ll_null, "field 'llNull'", LinearLayout.class);
    nullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onViewClicked'");
    // btn_del must be a CircleImageView in the layout, or castView throws.
    target.btnDel = Utils.castView(view, R.id.btn_del, "field 'btnDel'", CircleImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'indicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetwork' and method 'onViewClicked'");
    target.llNoNetwork = Utils.castView(view, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    noNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_share is only a click target and gets no field on the activity, so shareView is the only
    // reference kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    shareView = view;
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
    // Copying target into a local and clearing this.target before anything else means a repeated
    // unbind hits the exception.
    PostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding these views after unbind.
    target.rvPost = null;
    target.llPostEmpty = null;
    target.oslPost = null;
    target.vpPost = null;
    target.vBackground = null;
    target.flShare = null;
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
    target.btnDel = null;
    target.indicator = null;
    target.llNoNetwork = null;

    // Removing the listeners matters because each one captures the activity through the final
    // target parameter.
    wechatShareView.setOnClickListener(null);
    wechatShareView = null;
    circleShareView.setOnClickListener(null);
    circleShareView = null;
    closeShareView.setOnClickListener(null);
    closeShareView = null;
    weiboShareView.setOnClickListener(null);
    weiboShareView = null;
    nullView.setOnClickListener(null);
    nullView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    noNetworkView.setOnClickListener(null);
    noNetworkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
