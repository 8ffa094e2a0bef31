/*
 * Shows a scrollable list of photo posts and lets the viewer like, comment on, map, preview, share
 * and delete them. The posts are either one user's posts, fetched page by page from PostManager
 * when the activity is started with a user id, or a fixed list passed in the intent. Server
 * replies arrive through an EventCallback registered with PostManager and are replayed on the
 * activity's Handler. That Handler also carries a 10-second timer that swaps in the no-network
 * view. Tapping a photo builds a gesture transition from the list's preview row into the
 * ViewPager, and delete and share then act on currentPost at the pager's current page.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.DeletePostResponse;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostResponse;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackResponse;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.comment.PostCommentActivity;
import com.midador.routeman.activitys.comment.PostCommentCommonLogic;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.notification.NotificationActivity;
import com.midador.routeman.activitys.postwall.adapter.PostContactPreviewAdapter;
import com.midador.routeman.activitys.postwall.adapter.PostListAdapter;
import com.midador.routeman.activitys.postwall.adapter.PostPagerAdapter;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.module.event.EventDispatcher;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.image.JsonIntListParser;
import com.midador.routeman.module.thirdparty.ShareHelper;
import com.midador.routeman.module.thirdparty.ShareImageGenerator;
import com.midador.routeman.module.thirdparty.ShareResource;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.indicator.CircleIndicatorNavigator;
import com.midador.routeman.widgets.overscrolllayout.OverScrollLayout;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.c_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostListActivity extends BaseActivity {

    /**
     * Message code for the refresh timer. refreshPosts posts it with a delay, updateEmptyView and
     * onDestroy remove it, and NoNetworkHandler handles it.
     */
    private static final int REQ_DETAIL_POSTS_WAIT_MSG_WHAT = 0x1001;
    private static final int REQ_DETAIL_POSTS_WAIT_TIMEOUT = 10 * 1000; // 超时时间10s

    /**
     * Registered with PostManager under the key "" + this. A non-null value means registration is
     * done, so initPostManagerCallbacks will not add it a second time.
     */
    private EventCallback postManagerCallback = null;
    /**
     * True when the intent carried a non-zero user id. Only then are posts fetched from the server
     * and further pages loaded on scroll.
     */
    private boolean isContactMode = false;
    /**
     * Cursor for the next page: the id of the tenth post of the last full page, or null when the
     * last page had fewer than 10 posts.
     */
    private Integer nextCursorPostId;
    private boolean hasMorePosts;
    private PostListAdapter postListAdapter;
    /**
     * Set by requestPosts and cleared by onReqDetailPostsResponse. While it is true the scroll
     * listener requests no further page; while it is false an incoming page response is dropped.
     */
    private boolean isLoadingPosts;
    private PostPagerAdapter postPagerAdapter;
    private CircleIndicatorNavigator indicatorNavigator;
    /**
     * Post whose photos are shown in the full-screen pager. It is set when a preview photo is
     * tapped and read by delete, share and the delete-button visibility check.
     */
    private PostBean currentPost;
    /**
     * Rebuilt on each photo tap. Back handling and whole-post deletion use it to leave the
     * preview.
     */
    private ViewsTransitionAnimator<Integer> transitionAnimator;
    /**
     * Zero when the activity is opened with a post list. It is compared with the logged-in user id
     * to decide on the notification button and the delete button.
     */
    private int userId;
    /**
     * Set when the delete dialog is confirmed and read by onDeletePostResponse, which clears it
     * together with pendingDeletePhoto. pendingDeletePhoto stays null when the whole post is to be
     * deleted.
     */
    private PostBean pendingDeletePost;
    private PostPhotoBean pendingDeletePhoto;
    /**
     * Created in onCreate on the main thread, so runnables posted from PostManager or
     * EventDispatcher callbacks touch views on that thread.
     */
    private Handler handler;

    private Title.OnTitleButtonClickListener titleClickListener =
            new Title.OnTitleButtonClickListener() {
                @Override
                public void onClick(int viewId, Title.TitleButton buttonId) {

                    // IDs 1 and 2 are the ones given to the title buttons in initTitle. 1 is back,
                    // and 2 only exists on the viewer's own list.
                    if (viewId == 1) {
                        PostListActivity.this.finish();
                    } else if (viewId == 2) {
                        // 通知中心
                        NotificationActivity.open(PostListActivity.this);

                    }
                }
            };

    /**
     * Registers for exactly the three event ids handled in the switch below. onCreate calls it
     * before any request, so a fast reply is not missed; removePostManagerCallbacks undoes it.
     */
    private void initPostManagerCallbacks() {

        LogUtil.d(TAG, "initPostManagerCallbacks");

        if (postManagerCallback != null) {
            LogUtil.d(TAG, "already init");
            return;
        }

        postManagerCallback = new EventCallback() {

            @Override
            public String getName() {
                return "" + this + "@" + PostListActivity.this;
            }

            @Override
            public void onCallback(int eventID, long arg0, long arg1, Object o) {
                // Any other event id is ignored.
                switch (eventID) {
                    case 298:
                        onReqDetailPostsResponse(eventID, arg0, arg1, o);
                        break;

                    case 294:
                        onDeletePostResponse(eventID, arg0, arg1, o);
                        break;

                    case 292:
                        onPostFeedbackResponse(eventID, arg0, arg1, o);
                        break;
                }
            }
        };

        // This trace id must match the one removePostManagerCallbacks passes, or the callback
        // stays registered after destroy.
        PostManager.self().addGuestCallback("" + this, new int[] {298, 294, 292},
                postManagerCallback);
    }

    /**
     * Opens the list in contact mode. A userId of 0 would instead be read as photowall mode with
     * no posts, which shows the empty view.
     */
    public static void open(Context context, int userId) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    private void initPager() {
        // The pager adapter gets the shared handler, and pages are spaced by the view_pager_margin
        // dimension with two offscreen pages kept.
        postPagerAdapter = new PostPagerAdapter(this, vpPost, handler);
        vpPost.setOffscreenPageLimit(2);
        vpPost.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        vpPost.setAdapter(postPagerAdapter);
    }

    /**
     * The title text has three cases: the viewer's own posts, another user's posts, or the
     * photowall when not in contact mode. Only the viewer's own posts also get the notification
     * button with id 2.
     */
    private void initTitle() {
        Title title = findViewById(R.id.title);

        String title_string;
        if (isContactMode) {
            if (userId == LoginCredentialManager.getInstance().getUserId()) {
                title.setButtonInfo(new Title.ButtonInfo(true, 2, R.mipmap.postlist_titlebtn, null));
                title_string = getString(R.string.title_post_list_self);
            } else {
                title_string = getString(R.string.title_post_list_contact);
            }
        } else {
            title_string = getString(R.string.titleStr_photowall);
        }

        title.setTitleNameStr(title_string);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);//白色主题
        title.setShowDivider(true);//显示底部黑色的线条
        title.setOnTitleButtonClickListener(titleClickListener);
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
    }

    OverScrollLayout oslPost;
    RecyclerView rvPost;
    ViewPager vpPost;
    MagicIndicator indicator;
    CircleImageView btnDel;
    View vBackground;
    FrameLayout flShare;
    LinearLayout llNoNetwork;
    LinearLayout llNull;
    LinearLayout llShare;
    LinearLayout layoutPhotoWallShare;
    Button btnCloseShare;
    ImageButton ibtnCircle;
    ImageButton ibtnWechat;
    ImageButton ibtnWeibo;
    TextView tvCircle;
    TextView tvWeibo;
    TextView tvWeichat;
    LinearLayout llPostEmpty;

    // 宫格分享
    private abstract class AnimationListerAdapter implements Animation.AnimationListener {

        /**
         * Only the end callback matters for the chained share-panel animations; start and repeat
         * are no-ops.
         */
        @Override
        public abstract void onAnimationEnd(Animation animation);

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    //展开分享app图标
    private void showSharePanel() {
        // Reveals the share panel as a chain of 85 ms bounce slides, each rising from 350 pixels
        // below. Each slide starts the next row only when it ends, so the order is the panel, then
        // WeChat, then the circle button, then Weibo.
        layoutPhotoWallShare.setVisibility(View.VISIBLE);
        llNull.setBackgroundColor(Color.parseColor("#6e000000"));
        final Animation[] slideAnimations = new Animation[4];
        for (int i = 0; i < 4; i++) {
            slideAnimations[i] = new TranslateAnimation(0, 0, 350, 0);//传入参数（0,0,350,0）端
            slideAnimations[i].setDuration(85);//设置动画的持续时间(单位：毫秒)
            slideAnimations[i].setInterpolator(new BounceInterpolator());
            // Keeps each view at its final position once its slide ends.
            slideAnimations[i].setFillAfter(true);
        }

        //设置slideAnimations[0]的移动结束事件
        slideAnimations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWechat.setVisibility(View.VISIBLE);
                tvWeichat.setVisibility(View.VISIBLE);
                ibtnWechat.startAnimation(slideAnimations[1]);
                tvWeichat.startAnimation(slideAnimations[1]);
            }
        });

        //设置slideAnimations[1]的移动结束事件
        slideAnimations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.VISIBLE);
                tvCircle.setVisibility(View.VISIBLE);
                ibtnCircle.startAnimation(slideAnimations[2]);
                tvCircle.startAnimation(slideAnimations[2]);
            }
        });

        //设置slideAnimations[2]的移动结束事件
        slideAnimations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.VISIBLE);
                tvWeibo.setVisibility(View.VISIBLE);
                ibtnWeibo.startAnimation(slideAnimations[3]);
                tvWeibo.startAnimation(slideAnimations[3]);
            }
        });

        // Starting the first animation sets off the whole chain through the listeners above.
        llShare.startAnimation(slideAnimations[0]);//llShare开始移动
    }

    /**
     * Leaves the full-screen preview with animation unless it is already leaving. It does nothing
     * before any photo has been tapped.
     */
    public void back() {
        if (transitionAnimator != null && !transitionAnimator.isLeaving()) {
            transitionAnimator.exit(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setStatusBarView();
        setDblClickEnabled(true);

        // The handler must exist before initRecyclerView and initPager, which hand it to their
        // adapters.
        handler = new NoNetworkHandler();

        // A missing extra gives 0, which selects the intent-list mode.
        userId = getIntent().getIntExtra("KEY_USER_ID", 0);
        if (userId != 0) {
            isContactMode = true;
        }

        initTitle();

        initRecyclerView();
        initPostManagerCallbacks();

        initPager();

        initIndicator();

        // Contact mode shows the waiting dialog and fetches the first page. Otherwise the posts
        // come sorted from the intent and no request is made.
        if (isContactMode) {
            //请求动态数据
            refreshPosts();
        } else {
            //从intent获取动态数据
            loadPostsFromIntent();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters from PostManager and EventDispatcher with the same "" + this keys. It also
        // cancels a pending timer so NoNetworkHandler cannot change views after destroy.
        removePostManagerCallbacks();
        PostLoader.self().remove();
        EventDispatcher.getInstance().removeListener("" + this);
        if (handler.hasMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT)) {
            handler.removeMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open share panel, then leaves the photo preview, and only after
        // that falls through to the default behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //若分享界面打开则关闭
            if (layoutPhotoWallShare.getVisibility() == View.VISIBLE) {
                hideSharePanel();
                return true;
            } else if (transitionAnimator != null && !transitionAnimator.isLeaving()) {
                transitionAnimator.exit(true);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance().onPageEnd("user_photowallPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume 894");

        // The listener added when the comment screen is opened is removed here on return. Comment
        // and post events are therefore only applied while that screen is in front.
        EventDispatcher.getInstance().removeListener("" + this);

        // 页面统计
        PushManager.getInstance().onPageStart("user_photowallPage");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_list;
    }

    /**
     * Click handler for the static views. ll_null gets the dim background while the share panel is
     * open, so tapping it closes the panel just like the close button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                //显示分享
                showSharePanel();
                break;
            case R.id.ll_null:
            case R.id.btn_closeShare:
                //隐藏分享
                hideSharePanel();
                break;
            case R.id.ibtn_wechat://微信

                sharePhoto(Wechat.NAME);
                break;
            case R.id.ibtn_circle://朋友圈
                sharePhoto(WechatMoments.NAME);
                break;
            case R.id.ibtn_weibo://微博
                sharePhoto(SinaWeibo.NAME);
                break;
            case R.id.btn_del:
                //删除动态
                requestDeleteCurrent();
                break;
            // Retry after the timer has shown the no-network view.
            case R.id.ll_no_network:
                //重新请求网络，刷新界面
                refreshPosts();
                break;
        }
    }

    /**
     * Clearing the field lets initPostManagerCallbacks register again.
     */
    public void removePostManagerCallbacks() {
        PostManager.self().removeGuestCallbackByTraceId("" + this);
        postManagerCallback = null;
    }

    //隐藏分享app图标
    private void hideSharePanel() {
        // Reverse chain of 80 ms slides, each moving 350 pixels down. WeChat, then the circle
        // button, then Weibo are hidden and cleared in turn, each starting the next when done. The
        // panel slides last, and the outer layout is hidden right after that slide starts.
        llNull.setBackgroundColor(Color.parseColor("#00000000"));
        final Animation[] slideAnimations = new Animation[4];
        for (int i = 0; i < 4; i++) {
            slideAnimations[i] = new TranslateAnimation(0, 0, 0, 350);//传入参数（0,0,0,350）端
            slideAnimations[i].setDuration(80);//设置动画的持续时间(单位：毫秒)
        }

        //设置slideAnimations[0]的移动结束事件
        slideAnimations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWechat.setVisibility(View.GONE);
                tvWeichat.setVisibility(View.GONE);
                ibtnWechat.clearAnimation();
                tvWeichat.clearAnimation();
                ibtnCircle.startAnimation(slideAnimations[1]);
                tvCircle.startAnimation(slideAnimations[1]);
            }
        });

        //设置slideAnimations[1]的移动结束事件
        slideAnimations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.GONE);
                tvCircle.setVisibility(View.GONE);
                ibtnCircle.clearAnimation();
                tvCircle.clearAnimation();
                ibtnWeibo.startAnimation(slideAnimations[2]);
                tvWeibo.startAnimation(slideAnimations[2]);
            }
        });

        //设置slideAnimations[2]的移动结束事件
        slideAnimations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.GONE);
                tvWeibo.setVisibility(View.GONE);
                ibtnWeibo.clearAnimation();
                tvWeibo.clearAnimation();
                llShare.startAnimation(slideAnimations[3]);
                layoutPhotoWallShare.setVisibility(View.GONE);
            }
        });
        ibtnWechat.startAnimation(slideAnimations[0]);
    }

    /**
     * Uses the pager page as the photo index into currentPost; confirmDelete decides whether that
     * photo or the whole post goes.
     */
    private void requestDeleteCurrent() {
        int currentItem = vpPost.getCurrentItem();
        if (currentItem < 0) {
            // 出现异常，当前没有选中图片
            ToastUtil.showToast(getString(R.string.pic_choose_fail));
            return;
        }
        PostBean postBean = currentPost;
        confirmDelete(postBean, currentItem);
    }

    /**
     * The dots are clickable and move the pager to the tapped page. The dot count is set later by
     * updateIndicator.
     */
    private void initIndicator() {
        indicatorNavigator = new CircleIndicatorNavigator(this);
        indicatorNavigator.setNormalCircleColor(Color.parseColor("#8F565859"));
        indicatorNavigator.setSelectedCircleColor(Color.parseColor("#DE07CCC6"));
        indicatorNavigator.setCircleClickListener(new CircleIndicatorNavigator.CircleClickListener() {
            @Override
            public void onClick(int index) {
                vpPost.setCurrentItem(index);
            }
        });
        indicator.setNavigator(indicatorNavigator);
        c_2.a(indicator, vpPost, null);
    }

    /**
     * A missing or empty list still reaches updateEmptyView, which then shows the empty image.
     */
    private void loadPostsFromIntent() {
        ArrayList<PostBean> postBeanArrayList = getIntent().getParcelableArrayListExtra("POST_BEAN_LIST");
        if (postBeanArrayList != null && !postBeanArrayList.isEmpty()) {
            sortByCreateTime(postBeanArrayList);
            postListAdapter.add(postBeanArrayList);
        }
        updateEmptyView();
    }

    /**
     * One click listener serves all row views. Each view carries its PostBean in a view tag keyed
     * by a view id; photo views also carry their position and the preview RecyclerView.
     */
    private void initRecyclerView() {
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        postListAdapter = new PostListAdapter(this, handler);
        postListAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.civ_avatar:

                        // A missing tag makes the tap a no-op.
                        PostBean postBean = (PostBean) v.getTag(R.id.civ_avatar);
                        if (postBean == null) {
                            return;
                        }

                        int userId = postBean.getUserId();
                        ImContactDetailActivity.open(PostListActivity.this, userId);

                        break;
                    case R.id.btn_like:
                    case R.id.ll_like:
                        //点赞
                        Button btnLike = (Button) v.getTag();
                        PostBean likedPostBean = (PostBean) v.getTag(R.id.ll_like);
                        feedbackAction(btnLike, likedPostBean);
                        break;
                    case R.id.btn_comment:
                    case R.id.ll_comment:
                        //评论
                        PostBean commentedPostBean = (PostBean) v.getTag(R.id.ll_comment);
                        if (commentedPostBean == null) {
                            return;
                        }
                        PostCommentActivity.open(PostListActivity.this, commentedPostBean.getPostId());
                        // While the comment screen is open, these events are applied to this list
                        // for any post: comment-count changes, whole-post deletes, photo deletes
                        // and likes. onResume removes the listener on return.
                        EventDispatcher.getInstance().addListener("" + PostListActivity.this, new int[] {EventDispatcher.EventType.COMMENT.ordinal(), EventDispatcher.EventType.POST.ordinal()}, new EventCallback() {
                            @Override
                            public String getName() {
                                return "" + this + "@" + PostListActivity.class;
                            }

                            @Override
                            public void onCallback(int event, long arg0, long arg1, Object o) {
                                LogUtil.d(TAG, "MidadorActivityDataSync event = " + event + ", arg0 = " + arg0 + ", o = " + o);

                                if (event == EventDispatcher.EventType.COMMENT.ordinal()) {
                                    if (arg0 == EventDispatcher.CountAction.TOTAL_COUNT.ordinal()) {
                                        processCommentCountChange(o);
                                    }
                                } else if (event == EventDispatcher.EventType.POST.ordinal()) {
                                    if (arg0 == EventDispatcher.PostAction.DELETE_ALL.ordinal()) {
                                        processDeleteAll(arg1);
                                    } else if (arg0 == EventDispatcher.PostAction.DELETE_PHOTOS.ordinal()) {
                                        processPostDeletePhotos(o);
                                    } else if (arg0 == EventDispatcher.PostAction.SPREAD_THUMB_UP.ordinal()) {
                                        processSpreadThumbUp(o);
                                    }
                                }
                            }
                        });
                        break;

                    case R.id.iv_post:
                        // The tap position, the preview RecyclerView and the post tagged on that
                        // RecyclerView give the photo list and start index for the transition.
                        // currentPost is set afterwards so later delete and share act on this
                        // post.
                        int position = (int) v.getTag(R.id.iv_post);
                        RecyclerView recyclerView = (RecyclerView) v.getTag(R.id.rv_post_preview);
                        PostBean currentPostBean = (PostBean) recyclerView.getTag(R.id.rv_post_preview);
                        //图片预览
                        showPhotoTransition(currentPostBean.getPostPhotos(), recyclerView, position);
                        currentPost = currentPostBean;
                        break;
                    case R.id.ll_map:
                    case R.id.tv_map:
                        //进入地图界面
                        PostBean postBeanMap = (PostBean) v.getTag(R.id.ll_map);
                        // The map gets the whole loaded list plus the tapped post. An empty list
                        // or a missing tag opens nothing.
                        ArrayList<PostBean> dataList = postListAdapter.getData();
                        if (postBeanMap == null || dataList.isEmpty()) {
                            return;
                        }
                        PostMapActivity.open(PostListActivity.this, dataList, postBeanMap);
                        PushManager.getInstance().onEvent(PostListActivity.this, "myPhotoWall", "positioning");
                        break;

                }
            }
        });
        // All item animations have zero duration and change animations are off, so like and count
        // updates redraw rows in place.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        defaultItemAnimator.setAddDuration(0);
        defaultItemAnimator.setChangeDuration(0);
        defaultItemAnimator.setMoveDuration(0);
        defaultItemAnimator.setRemoveDuration(0);
        rvPost.setItemAnimator(defaultItemAnimator);
        // Paging only runs in contact mode. When the scroll state changes and the list cannot
        // scroll further down, the next page is requested with the saved cursor. No request is
        // made while one is in flight or after a short page.
        rvPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!isContactMode) {
                    return;
                }

                if (isLoadingPosts) {
                    return;
                }
                if (!rvPost.canScrollVertically(1)) {
                    // 滚动到底部
                    if (hasMorePosts && nextCursorPostId != null) {
                        requestPosts(nextCursorPostId);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rvPost.setAdapter(postListAdapter);
    }

    /**
     * The reply is handled on the handler's thread, and it is dropped if no request is in flight.
     * A page of exactly 10 posts keeps paging on, with the tenth post's id as cursor. A page of,
     * for example, 7 posts ends paging with the cursor null. A reply that is not a
     * ReqDetailPostsResponse still ends the load.
     */
    private void onReqDetailPostsResponse(int eventID, long arg0, long arg1, Object o) {
        LogUtil.d(TAG, "processReqDetailPostsResponse " + eventID + arg0 + arg1 + o);

        handler.post(new SafeRunnable() {

            @Override
            public void runSafely() {
                // The dialog is dismissed even when the response is then dropped.
                dismissWaitingDialog();

                if (!isLoadingPosts) {
                    return;
                }

                if (o instanceof ReqDetailPostResponse) {
                    List<PostBean> postBeanList = ((ReqDetailPostResponse) o).getPostBeanList();
                    if (postBeanList != null && !postBeanList.isEmpty()) {
                        postListAdapter.add(postBeanList);
                    }

                    // request next
                    if (postBeanList != null && !postBeanList.isEmpty() && postBeanList.size() == 10) {
                        hasMorePosts = true;
                        nextCursorPostId = postBeanList.get(9).getPostId();
                    } else {
                        hasMorePosts = false;
                        nextCursorPostId = null;
                    }
                }

                isLoadingPosts = false;

                updateEmptyView();
            }
        });
    }

    /**
     * Opens in photowall mode with the given posts. No user id extra is set, so nothing is
     * fetched.
     */
    public static void open(Context context, ArrayList<PostBean> postBeanList) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putParcelableArrayListExtra("POST_BEAN_LIST", postBeanList);
        context.startActivity(intent);
    }

    /**
     * Called after every load or delete. It cancels the 10-second timer and hides the no-network
     * view. It then shows either the list or the empty image, depending on whether the adapter has
     * posts.
     */
    private void updateEmptyView() {

        if (handler.hasMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT)) {
            handler.removeMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT);
        }

        llNoNetwork.setVisibility(View.GONE);

        if (postListAdapter.isEmpty()) {
            llPostEmpty.setVisibility(View.VISIBLE); //设置空图
            oslPost.setVisibility(View.GONE);
        } else {
            oslPost.setVisibility(View.VISIBLE);
            llPostEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * isLike 1 adds one like. Any other value, including a missing key that optInt reads as 0,
     * removes one.
     */
    private void processSpreadThumbUp(Object o) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processSpreadThumup");

                JSONObject jsonObject = (JSONObject) o;
                int postId = jsonObject.optInt("postId");

                int isLike = jsonObject.optInt("isLike");

                LogUtil.d(TAG, "postId = " + postId + ", isLike = " + isLike);

                int delta = (isLike == 1 ? 1 : -1);

                postListAdapter.updatePostLikeCountDelta(postId, delta);
            }
        });
    }

    // 解析时间
    private Date parseDate(String date) {
        // Parses from position 0 with the same pattern that sortByCreateTime formats with. A
        // string that does not match yields null rather than an exception.
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.parse(date, pos);
    }

    /**
     * 接收到我们的赞成功消息回调，判断是否需要推送给社区（主页）
     */
    private void onPostFeedbackResponse(int eventID, long ext1, long ext2, Object o) {
        // Only a reply whose flag passes CommonUtils.isUnder10000 and whose feedback is LIKE sends
        // the like notification. Unlike replies and failed replies do nothing.
        LogUtil.d(TAG, "processPostFeedbackResponse " + eventID + ext1 + ext2 + o);

        SendPostFeedbackResponse response = (SendPostFeedbackResponse) o;
        if (CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber()) && response.getFeedback() == PhotoFeedbackBean.LIKE) {
            // 点赞成功，通知服务端推送给社区
            PostCommentCommonLogic.sendLikeNotification(response.getPostId());
        }
    }

    // 排序
    private synchronized void sortByCreateTime(ArrayList<PostBean> postBeanArrayList) {
        // Sorts newest first: the comparator returns 1 when the first post is older, so that post
        // moves behind. For example, posts created at 09:00 and 10:00 end up as 10:00, 09:00.
        // Create times are cut to whole seconds by formatting and parsing them before the
        // comparison.
        Collections.sort(postBeanArrayList, new Comparator<PostBean>() {
            @Override
            public int compare(PostBean postBean, PostBean postBean2) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return parseDate(formatter.format(postBean.getCreateTime())).before(parseDate(formatter.format(postBean2.getCreateTime()))) ? 1 : -1;
            }
        });
    }

    /**
     * Removes the listed photo ids from both the pager and the matching post in the list; an empty
     * array changes nothing.
     */
    private void processPostDeletePhotos(final Object o) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processPostDeletePhotos");

                JSONObject jsonObject = (JSONObject) o;
                int postId = jsonObject.optInt("postId");

                JSONArray jsonArray = jsonObject.optJSONArray("photos");

                LogUtil.d(TAG, "postId = " + postId + ", photos size = " + jsonArray.length());

                if (jsonArray.length() == 0) {
                    return;
                }

                List<Integer> photoIds = JsonIntListParser.parse(jsonArray);

                postPagerAdapter.removePhotoByIds(photoIds);
                postListAdapter.removePhotoByIds(postId, photoIds);
            }
        });
    }

    /**
     * Asks PostManager for up to 10 of this user's posts after the cursor; a null cursor requests
     * the first page. The reply arrives later through postManagerCallback.
     */
    private void requestPosts(Integer nextCursorPostId) {
        isLoadingPosts = true;
        PostManager.self().sendReqDetailPostsRequest(CotteePbPhotoWall.ReqPostTargetType.USER, userId, 10, nextCursorPostId);
    }

    /**
     * Starts a first-page load with the waiting dialog and restarts the 10-second timer. If no
     * reply reaches updateEmptyView in time, NoNetworkHandler shows the retry view. Paging
     * requests made from scrolling set no timer.
     */
    private void refreshPosts() {
        llNoNetwork.setVisibility(View.GONE);
        showWaitingDialog();
        requestPosts(null);
        if (handler.hasMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT)) {
            handler.removeMessages(REQ_DETAIL_POSTS_WAIT_MSG_WHAT);
        }
        handler.sendEmptyMessageDelayed(REQ_DETAIL_POSTS_WAIT_MSG_WHAT, REQ_DETAIL_POSTS_WAIT_TIMEOUT);
    }

    private void sendDeletePost(Integer postId, Integer photoId) {
        PostManager.self().sendDeletePostRequest(postId, photoId);
    }

    private void sendFeedback(Integer postId, boolean isLike) {
        PostManager.self().sendPostFeedbackRequest(postId, isLike ? PhotoFeedbackBean.LIKE : PhotoFeedbackBean.UNLIKE);
    }

    /**
     * Deletion starts only on the positive button. A single photo is deleted only when the post
     * has more than one photo and photoPos is in range; otherwise the photo id sent is null and
     * the whole post goes. Example: with 3 photos on page 1, the photo at index 1 is sent and the
     * indicator is set to 2 dots. With 1 photo, the whole post is sent and the indicator is
     * hidden. The indicator changes before the server replies.
     */
    private void confirmDelete(final PostBean postBean, final Integer photoPos) {
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
        dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        dialogBuilder.setTitle(getString(R.string.post_del_title));
        dialogBuilder.setPositiveButton(getString(R.string.com_affirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                pendingDeletePost = postBean;
                showWaitingDialog();
                // pendingDeletePhoto was cleared by the last reply, so leaving it untouched here
                // means whole-post deletion.
                if (photoPos != null && postBean.getPostPhotos().size() > 1) {
                    if (photoPos < postBean.getPostPhotos().size()) {
                        pendingDeletePhoto = postBean.getPostPhotos().get(photoPos);
                    }
                }
                sendDeletePost(postBean.getPostId(), pendingDeletePhoto != null ? pendingDeletePhoto.getPhotoId() : null);
                dialog.dismiss();
                updateIndicator(postBean.getPostPhotos().size() - 1);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Dots are shown only for two or more photos; a count of 0 or 1 hides the indicator.
     */
    private void updateIndicator(int count) {
        if (count > 1) {
            indicatorNavigator.setCircleCount(count);
            indicatorNavigator.notifyDataSetChanged();
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * The like is toggled locally before the server replies. The button background, the
     * alreadyLike flag and the count (5 becomes 6, or 6 becomes 5) change at once, then the
     * request is sent and the row is redrawn. Liking also plays a 200 ms scale from 0.8 to 1.3.
     */
    private void feedbackAction(Button btnLike, PostBean postBean) {
        LogUtil.d(TAG, "feedbackAction");
        if (postBean.isAlreadyLike()) {
            btnLike.setBackgroundResource(R.mipmap.myphotowall_good_unclick);
            int likesCount = postBean.getLikesCount() - 1;
            postBean.setAlreadyLike(false);
            postBean.setLikesCount(likesCount);
            sendFeedback(postBean.getPostId(), false);
        } else {
            btnLike.setBackgroundResource(R.mipmap.myphotowall_good_click);
            //放大缩小
            ScaleAnimation anim = new ScaleAnimation(0.8f, 1.3f, 0.8f, 1.3f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
            anim.setDuration(200);
            btnLike.startAnimation(anim);
            int likesCount = postBean.getLikesCount() + 1;
            postBean.setAlreadyLike(true);
            postBean.setLikesCount(likesCount);
            sendFeedback(postBean.getPostId(), true);
        }
        postListAdapter.notifyItemChanged(postBean);
    }

    /**
     * A reply with no delete pending is ignored before anything is posted. On success, a pending
     * photo is removed from the post, the list row and the pager; with no pending photo, the
     * preview is left and the whole post is removed. On failure the server message is shown as a
     * toast. Either way the dialog is dismissed, both pending fields are cleared and the empty
     * view is refreshed.
     */
    private void onDeletePostResponse(int eventID, long arg0, long arg1, Object o) {
        LogUtil.d(TAG, "processReqDetailPostsResponse " + eventID + arg0 + arg1 + o);

        if (pendingDeletePost == null) {
            LogUtil.w(TAG, "no del post.");
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (o instanceof DeletePostResponse) {
                    DeletePostResponse response = (DeletePostResponse) o;
                    if (CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber())) {
                        if (pendingDeletePhoto != null) {
                            // The post bean is edited in place and passed back to the list adapter
                            // to redraw its row.
                            pendingDeletePost.getPostPhotos().remove(pendingDeletePhoto);
                            postListAdapter.update(pendingDeletePost);
                            postPagerAdapter.remove(pendingDeletePhoto);
                        } else {
                            if (transitionAnimator != null && !transitionAnimator.isLeaving()) {
                                transitionAnimator.exit(true);
                            }
                            postListAdapter.remove(pendingDeletePost);
                        }
                    } else {
                        ToastUtil.showToast(response.getrMessageBean().getMsg());
                    }
                }
                dismissWaitingDialog();
                pendingDeletePost = null;
                pendingDeletePhoto = null;
                updateEmptyView();
            }
        });
    }

    /**
     * Sets the comment count of the post with that id to the absolute count in the event, not to a
     * delta.
     */
    private void processCommentCountChange(Object o) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processCommentTotalCountChange");

                JSONObject jsonObject = (JSONObject) o;
                int postId = jsonObject.optInt("postId");
                int count = jsonObject.optInt("count");

                LogUtil.d(TAG, "postId = " + postId + ", count = " + count);

                postListAdapter.updatePostCommentCountById(postId, count);
            }
        });
    }

    /**
     * The post id arrives in arg1 as a long and is narrowed to int for the adapter.
     */
    private void processDeleteAll(final long postId) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processPostDeleteAll postId = " + postId);

                postListAdapter.removePostById((int) postId);
            }
        });
    }

    /**
     * Loads the post's photos into the pager and animates from the preview item at position into
     * the matching pager page. The from-tracker returns null for a preview item that has no
     * laid-out holder. As the animation moves, the background and share bar fade with its state.
     * Entering shows them and hides the status bar; leaving hides them and the dots and restores
     * the status bar.
     */
    private void showPhotoTransition(final List<PostPhotoBean> postPhotoBeanList, final RecyclerView recyclerView, final int position) {
        postPagerAdapter.setPostPhotoBeanList(postPhotoBeanList);
        updateIndicator(postPhotoBeanList.size());
        SimpleTracker fromTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int pos) {
                PostContactPreviewAdapter.PostViewHolder viewHolder = (PostContactPreviewAdapter.PostViewHolder) recyclerView.findViewHolderForLayoutPosition(pos);
                return viewHolder == null ? null : viewHolder.getPostView();
            }
        };

        SimpleTracker toTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int pos) {
                return postPagerAdapter.getView(pos);
            }
        };

        transitionAnimator = GestureTransitions.from(recyclerView, fromTracker).into(vpPost, toTracker);
        transitionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float state, boolean isLeaving) {
                vBackground.setAlpha(state);
                flShare.setAlpha(state);
                if (!isLeaving) {
                    vBackground.setVisibility(View.VISIBLE);
                    flShare.setVisibility(View.VISIBLE);
                    disableStatusBar();
                } else {
                    vBackground.setVisibility(View.INVISIBLE);
                    flShare.setVisibility(View.INVISIBLE);
                    indicator.setVisibility(View.GONE);
                    setStatusBarView();
                }

                // The delete button shows on the viewer's own list or on the viewer's own post,
                // re-checked on every position update.
                if ((isContactMode && userId == LoginCredentialManager.getInstance().getUserId()) || (currentPost != null && currentPost.getUserId() == LoginCredentialManager.getInstance().getUserId())) {
                    btnDel.setVisibility(View.VISIBLE);
                } else {
                    btnDel.setVisibility(View.GONE);
                }

            }
        });
        transitionAnimator.enter(position, true);
    }

    /**
     * Shares the currentPost photo at the pager page. Nothing happens if the resized copy is not
     * downloaded yet or its file is missing. The uploader avatar falls back to the default head
     * image when it is not downloaded or cannot be read. The generated image goes to ShareHelper
     * for the channel, and the panel is then closed.
     */
    private void sharePhoto(final String channel) {
        int currentItem = vpPost.getCurrentItem();
        if (currentItem < 0) {
            // 出现异常，当前没有选中图片
            ToastUtil.showToast(getString(R.string.pic_choose_fail));
            return;
        }
        final PostBean postBean = currentPost;
        String photoFileName = postBean.getPostPhotos().get(currentItem).getPhotoFileName();
        // The same processing key must be used to check for the local file and to fetch it.
        if (!TransferManager.getInstance().isLocalFileDownloaded(photoFileName, "image/resize,m_lfit,w_1080,h_1080")) {
            return;
        }

        String photoPath = null;
        try {
            photoPath = TransferManager.getInstance().getLocalFile(photoFileName, "image/resize,m_lfit,w_1080,h_1080").getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + null);
            return;
        }

        String fileName = postBean.getUploadUserAvatar();
        Bitmap bitmap;
        if (TransferManager.getInstance().isLocalFileDownloaded(fileName, "image/resize,m_fill,w_256,h_256")) {
            try {
                bitmap = ImageShrinker.decodeFile(TransferManager.getInstance().getLocalFile(fileName, "image/resize,m_fill,w_256,h_256").getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + fileName);
                bitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            }
        } else {
            bitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
        }

        ShareResource shareResource = new ShareResource(photoPath, postBean.getNickName(), bitmap, postBean.getPostLocation());
        new ShareImageGenerator(this).generate(shareResource, new ShareImageGenerator.Callback() {
            @Override
            public void onShareGenerated(Bitmap bitmap) {
                ShareHelper.share(PostListActivity.this, channel, bitmap);
                hideSharePanel();
            }
        });
    }

    /**
     * Runs only when the refresh timer expires before updateEmptyView cancels it. It hides the
     * list and the empty image and shows the no-network view, whose tap calls refreshPosts.
     */
    private class NoNetworkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQ_DETAIL_POSTS_WAIT_MSG_WHAT) {
                llPostEmpty.setVisibility(View.GONE);
                oslPost.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    }
}
