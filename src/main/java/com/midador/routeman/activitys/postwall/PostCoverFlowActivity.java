/*
 * Shows one photo-wall post and the posts around it, first as a cover-flow carousel and then,
 * after a card is tapped, as a full-screen pager, with a shared-image transition between the two.
 * The post from the intent seeds postList, which both adapters display. Two first PostManager
 * requests ask for ten posts in each direction, and their responses are merged into postList.
 * Pulling the header or footer of either view asks for ten more from whichever end the selected
 * post sits at. Cover downloads and list scans run on a background HandlerThread, view refreshes
 * are coalesced through uiHandler messages, and displayMode (0 carousel, 1 pager) decides which
 * view each pass targets.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.rb.ReqAroundPostsResponse;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.comment.PostCommentCommonLogic;
import com.midador.routeman.activitys.comment.PostQuickCommentActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.postwall.adapter.PostPagerAdapter;
import com.midador.routeman.activitys.postwall.adapter.PostRecyclerAdapter;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.module.event.EventDispatcher;
import com.midador.routeman.module.thirdparty.ShareHelper;
import com.midador.routeman.module.thirdparty.ShareImageGenerator;
import com.midador.routeman.module.thirdparty.ShareResource;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.i.c.PullDirection;
import com.midador.routeman.widgets.i.d.ArrowRefreshHeader;
import com.midador.routeman.widgets.routemanloaddetail.horizontal.HorizontalSmoothRefreshLayout;
import com.midador.routeman.widgets.routemanloaddetail.utils.OnRefreshListener;
import com.midador.routeman.widgets.routemanloaddetail.utils.SmoothRefreshLayout;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.recycler.coverflow.recyclercoverflow.CoverFlowLayoutManger;
import com.recycler.coverflow.recyclercoverflow.RecyclerCoverFlow;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The ParallaxBack annotation with edge TOP attaches the library's swipe-back gesture to the top
 * edge of the screen.
 */
@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class PostCoverFlowActivity extends BaseActivity {
    /**
     * Debug-only dump of one post's id, cover file name and creation time; it returns at once when
     * debug logging is off, so no string is built then, and a non-null post must have a non-null
     * cover.
     */
    public static void __printPostBean(PostBean post, String reason) {
        if (!LogUtil.isDebugOn()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("__printPostBean reason = " + reason + " \n");
        if (post != null) {
            sb.append(String.format("<%s> | %s | %s |\n",
                    "" + post.getPostId(),
                    post.getCover().getPhotoFileName(),
                    "" + post.getCreateTime()));
        } else {
            sb.append("Post is NULL\n");
        }
        sb.append("==============================");

        LogUtil.d(TAG, sb.toString());
    }

    /**
     * Log tag shared by every log call here, including the static helpers.
     */
    static final String TAG = "RouteMan_" + PostCoverFlowActivity.class.getSimpleName();

    /**
     * Reports the same layout that onCreate also passes to setContentView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_coverflow;
    }

    /**
     * Carousel adapter built in initRecyclerView over postList; most position lookups for
     * selectedPost go through it.
     */
    PostRecyclerAdapter recyclerAdapter;

    private LinearLayout shareLayout;
    private LinearLayout nullClickArea;
    private LinearLayout shareButtonsLayout;
    private ImageButton shareCircleButton,shareWechatButton,shareWeiboButton;
    private TextView wechatLabel,circleLabel,weiboLabel;
    private ImageButton sharePhotoButton;
    private FrameLayout sharePhotoContainer;
    private Title title;

    /**
     * Carousel view, its cover-flow layout manager and the pull-to-load layout around it; all
     * three are set in initRecyclerView.
     */
    private RecyclerCoverFlow coverFlowRecycler;
    private CoverFlowLayoutManger coverFlowLayoutManager;
    private HorizontalSmoothRefreshLayout coverFlowRefreshLayout;

    private ViewPager viewPager;
    private PostPagerAdapter pagerAdapter;
    private HorizontalSmoothRefreshLayout pagerRefreshLayout;

    /**
     * Drives the enter and exit animation between a carousel card and the matching pager page; set
     * up in initTransitions once both views exist.
     */
    private ViewsTransitionAnimator<Integer> transitionAnimator;

    /**
     * Search radius sent with every around-posts request; read from the intent and raised to at
     * least 500 in onCreate.
     */
    private double requestRadius;
    private View backgroundView;
    private ImageButton closeButton;
    private View personalInfoView;
    private CircleImageView avatarView;
    private TextView distanceView, locationView;
    private TextView descriptionView;
    private TextView timeView;
    private TextView usernameView;
    private TextView viewsView;
    private TextView likeCountView;
    private ImageView likeIcon;
    private FrameLayout statusContainer;
    private ImageView commentIcon;
    private TextView commentCountView;
    private FrameLayout userInfoContainer;
    private RelativeLayout likeContainer;

    private ImageView switchView;


    private FrameLayout pagerBackContainer;
    private View addressView;
    private ImageButton pagerBackButton;
    ImageButton pagerLikeButton;

    /**
     * Posts in display order, handed to both adapters. onCreate seeds it with the intent's post,
     * forward responses append to it and backward responses insert at its front.
     */
    private List<PostBean> postList = new ArrayList<>(); // 当前内的post

    /**
     * Selected item.
     */
    PostBean selectedPost = null;

    /**
     * Main-thread handler created in onCreate; it receives the two update message codes and runs
     * every posted runnable that touches views.
     */
    Handler uiHandler = null;

    /**
     * Set when the user pulls a refresh header or footer; cleared only when a short response adds
     * nothing, which is also when the no-more toast shows.
     */
    private boolean loadingMore = false;

    /**
     * Non-null while registered with PostManager; initPostManagerCallbacks uses it as its
     * already-registered guard and __uninitPostManagerListener clears it.
     */
    private EventCallback postCallback = null;
    /**
     * Runs on handlerThread's looper: download starts, adjacent-post scans and load-more checks
     * are posted here, off the main thread.
     */
    private Handler workHandler = null;
    private HandlerThread handlerThread = null;

    /**
     * Message codes for uiHandler; the scheduling helpers drop any pending message with the same
     * code first, so bursts collapse into one update.
     */
    private static final int UPDATE_RECYCLE_VIEW = 0x43;
    private static final int UPDATE_VIEWPAGER_VIEW = 0x44;

    /**
     * 0.0 while the carousel is showing, 1.0 in the pager; applyImageAnimationState only assigns
     * it when the transition reaches exactly 0 or 1, so frames in between never set it.
     */
    float displayMode = 0.0f;

    /**
     * From the intent; forwarded to every around-posts request and the only condition for showing
     * the list switch button.
     */
    private Boolean onlyContactPost = false;
    /**
     * LEFT after the start header is pulled, RIGHT after the end footer; calculateNewPosition and
     * setPagerScroll read it to step one item toward the new posts, and setPagerScroll resets it
     * to DEFAULT.
     */
    private PullDirection slideDirection = PullDirection.DEFAULT;
    private int userId = -1;
    /**
     * Last ViewPager scroll state; any state other than idle makes updateViewPagerAll defer
     * itself.
     */
    private int pagerScrollState = 0;

    /**
     * closeDuration is also the carousel refresh view's close time; the load-more check after a
     * carousel pull waits closeDuration + refreshDelay = 850 ms so it starts after that view has
     * closed.
     */
    private int closeDuration = 800;
    private int refreshDelay = 50;

    /**
     * Limits replaceSelectedPost to a single swap, the first time a response contains a listed
     * post.
     */
    private boolean hasMergedPosts = false;

    /**
     * Routes share-menu clicks: each platform button shares the current pager image and logs an
     * analytics event, while the close button and the dimmed empty area both just hide the menu.
     */
    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_circle:
                shareToPlatform(WechatMoments.NAME);
                PushManager.getInstance().onEvent(this, "shareMoments");
                break;
            case R.id.btn_closeShare:
            case R.id.ll_null:
                hideShareMenu();
                break;

            case R.id.ibtn_wechat:
                shareToPlatform(Wechat.NAME);
                PushManager.getInstance().onEvent(this, "shareWechat");
                break;
            case R.id.ibtn_weibo:
                shareToPlatform(SinaWeibo.NAME);
                PushManager.getInstance().onEvent(this, "shareWeibo");

                break;
            default:
                break;
        }
    }



    /**
     * Sends two first requests around the intent's post, one with the forward flag true and one
     * false, ten posts each. Replies come back as event 290 and are merged by
     * processAroundPostsResponse. selectedPost must already be set, so onCreate calls this only
     * after reading the intent.
     */
    public void __firstSendReqAroundPostsRequest() {
        LogUtil.d(TAG, "__firstSendReqAroundPostsRequest");
        PostManager.self().sendReqAroundPostsRequest(
                selectedPost.getPostId(),
                selectedPost.getPostGps(),
                true,
                10,
                requestRadius,
                onlyContactPost,
                true // first
        );
        PostManager.self().sendReqAroundPostsRequest(
                selectedPost.getPostId(),
                selectedPost.getPostGps(),
                false,
                10,
                requestRadius,
                onlyContactPost,
                true // first
        );
    }

    /**
     * Order matters: both handlers exist before anything posts to them, selectedPost is read
     * before it is logged or bound, postList is seeded before the adapters are built over it, the
     * transition needs both carousel and pager, and callbacks are registered before the first
     * requests so a listener is in place for the replies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_coverflow);
        setDblClickEnabled(true);
        // A dedicated HandlerThread gives workHandler a background looper; onDestroy quits it.
        handlerThread = new HandlerThread(PostCoverFlowActivity.class.getName());
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());

        // A no-argument Handler binds to the calling thread's looper, the main thread here; for
        // the pager message, arg1 is handed to updateViewPagerAll as its action.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_RECYCLE_VIEW:
                        updateRecyclerViewBySelected();
                        break;
                    case UPDATE_VIEWPAGER_VIEW:
                        updateViewPagerAll(msg.arg1);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        initTitle();

        Intent intent = getIntent();
        // The post arrives as a Parcelable keyed by PostBean's simple class name; the log below
        // and the first requests dereference it, so the intent has to carry it.
        selectedPost = intent.getParcelableExtra(PostBean.class.getSimpleName());
        onlyContactPost = intent.getBooleanExtra("IS_ONLY_CONTACT_POST", false);
        requestRadius = intent.getDoubleExtra("REQUEST_RADIUS", 0);
        // Radius floor: a missing extra (0) or a value of 300 becomes 500, while 1200 passes
        // through unchanged.
        if (requestRadius < 500) {
            requestRadius = 500;
        }
        LogUtil.d(TAG, "select post id: "
                + selectedPost.getPostId()
                + ", is only contact post: "
                + onlyContactPost
                + ", radius: "
                + requestRadius);

        TextView viewText = (TextView) findViewById(R.id.tv_photo_view);
        TextView usernameText = (TextView) findViewById(R.id.tv_photo_username);
        TextView likeText = (TextView) findViewById(R.id.tv_photo_like);
        TextView dateText = (TextView) findViewById(R.id.tv_photo_date);
        LinearLayout likeLayout = (LinearLayout) findViewById(R.id.ll_photo_like);
        pagerLikeButton = (ImageButton) findViewById(R.id.imgbtn_photo_like);
        CircleImageView userImg = (CircleImageView) findViewById(R.id.civ_photo_useravatar);

        addressView = findViewById(R.id.ll_address);
        personalInfoView = findViewById(R.id.ll_personalInfo);
        LinearLayout descriptionLayout = (LinearLayout) findViewById(R.id.ll_post_description);
        TextView descriptionText = (TextView) findViewById(R.id.tv_post_description);

        // Looks up the overlay views and registers the EventDispatcher listener; this has to come
        // before anything calls bindPostInfo.
        initPostViews();

        // The back container and its button both leave the pager through the exit transition; the
        // button just forwards its click to the container.
        pagerBackContainer = (FrameLayout) findViewById(R.id.btn_viewpager_back_container);
        pagerBackContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRecyclerAndPager(false, -1);
            }
        });
        pagerBackButton = (ImageButton) findViewById(R.id.btn_viewpager_back);
        pagerBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerBackContainer.callOnClick();
            }
        });

        sharePhotoContainer = (FrameLayout) findViewById(R.id.btn_share_photo_container);

        shareLayout = (LinearLayout) findViewById(R.id.layout_photoWallShare);
        nullClickArea = (LinearLayout) findViewById(R.id.ll_null);
        shareButtonsLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareCircleButton = (ImageButton) findViewById(R.id.ibtn_circle);
        shareWechatButton = (ImageButton) findViewById(R.id.ibtn_wechat);
        shareWeiboButton = (ImageButton) findViewById(R.id.ibtn_weibo);

        wechatLabel = (TextView) findViewById(R.id.tv_weichat);
        circleLabel = (TextView) findViewById(R.id.tv_circle);
        weiboLabel = (TextView) findViewById(R.id.tv_weibo);
        // Tapping the share container or its button makes the share layout visible and plays the
        // slide-in chain.
        sharePhotoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenuFrom(v);
            }
        });
        sharePhotoButton = (ImageButton) findViewById(R.id.btn_share_photo);
        sharePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhotoContainer.callOnClick();
            }
        });

        TextView locationText = (TextView) findViewById(R.id.tv_photo_location);


        // Until responses arrive, the intent's post is the only item; adding it before the
        // adapters are created makes it their first card.
        postList.add(selectedPost);
        initRecyclerView();
        initViewPager();
        initTransitions();
        // Starts the selected cover download right away, before the neighbour scan is queued on
        // the work thread.
        downloadPost(selectedPost);

        backgroundView = findViewById(R.id.recycler_full_background);

        closeButton = (ImageButton) findViewById(R.id.btn_cover_flow_recycler_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registers a transfer pool under this activity's string form as trace id; the same id
        // tags every download here, and onDestroy releases it.
        TransferManager.getInstance().configThreadPool("" + this, 1, 10);
        // Registration comes before the first requests so their replies find a listener.
        initPostManagerCallbacks();
        __firstSendReqAroundPostsRequest();
        downloadAdjacentPosts(selectedPost);
        setStatusBarView();
        initSwitchButton();
        PushManager.getInstance().onPageStart("photoWallPage_viewPost");
    }

    /**
     * Undoes onCreate's registrations with PostManager, TransferManager, EventDispatcher and
     * analytics, then quits the work thread; HandlerThread.quit discards messages still queued on
     * it.
     */
    @Override
    protected void onDestroy() {
        __uninitPostManagerListener();
        TransferManager.getInstance().releaseActionsByTraceId("" + this);
        PushManager.getInstance().onPageEnd("photoWallPage_viewPost");

        EventDispatcher.getInstance().removeListener("" + this);
        handlerThread.quit();
        super.onDestroy();
    }

    /**
     * Back closes the topmost layer: the share menu first, then the pager, and only then the
     * activity; the key event is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (shareLayout.getVisibility() == View.VISIBLE) {
                hideShareMenu();
            }
            else if (pagerBackContainer.getVisibility() == View.VISIBLE) {
                switchRecyclerAndPager(false, -1);
            }
            else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregistering here and registering again in onResume means around-posts and feedback replies
     * that arrive while paused are not handled.
     */
    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        __uninitPostManagerListener();
        super.onPause();
    }

    /**
     * onCreate has already registered, so the first onResume meets the postCallback guard and does
     * nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPostManagerCallbacks();
    }

    /**
     * Removes every PostManager callback under this trace id and clears postCallback, so the next
     * initPostManagerCallbacks registers again.
     */
    public void __uninitPostManagerListener() {
        PostManager.self().removeGuestCallbackByTraceId("" + this);
        postCallback = null;
    }

    /**
     * Swaps the address row and the personal info row with exit and enter animations; when the
     * address row is visible it wins, and when neither is visible nothing changes.
     */
    public void toggleCoverDetails() {
        if (addressView.getVisibility() == View.VISIBLE) {
            addressView.setVisibility(View.INVISIBLE);
            addressView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            personalInfoView.setVisibility(View.VISIBLE);
            personalInfoView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        }
        else if (personalInfoView.getVisibility() == View.VISIBLE) {
            personalInfoView.setVisibility(View.INVISIBLE);
            personalInfoView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            addressView.setVisibility(View.VISIBLE);
            addressView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        }
    }

    /**
     * Hides both the user info and status containers if either one is showing, otherwise shows
     * both, each with the matching dialog animation.
     */
    public void toggleCoverDetailsNew() {
        if (userInfoContainer.getVisibility() == View.VISIBLE
                || statusContainer.getVisibility() == View.VISIBLE) {
            userInfoContainer.setVisibility(View.INVISIBLE);
            statusContainer.setVisibility(View.INVISIBLE);
            userInfoContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            statusContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
        }
        else {
            userInfoContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.VISIBLE);
            userInfoContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
            statusContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        }
    }

    /**
     * Counts a view at most once per post object, and only once its full-size cover file is on
     * disk; a post opened before its image arrives gets another chance on the next page selection
     * or pager entry. A counted view bumps the local count, marks the post, refreshes the carousel
     * after 350 ms and sends VIEW feedback.
     */
    private void increaseViewCount(PostBean post) {
        LogUtil.d(TAG, "__increaseViewCount id = " + post.getPostId() + ", isLocallyViewed = "+ post.isLocallyViewed());
        if (post.isLocallyViewed()) {
            return;
        }

        if (TransferManager.getInstance().isLocalFileDownloaded(post.getCover().getPhotoFileName(),
                "image/resize,m_lfit,w_1080,h_1080")) {
            if (!post.isLocallyViewed()) {
                post.setViewsCount(post.getViewsCount() + 1);
                post.setLocallyViewed(true);
            }
            scheduleRecyclerUpdate(350);
            PostManager.self().sendPostFeedbackRequest(post.getPostId(),
                    PhotoFeedbackBean.VIEW);
        }
    }

    /**
     * Fills the overlay from one post and rebinds the like and avatar listeners to it, so those
     * listeners act on the post bound last; a null or empty description hides its view.
     */
    private void bindPostInfo(final PostBean post) {
        // 用户变化了 metadata view
        if (userId != post.getUserId()) {
            userId = post.getUserId();
        }

        if (post.isAlreadyLike()) {
            likeIcon.setImageResource(R.mipmap.story_like_mark);
        }
        else {
            likeIcon.setImageResource(R.mipmap.story_like);
        }

        bindLikeClick(post);

        AvatarLoader.getInstance().loadAvatar(this, avatarView, post, uiHandler);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                ImContactDetailActivity.open(PostCoverFlowActivity.this, post.getUserId());
            }
        });
        // formatDistance returns metres, kilometres or the unknown string, from the post's
        // coordinate and the last known device position.
        distanceView.setText(formatDistance(post.getPostGps()));
        locationView.setText(post.getPostLocation());
        commentCountView.setText("" + post.getCommentsCount());
        String description = post.getPostDescription();
        if (description == null || description.isEmpty()) {
            descriptionView.setVisibility(TextView.GONE);
        } else {
            descriptionView.setVisibility(TextView.VISIBLE);
            descriptionView.setText(description);
        }
        timeView.setText(CommonUtils.formatRelativeTime(post.getCreateTime()));
        usernameView.setText(post.getNickName());
        viewsView.setText("" + post.getViewsCount());
        likeCountView.setText("" + post.getLikesCount());
    }

    /**
     * Toggles the like locally before the LIKE or UNLIKE feedback is sent: icon, flag and count
     * change at once, and a like also plays a 200 ms 0.8-to-1.3 scale on the container. The icon
     * and the container share one listener. Afterwards the carousel is refreshed immediately and
     * selectedPost is rebound, which redraws the like count.
     */
    private void bindLikeClick(final PostBean post) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isAlreadyLike()) {
                    likeIcon.setImageResource(R.mipmap.story_like);
                    int likeCount = post.getLikesCount() - 1;
                    post.setAlreadyLike(false);
                    post.setLikesCount(likeCount);
                    PostManager.self().sendPostFeedbackRequest(post.getPostId(),
                            PhotoFeedbackBean.UNLIKE);
                } else {
                    likeIcon.setImageResource(R.mipmap.story_like_mark);
                    ScaleAnimation translateAnimation = new ScaleAnimation(0.8f, 1.3f, 0.8f, 1.3f,
                            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                    translateAnimation.setDuration(200);
                    likeContainer.startAnimation(translateAnimation);

                    int likeCount = post.getLikesCount() + 1;
                    post.setAlreadyLike(true);
                    post.setLikesCount(likeCount);
                    PostManager.self().sendPostFeedbackRequest(post.getPostId(),
                            PhotoFeedbackBean.LIKE);
                }
                scheduleRecyclerUpdate(0);
                refreshPostInfo(selectedPost);
            }
        };
        likeIcon.setOnClickListener(onClickListener);
        likeContainer.setOnClickListener(onClickListener);
    }

    /**
     * Registers one callback for event types 290 and 292 under this trace id: 292 goes to
     * handleFeedbackResponse and 290 to processAroundPostsResponse. The postCallback guard makes
     * repeated calls, such as onCreate followed by onResume, register once.
     */
    private void initPostManagerCallbacks() {
        LogUtil.d(TAG, "__initPostManagerCallbacks");
        if (postCallback != null) {
            LogUtil.d(TAG, "already init");
            return;
        }

        postCallback = new EventCallback() {
            @Override public String getName() {
                return this + "@" + PostCoverFlowActivity.this;
            }

            @Override public void onCallback(int eventType, long arg0, long arg1, Object o) {
                switch (eventType) {
                    case 292:
                        LogUtil.d(TAG, "SEND_POST_FEEDBACK_RESPONSE");
                        handleFeedbackResponse(o);
                        break;
                    case 290:
                        processAroundPostsResponse(eventType, arg0, arg1, o);
                        break;
                    default:
                        break;
                }
            }
        };

        PostManager.self().addGuestCallback("" + this,
                new int[] {
                        290,
                        292
                },
                postCallback);
    }

    /**
     * Sets up the carousel's pull-to-load layout and the cover-flow RecyclerView. A header or
     * footer pull closes at once and later asks for more posts; a tap opens the pager at the
     * tapped position, and a scroll selection rebinds the overlay.
     */
    private void initRecyclerView() {
        LogUtil.d(TAG, "__initRecyclerView");
        coverFlowRefreshLayout = (HorizontalSmoothRefreshLayout) findViewById(R.id.cover_flow_smooth_refresh);

        // Uses a blurred copy of the screenshot from the intent as the backdrop when a path is
        // given.
        setBackgroundImage(coverFlowRefreshLayout);
        coverFlowRefreshLayout.setHeaderView(new ArrowRefreshHeader(this, 0));
        coverFlowRefreshLayout.setFooterView(new ArrowRefreshHeader(this, 1));
        coverFlowRefreshLayout.setDisableLoadMore(false);
        coverFlowRefreshLayout.setEnableKeepRefreshView(true);
        coverFlowRefreshLayout.setDisableWhenAnotherDirectionMove(true);
        coverFlowRefreshLayout.setEnableAutoLoadMore(true);
        coverFlowRefreshLayout.setOnLoadMoreScrollCallback(new SmoothRefreshLayout.OnLoadMoreScrollCallback() {
            @Override
            public void onScroll(View content, float offset) {
                LogUtil.d(TAG, "onScroll delta = " + offset
                        + ", loading more = " + coverFlowRefreshLayout.isLoadingMore()
                        + ", isrefreshing = " + coverFlowRefreshLayout.isRefreshing());
            }
        });
        coverFlowRefreshLayout.setDurationToClose(closeDuration);

        coverFlowRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                LogUtil.d(TAG, "Recycle onRefreshBegin isRefresh = " + isRefresh);
                // isRefresh true is the start header (LEFT), false the end footer (RIGHT). The
                // direction only sets the one-item step after the merge; which end is requested is
                // decided by the selected post's index in checkAndRequestMoreItems.
                loadingMore = true;
                if (isRefresh) {
                    slideDirection = PullDirection.LEFT;
                } else {
                    slideDirection = PullDirection.RIGHT;
                }
                // The indicator closes right away instead of waiting for the reply; the request is
                // delayed by closeDuration + refreshDelay so it begins after that close animation
                // has run.
                coverFlowRefreshLayout.refreshComplete();

                LogUtil.d(TAG, "onRefreshBegin refreshComplete = " + isRefresh);
                uiHandler.postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        checkAndRequestMoreItems(selectedPost);
                    }
                }, closeDuration+refreshDelay);
            }
        });

        coverFlowRecycler = (RecyclerCoverFlow) findViewById(R.id.cover_flow_recycler);
        recyclerAdapter = new PostRecyclerAdapter(this,
                coverFlowRecycler,
                new PostRecyclerAdapter.OnLikeBtnClicked() {
                    @Override
                    public void onClick(View v, final PostBean bean) {
                        // Unliking takes effect at once, while liking waits for the 100 ms scale
                        // animation to end before changing the flag and count and sending
                        // feedback. Both paths then refresh the carousel and rebind selectedPost,
                        // which may differ from the clicked bean.
                        if (bean.isAlreadyLike()) {
                            int likeCount = bean.getLikesCount() - 1;
                            bean.setAlreadyLike(false);
                            bean.setLikesCount(likeCount);
                            PostManager.self().sendPostFeedbackRequest(bean.getPostId(),
                                    PhotoFeedbackBean.UNLIKE);
                            scheduleRecyclerUpdate(0);
                            refreshPostInfo(selectedPost);
                        } else {
                            ScaleAnimation translateAnimation = new ScaleAnimation(0.8f, 1.3f, 0.8f, 1.3f,
                                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
                            translateAnimation.setDuration(100);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    int likeCount = bean.getLikesCount() + 1;
                                    bean.setAlreadyLike(true);
                                    bean.setLikesCount(likeCount);
                                    PostManager.self().sendPostFeedbackRequest(bean.getPostId(),
                                            PhotoFeedbackBean.LIKE);
                                    scheduleRecyclerUpdate(0);
                                    refreshPostInfo(selectedPost);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            v.startAnimation(translateAnimation);
                            // The analytics event is logged for likes only.
                            PushManager.getInstance().onEvent(PostCoverFlowActivity.this, "photoWallPage_like");
                        }
                    }
                },
                new PostRecyclerAdapter.OnItemClicked() {
                    @Override
                    public void onClick(int position) {
                        // With no selected post the tap is only logged. Otherwise, a tap on a card
                        // other than the selected one makes that card selectedPost before the
                        // pager opens at its position.
                        if (selectedPost == null) {
                            printPostBeanList(pagerAdapter.getPostBeanList(), "OnItemClicked Pager NULL post at position = " + position);
                        } else {
                            int selectedIndex = recyclerAdapter.getPositionByItem(selectedPost);
                            if (selectedIndex != position) {
                                selectedPost = recyclerAdapter.getItemByPosition(position);
                                printPostBeanList(recyclerAdapter.getPostBeanList(),
                                        String.format("OnItemClicked selectedIndex %s != position %s (Recycler)",
                                                "" + selectedIndex,
                                                "" + position));
                                printPostBeanList(pagerAdapter.getPostBeanList(),
                                        String.format("OnItemClicked selectedIndex %s != position %s (Pager)",
                                                "" + selectedIndex,
                                                "" + position));
                            }
                            switchRecyclerAndPager(true, position);
                        }
                    }
                }, postList);
        coverFlowRecycler.setAdapter(recyclerAdapter);
        coverFlowRecycler.setHasFixedSize(true);
        // Zero change duration and no change animations keep notifyItemChanged from cross-fading
        // cards on every progress or count refresh.
        coverFlowRecycler.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) coverFlowRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Carousel selection goes through onRecyclerItemSelected, which ignores it while the pager
        // is showing.
        coverFlowRecycler.setOnItemSelectedListener(new CoverFlowLayoutManger.d() {
            @Override
            public void onItemSelected(int position) {
                onRecyclerItemSelected(position);
            }
        });
        // The layout manager is taken from the RecyclerCoverFlow and is used to jump to a position
        // without animation.
        coverFlowLayoutManager = (CoverFlowLayoutManger) coverFlowRecycler.getLayoutManager();
    }

    /**
     * Links carousel and pager for the shared-image transition. Each tracker maps an adapter
     * position to the image view to animate, and the carousel tracker returns null when no holder
     * is laid out at that position. Each frame's state, from 0 to 1, goes to
     * applyImageAnimationState.
     */
    private void initTransitions() {
        SimpleTracker recyclerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclerView.ViewHolder holder = coverFlowRecycler.findViewHolderForLayoutPosition(position);
                return holder == null ? null : recyclerAdapter.getImageView(holder);
            }
        };

        SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                return pagerAdapter.getView(position);
            }
        };

        transitionAnimator = GestureTransitions.from(coverFlowRecycler, recyclerTracker)
                .into(viewPager, pagerTracker);

        transitionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float state, boolean isLeaving) {
                applyImageAnimationState(state);
            }
        });
    }

    /**
     * Sets up the pager's pull-to-load layout and the ViewPager over the same postList; unlike the
     * carousel, a pull here checks for more posts immediately, without the close delay.
     */
    private void initViewPager() {
        LogUtil.d(TAG, "__initViewPager");
        pagerRefreshLayout = (HorizontalSmoothRefreshLayout) findViewById(R.id.vp_smooth_refresh);
        pagerRefreshLayout.setDisableLoadMore(false);
        pagerRefreshLayout.setEnableKeepRefreshView(true);
        pagerRefreshLayout.setDisableWhenAnotherDirectionMove(true);
        pagerRefreshLayout.setEnableAutoLoadMore(true);
        pagerRefreshLayout.setHeaderView(new ArrowRefreshHeader(this, 0));
        pagerRefreshLayout.setFooterView(new ArrowRefreshHeader(this, 1));

        pagerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                LogUtil.d(TAG, "Pager onRefreshBegin isRefresh = " + isRefresh);
                loadingMore = true;
                if (isRefresh) {
                    slideDirection = PullDirection.LEFT;
                } else {
                    slideDirection = PullDirection.RIGHT;
                }
                pagerRefreshLayout.refreshComplete();

                checkAndRequestMoreItems(selectedPost);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.recycler_pager);
        // Keeps two pages built on each side of the current one, so neighbouring images are ready
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PostPagerAdapter(this, viewPager, postList, uiHandler);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));
        pagerAdapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageSelectedHandle(position);
            }

            // Only the state is recorded; updateViewPagerAll uses it to avoid swapping data in the
            // middle of a swipe.
            @Override public void onPageScrollStateChanged(int state) {
                pagerScrollState = state;
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        LogUtil.d(TAG, "<D> onPageScrollStateChanged ViewPager.SCROLL_STATE_IDLE");
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        LogUtil.d(TAG, "<D> onPageScrollStateChanged ViewPager.SCROLL_STATE_DRAGGING");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtil.d(TAG, "<D> onPageScrollStateChanged ViewPager.SCROLL_STATE_SETTLING");

                        break;
                }
            }
        });
    }

    /**
     * Clears the dim background, then chains 80 ms slides 350 px downward: the wechat item, then
     * circle, then weibo, each hiding its button and label before starting the next. After weibo,
     * the button row slides down and the whole share layout is hidden.
     */
    private void hideShareMenu() {
        nullClickArea.setBackgroundColor(Color.parseColor("#00000000"));
        TranslateAnimation[] animations = new TranslateAnimation[4];
        for (int i = 0; i < 4; i++){
            animations[i] = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,350);
            animations[i].setDuration(80);
        }
        shareWechatButton.startAnimation(animations[0]);
        animations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareWechatButton.setVisibility(View.GONE);
                wechatLabel.setVisibility(View.GONE);
                shareWechatButton.clearAnimation();
                wechatLabel.clearAnimation();
                shareCircleButton.startAnimation(animations[1]);
                circleLabel.startAnimation(animations[1]);
            }
        });
        animations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareCircleButton.setVisibility(View.GONE);
                circleLabel.setVisibility(View.GONE);
                shareCircleButton.clearAnimation();
                circleLabel.clearAnimation();
                shareWeiboButton.startAnimation(animations[2]);
                weiboLabel.startAnimation(animations[2]);
            }
        });
        animations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareWeiboButton.setVisibility(View.GONE);
                weiboLabel.setVisibility(View.GONE);
                shareWeiboButton.clearAnimation();
                weiboLabel.clearAnimation();
                shareButtonsLayout.startAnimation(animations[3]);
                shareLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shown only in contact-post mode; a tap opens PostListActivity with a separate ArrayList
     * holding the current posts.
     */
    private void initSwitchButton() {
        if (!onlyContactPost) {
            return;
        }

        switchView = (ImageView) findViewById(R.id.iv_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PostBean> modifyList = new ArrayList<PostBean>(postList);
                PostListActivity.open(PostCoverFlowActivity.this, modifyList);
            }
        });
    }

    /**
     * Looks up the overlay views used by bindPostInfo and wires the comment icon to the
     * quick-comment screen for selectedPost, doing nothing when it is null. It also subscribes to
     * comment and post events under this activity's trace id, which onDestroy removes.
     */
    private void initPostViews() {
        avatarView       = (CircleImageView) findViewById(R.id.civ_story_avatar);
        distanceView     = (TextView) findViewById(R.id.tv_story_distances);
        locationView     = (TextView) findViewById(R.id.tv_story_address);
        descriptionView  = (TextView) findViewById(R.id.tv_story_description);
        timeView         = (TextView) findViewById(R.id.tv_story_time);
        usernameView     = (TextView) findViewById(R.id.tv_story_uesername);
        viewsView        = (TextView) findViewById(R.id.tv_view);
        likeCountView    = (TextView) findViewById(R.id.tv_like);
        likeIcon         = (ImageView) findViewById(R.id.iv_like);
        statusContainer  = (FrameLayout) findViewById(R.id.fl_story_status);
        userInfoContainer= (FrameLayout) findViewById(R.id.fl_story_userinfo);
        commentIcon      = (ImageView) findViewById(R.id.iv_comment);
        likeContainer    = (RelativeLayout) findViewById(R.id.rl_like);

        commentCountView = (TextView) findViewById(R.id.tv_comment);
        commentIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBean post = selectedPost;
                if (post == null) {
                    return;
                }

                PostQuickCommentActivity.open(PostCoverFlowActivity.this, post.getPostId());
            }
        });

        EventDispatcher.getInstance().addListener("" + this,
                new int[]{
                        EventDispatcher.EventType.COMMENT.ordinal(),
                        EventDispatcher.EventType.POST.ordinal()
                },
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + "@" + PostCoverFlowActivity.this;
                    }

                    @Override
                    public void onCallback(int event, long arg0, long arg1, Object o) {
                        LogUtil.d(TAG, "MidadorActivityDataSync event = " + event
                                + ", arg0 = " + arg0
                                + ", o = " + o);
                        // A comment total-count event carries postId and count in a JSONObject.
                        // Both adapters update that post, and the overlay's comment text is set to
                        // the count through commentCountView.post, so the view is touched on its
                        // UI thread.
                        if (event ==  EventDispatcher.EventType.COMMENT.ordinal()) {
                            if (arg0 == EventDispatcher.CountAction.TOTAL_COUNT.ordinal()) {
                                final JSONObject jsonObject = (JSONObject) o;
                                int postId = jsonObject.optInt("postId");
                                final int count = jsonObject.optInt("count");
                                LogUtil.d(TAG, "postId = " + postId + ", count = " + count);
                                recyclerAdapter.updatePostCommentCount(postId, count);
                                pagerAdapter.updatePostCommentCount(postId, count);

                                commentCountView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        commentCountView.setText("" + count);
                                    }
                                });
                            }
                        } else if (event ==  EventDispatcher.EventType.POST.ordinal()) {
                            // isLike 1 adds a like and any other value removes one, so isLike 0
                            // gives delta -1. The overlay icon follows delta, the pager is
                            // refreshed, and the count text changes only when the carousel adapter
                            // returns the updated bean.
                            if (arg0 == EventDispatcher.PostAction.SPREAD_THUMB_UP.ordinal()) {
                                JSONObject jsonObject = (JSONObject) o;
                                int postId = jsonObject.optInt("postId");
                                int isLike = jsonObject.optInt("isLike");
                                int delta = isLike == 1 ? 1 : -1;
                                LogUtil.d(TAG, "postId = " + postId
                                        + ", isLike = " + isLike
                                        + ", delta = " + delta);
                                if (delta > 0) {
                                    likeIcon.setImageResource(R.mipmap.story_like_mark);
                                }
                                else {
                                    likeIcon.setImageResource(R.mipmap.story_like);
                                }
                                PostBean bean = recyclerAdapter.updatePostLikeCountDelta(postId, delta);
                                pagerAdapter.notifyDataSetChanged();
                                if (bean == null) {
                                    return;
                                }

                                likeCountView.setText("" + bean.getLikesCount());
                            }
                        }
                    }
                });
    }

    /**
     * Uses the translucent title theme without a divider over the photo-wall title text.
     */
    private void initTitle() {
        title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_photowall));
        title.setTheme(Title.TitleTheme.THEME_TRANSLATE_NODIVIDER);
    }

    /**
     * Dims the empty area, then chains 85 ms bounce slides up from 350 px: the button row first,
     * then wechat, circle and weibo, each made visible when the previous slide ends. fillAfter
     * holds each at its final place.
     */
    private void showShareMenu() {
        nullClickArea.setBackgroundColor(Color.parseColor("#6e000000"));
        Animation[] animations=new Animation[4];
        for (int i=0;i<4;i++){
            animations[i] = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,350,Animation.ABSOLUTE, 0);
            animations[i].setDuration(85);//动画时间
            animations[i].setInterpolator(new BounceInterpolator());
            animations[i].setFillAfter(true);
        }
        shareButtonsLayout.startAnimation(animations[0]);
        animations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareWechatButton.setVisibility(View.VISIBLE);
                wechatLabel.setVisibility(View.VISIBLE);
                shareWechatButton.startAnimation(animations[1]);
                wechatLabel.startAnimation(animations[1]);
            }
        });
        animations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareCircleButton.setVisibility(View.VISIBLE);
                circleLabel.setVisibility(View.VISIBLE);
                shareCircleButton.startAnimation(animations[2]);
                circleLabel.startAnimation(animations[2]);
            }
        });
        animations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                shareWeiboButton.setVisibility(View.VISIBLE);
                weiboLabel.setVisibility(View.VISIBLE);
                shareWeiboButton.startAnimation(animations[3]);
                weiboLabel.startAnimation(animations[3]);
            }
        });
    }

    /**
     * Pushes postList into the carousel after a merge. In pager mode it stops after the data
     * change. In carousel mode it jumps to the selected post's new index, then smooth-scrolls one
     * step toward the pulled side and selects that card. Example: ten posts inserted at the front
     * move the selected post from 0 to 10, and with LEFT the carousel lands on 9, the nearest new
     * post.
     */
    private void updateRecyclerViewAll() {
        LogUtil.d(TAG, "updateRecyclerViewAll" +
                " old = " + recyclerAdapter.getItemCount() +
                ", new = " + postList.size() +
                ", skip scroll = " + (displayMode != 0.0f));

        recyclerAdapter.setPostBeanList(postList);
        recyclerAdapter.notifyDataSetChanged();
        if (displayMode != 0.0f) {
            return;
        }

        int index = recyclerAdapter.getPositionByItem(selectedPost);
        if (index >= 0) {
            LogUtil.d(TAG, "updateRecyclerViewAll CoverFlowLayoutManger.scrollToPosition = " + index);
            coverFlowLayoutManager.scrollToPosition(index);
        }

        int newPosition = calculateNewPosition(index, postList.size());
        __printPostBean(selectedPost, "updateRecyclerViewAll selected = " + index
                + ", newPosition = " + newPosition);
        if (newPosition >= 0) {
            LogUtil.d(TAG, "updateRecyclerViewAll RecyclerView.smoothScrollToPosition = " + newPosition);
            coverFlowRecycler.smoothScrollToPosition(newPosition);
            onRecyclerItemSelected(newPosition);
        }

        printPostBeanList(recyclerAdapter.getPostBeanList(), " updateRecyclerViewAll");
        LogUtil.d(TAG, "updateRecyclerViewAll exit");
    }

    /**
     * Handles UPDATE_RECYCLE_VIEW. With the selected post at index 1 or later it rebinds only that
     * card and its neighbours, so selected 4 of 8 refreshes 3, 4 and 5. At index 0, or when the
     * post is not found, it falls back to a full refresh.
     */
    private void updateRecyclerViewBySelected() {
        int selectedIndex = recyclerAdapter.getPositionByItem(selectedPost);

        printPostBeanList(recyclerAdapter.getPostBeanList(),
                "updateRecyclerViewBySelected selectedIndex = " + selectedIndex);
        LogUtil.d(TAG, "updateRecyclerViewBySelected selectedIndex = " + selectedIndex);

        if (selectedIndex <= 0) {
            recyclerAdapter.notifyDataSetChanged();
            return;
        }

        LogUtil.d(TAG, "updateRecyclerViewBySelected notifyItemChanged = " + selectedIndex);
        recyclerAdapter.notifyItemChanged(selectedIndex);
        int index = selectedIndex - 1;
        if (index >= 0) {
            LogUtil.d(TAG, "updateRecyclerViewBySelected notifyItemChanged = " + index);
            recyclerAdapter.notifyItemChanged(index);
        }
        index = selectedIndex + 1;
        if (index <= recyclerAdapter.getItemCount() - 1) {
            recyclerAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The pager's pull layout is hidden once the carousel is back, and the status bar switches to
     * dark font.
     */
    private void hidePagerRefresh() {
        if (pagerRefreshLayout.getVisibility() == View.VISIBLE) {
            pagerRefreshLayout.setVisibility(View.INVISIBLE);
        }

        setStatusBarDarkFont();
    }

    /**
     * Shown before the enter transition starts, together with the status bar change for the
     * full-screen pager.
     */
    private void showPagerRefresh() {
        if (pagerRefreshLayout.getVisibility() == View.INVISIBLE) {
            pagerRefreshLayout.setVisibility(View.VISIBLE);
        }

        disableStatusBar();
    }

    /**
     * Debounces carousel refreshes: any pending UPDATE_RECYCLE_VIEW is removed before a new one is
     * queued. So a 350 ms request followed by a 0 ms one leaves only the 0 ms update.
     */
    private void scheduleRecyclerUpdate(long delay) {
        LogUtil.d(TAG, "__updateRecyclerView delay = " + delay
                +", hasMessages(UPDATE_RECYCLE_VIEW)" + uiHandler.hasMessages(UPDATE_RECYCLE_VIEW));
        if (uiHandler.hasMessages(UPDATE_RECYCLE_VIEW)) {
            uiHandler.removeMessages(UPDATE_RECYCLE_VIEW);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(UPDATE_RECYCLE_VIEW), delay);
    }

    /**
     * Entry point for rebinding the overlay from listeners and callbacks; bindPostInfo
     * dereferences the post, so it must not be null.
     */
    final void refreshPostInfo(PostBean post) {
        bindPostInfo(post);
    }

    /**
     * Queues both debounced refreshes with the same delay.
     */
    private void updateAll(long delay) {
        scheduleRecyclerUpdate(delay);
        scheduleViewPagerUpdate(delay);
    }

    /**
     * Only in pager mode does a page change move the selection: it counts a view, fetches covers
     * around the new page and rebinds the overlay. In carousel mode the pager still changes page
     * when updateViewPagerAll syncs it, and those changes are ignored here.
     */
    private void onPageSelectedHandle(int position) {
        if (displayMode != 0.0f) {
            selectedPost = (PostBean) pagerAdapter.getItemByPosition(position);
            LogUtil.d(TAG, "__onPageSelected position:"
                    + position
                    + ", skip = " + (displayMode == 0.0f));
            if (selectedPost == null) {
                printPostBeanList(pagerAdapter.getPostBeanList(),
                        " __onPageSelected NULL post at position = " + position);
                return;
            }

            __printPostBean(selectedPost, "__onPageSelected position = " + position);
            increaseViewCount(selectedPost);
            downloadAdjacentPosts(selectedPost);
            refreshPostInfo(selectedPost);
        }
        else {
            LogUtil.d(TAG, "__onPageSelected skip position = " + position);
        }
    }

    /**
     * Rebuilds the pager from postList. While a swipe is dragging or settling, it hands a retry to
     * delayUpdateViewPager with a 350 ms delay and returns. Otherwise it reloads the data and
     * jumps without animation to the selected post. When action is 1 and the pager is showing, it
     * then steps one page toward the new posts.
     */
    private void updateViewPagerAll(int action) {
        LogUtil.d(TAG, "updateViewPagerAll " +
                "mDisplayMode == DISPLAY_MODE_RECYCLER:" + (displayMode == 0.0f));
        // viewpager moved but buffer not ready
        // post notify afterwards
        if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
            delayUpdateViewPager(null, 350, action);
            return;
        }

        LogUtil.d(TAG, "updateViewPagerAll update all posts");
        pagerAdapter.setPostBeanList(postList);
        pagerAdapter.notifyDataSetChanged();
        int index = postList.indexOf(selectedPost);
        if (index >= 0) {
            LogUtil.d(TAG, "updateViewPagerAll setCurrentItem = " + index);
            viewPager.setCurrentItem(index, false);
            if (displayMode == 0.0f) {
                LogUtil.d(TAG, "updateViewPagerAll skip scroll to next , pos = " + index);
            }
            else if (action == 1) {
                setPagerScroll(index, postList.size());
            }
        }

        __printPostBean(selectedPost, "updateViewPagerAll mSelectedPost = " + selectedPost);
        printPostBeanList(pagerAdapter.getPostBeanList(), "updateViewPagerAll");
    }

    /**
     * In carousel mode it does nothing, since entering the pager schedules its own sync; otherwise
     * it replaces any pending pager update with one delayed by the given milliseconds.
     */
    private void delayUpdateViewPager(PostBean post, int delay, int action) {
        LogUtil.d(TAG, "__delayUpdateViewPager delay = " + delay
                +", mDisplayMode == DISPLAY_MODE_RECYCLER:" + (displayMode == 0.0f));
        if (displayMode == 0.0f) {
            return;
        }

        if (uiHandler.hasMessages(UPDATE_VIEWPAGER_VIEW)) {
            uiHandler.removeMessages(UPDATE_VIEWPAGER_VIEW);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(UPDATE_VIEWPAGER_VIEW, action), delay);
    }

    /**
     * With a SCREEN_SHOT_PATH extra the view gets a blurred version of that image; without it, the
     * fixed photo-wall background.
     */
    private void setBackgroundImage(View view) {
        String filePath = getIntent().getStringExtra("SCREEN_SHOT_PATH");
        if (filePath != null) {
             ImageLoaderHolder.getInstance().getImageLoader().loadBlurredBackground(this, view, filePath);
        } else {
            view.setBackgroundResource(R.mipmap.photowall_background);
        }
    }

    /**
     * The share layout has to be visible before its items can animate in.
     */
    private void showShareMenuFrom(View position) {
        shareLayout.setVisibility(View.VISIBLE);
        showShareMenu();
    }

    /**
     * Swaps at most once per activity. In the first non-empty response, it takes the first
     * returned post that equals one already in postList, makes it selectedPost and writes it into
     * that slot, so the list holds the instance from the response. Returns true only for that
     * swap.
     */
    private boolean replaceSelectedPost(List<PostBean> list) {
        if (!hasMergedPosts && list!= null && !list.isEmpty()) {
            // Merge old and new posts
            for (PostBean post : list) {
                if (postList.contains(post)) {
                    selectedPost = post;
                    postList.set(postList.indexOf(selectedPost), post);
                    hasMergedPosts = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shares the page currently shown in the pager, and returns silently unless that page's
     * full-size cover is already downloaded. The thumbnail is the uploader's downloaded avatar, or
     * the bundled head image. ShareImageGenerator composes the image with nickname and location,
     * ShareHelper shares it, and the menu is hidden through uiHandler.
     */
    private void shareToPlatform(final String platformName) {
        int position = viewPager.getCurrentItem();
        if (position < 0) {
            ToastUtil.showToast(getString(R.string.pic_choose_fail));
            return;
        }
        int selectedIndex =  pagerAdapter.getPostBeanList().indexOf(selectedPost);
        // A mismatch between the shown page and selectedPost's index is only logged; the shown
        // page is the one shared.
        if (position != selectedIndex) {
            LogUtil.e(TAG, "position = " + position + ", recorded = " + selectedIndex);
        }
        PostBean photoBean = pagerAdapter.getPostBeanList().get(position);
        String photo = photoBean.getCover().getPhotoFileName();
        String photoPath = null;

        if (!TransferManager.getInstance().isLocalFileDownloaded(photoBean.getCover().getPhotoFileName(),
                "image/resize,m_lfit,w_1080,h_1080")) {
            return;
        }

        try {
            photoPath = TransferManager.getInstance().getLocalFile(photo,
                    "image/resize,m_lfit,w_1080,h_1080")
                    .getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + photoPath);
            return;
        }

        // Both read failures, and a missing avatar file, fall back to the bundled head image.
        Bitmap thumbPhotoBitmap;
        String avatar = photoBean.getUploadUserAvatar();
        if (TransferManager.getInstance().isLocalFileDownloaded(avatar,
                "image/resize,m_fill,w_256,h_256")) {
            try {
                thumbPhotoBitmap = ImageShrinker
                        .decodeFile(TransferManager
                                .getInstance()
                                .getLocalFile(avatar,
                                        "image/resize,m_fill,w_256,h_256")
                                .getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                thumbPhotoBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + avatar);
                thumbPhotoBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            }
        } else {
            thumbPhotoBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
        }
        ShareResource shareResource = new ShareResource(photoPath, photoBean.getNickName(),
                thumbPhotoBitmap, photoBean.getPostLocation());
        ShareImageGenerator generator = new ShareImageGenerator(this);
        generator.generate(shareResource, new ShareImageGenerator.Callback() {
            @Override
            public void onShareGenerated(Bitmap bitmap) {
                ShareHelper.share(PostCoverFlowActivity.this, platformName, bitmap);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideShareMenu();
                    }
                });
            }
        });
    }

    /**
     * Starts a cover download unless the full-size file is already local, in which case it only
     * logs. The request goes out from workHandler under this activity's trace id. Progress goes to
     * the current view, a failure clears the card's progress, and success shrinks the file,
     * rebinds the overlay and schedules refreshes for displayMode.
     */
    private void downloadPost(final PostBean post) {
        LogUtil.d(TAG, "__downloadPost post = " + post.getPostId()
                + ", " + post.getCover().getPhotoFileName());
        if (TransferManager.getInstance().isLocalFileDownloaded(post.getCover().getPhotoFileName(),
                "image/resize,m_lfit,w_1080,h_1080")) {
            int i = recyclerAdapter.getPositionByItem(post);
            int j = recyclerAdapter.getPositionByItem(selectedPost);
            LogUtil.d(TAG, "__downloadPost recycler: update downloaded post = " + post.getPostId()
                    + ", " + post.getCover().getPhotoFileName()
                    + ", i = " +i
                    + ", selected = " + j);
        } else {
            workHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    TransferManager.getInstance()
                            .downloadImageAsync("" + PostCoverFlowActivity.this,
                                    post,
                                    post.getCover().getPhotoFileName(),
                                    "image/resize,m_lfit,w_1080,h_1080",
                                    listener);
                }

                // The listener is a field of the runnable, so it is built with it and captures
                // this post; each callback also calls the base implementation.
                private TransferManager.TransferListener listener = new TransferManager.TransferListener() {
                    @Override
                    public void OnDownloadProgress(Object tag, long progress, long total) {
                        renderDownloadProgress(post, progress, total);
                        super.OnDownloadProgress(tag, progress, total);
                    }

                    @Override
                    public void OnDownloadFailure(Object tag, String failString) {
                        LogUtil.e(TAG, "OnDownloadFailure postId:" + post.getPostId());
                        uiHandler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                recyclerAdapter.renderProgress(post, 0 , 0);
                            }
                        });

                        super.OnDownloadFailure(tag, failString);
                    }

                    @Override
                    public void OnDownloadSuccess(Object tag, String photoKey, String localPath) {
                        try {
                            // The limit given is 300 * 1024 = 307,200; a shrink error is only
                            // logged and the views are refreshed anyway.
                            ImageShrinker.shrinkToFile(localPath, 300 * 1024, true);
                        } catch (IOException e) {
                            LogUtil.e(TAG, Log.getStackTraceString(e));
                        }

                        uiHandler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                refreshPostInfo(selectedPost);
                            }
                        });

                        // Carousel mode refreshes only the carousel cards, while pager mode
                        // schedules both the carousel and pager refreshes.
                        if (displayMode == 0.0f) {
                            scheduleRecyclerUpdate(0);
                        }
                        else if (displayMode == 1.0f) {
                            updateAll(0);
                        }
                        super.OnDownloadSuccess(tag, photoKey, localPath);
                    }
                };
            });
        }
    }

    /**
     * Uses arrowScroll to step one page toward the pulled side when such a page exists, then
     * resets slideDirection so later updates do not move again. Example: with LEFT at index 10
     * after ten posts were inserted in front, the pager moves to 9; at index 0, LEFT does nothing.
     */
    private void setPagerScroll(final int currentPosition, int postSize) {
        if (slideDirection == PullDirection.LEFT) {
            if (currentPosition - 1 >= 0) {
                LogUtil.d(TAG, "setPagerScroll SCROLL_TO_LEFT currentPosition = " + currentPosition);
                viewPager.arrowScroll(View.FOCUS_BACKWARD);
            }
        } else if (slideDirection == PullDirection.RIGHT) {
            if (postSize > currentPosition + 1) {
                LogUtil.d(TAG, "setPagerScroll SCROLL_TO_RIGHT currentPosition = " + currentPosition);
                viewPager.arrowScroll(View.FOCUS_FORWARD);
            }
        }

        slideDirection = PullDirection.DEFAULT;
    }

    /**
     * download post at post position and its adjacent posts in the range
     */
    protected void downloadAdjacentPosts(final PostBean post) {
        // On the work thread it takes the list of the showing view, skips a post not in it, then
        // downloads the post and its right and left neighbours in turn out to n/2. n is the window
        // clamped to five each side. Example: of 20 posts, center 10 gives window 5..15 and
        // fetches 11..15 and 9..5; center 3 gives 0..8 (n 9), so only 0..7 are fetched.
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                List<PostBean> list;
                if (displayMode == 0.0f) {
                    list = recyclerAdapter.getPostBeanList();
                }
                else {
                    list = pagerAdapter.getPostBeanList();
                }
                printPostBeanList(list, " __downloadAdjacentPosts");
                int center = list.indexOf(post);
                if (center < 0) {
                    printPostBeanList(list,
                            "__downloadAdjacentPosts post <"
                                    + post.getCover().getPhotoFileName()
                                    + "> not found in "
                                    + list.size());
                    return;
                }
                final int span = 5;
                int from = Math.max(center - span, 0);
                int to = Math.min(center + span, list.size() - 1);
                int n = to - from + 1;

                LogUtil.d(TAG, "__downloadAdjacentPosts center = "
                        + center
                        + " from = "
                        + from
                        + ", to = "
                        + to
                        + ", span = "
                        + span
                        + ", n = " + n);

                downloadPost(post);
                for (int i = 1; i < n/2 + 1; i++) {
                    int indexRight = center + i;
                    int indexLeft = center - i;
                    if (indexRight < list.size()) {
                        LogUtil.d(TAG, "__downloadAdjacentPosts offsetRight = " + indexRight);
                        final PostBean item = list.get(indexRight);
                        downloadPost(item);
                    }
                    if (indexLeft >= 0) {
                        LogUtil.d(TAG, "__downloadAdjacentPosts offsetLeft = " + indexLeft);
                        final PostBean item = list.get(indexLeft);
                        downloadPost(item);
                    }
                }
            }
        });
    }

    /**
     * A latitude beyond ±90 means no position. The device position is the last location fix, else
     * the last stored coordinate, else the result is unknown. Below 1000 m the metres are
     * truncated, so 999.8 m shows 999. Above that, kilometres get two decimals under 100, one
     * under 1000 and none beyond: 1234 m gives 1.23 and 250,400 m gives 250.4.
     */
    private String formatDistance(CoordinateBean geo) {
        if (geo.getLatitude() > 90 || geo.getLatitude() < -90) {
            return getString(R.string.radio_distance_unknown);
        }

        LatLng postPos = new LatLng(geo.getLatitude(), geo.getLongitude());
        LatLng curPos = null;
        TencentLocation location = LocationClient.self().getLastLocation();
        if (location != null) {
            curPos = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (curPos == null) {
            CoordinateBean bean = MapUtils.getLastCoordinate();
            if (bean != null) {
                curPos = new LatLng(bean.getLatitude(), bean.getLongitude());
            }
        }

        if (curPos != null) {
            double distance = MapUtils.distanceBetween(postPos, curPos);
            if (distance < 1000) {
                return ((int) (distance)) + getString(R.string.radio_distance_unit_m);
            }
            distance /= 1000.0;
            DecimalFormat decimalFormat;
            if (distance < 100) {
                decimalFormat = new DecimalFormat("#.00");
            } else if (distance < 1000) {
                decimalFormat = new DecimalFormat("#.0");
            } else {
                decimalFormat = new DecimalFormat("#");
            }
            return decimalFormat.format(distance) + getString(R.string.radio_distance_unit_km);
        } else {
            return getString(R.string.radio_distance_unknown);
        }
    }

    /**
     * Same debounce as the carousel. The message carries no arg1, so the handler calls
     * updateViewPagerAll with action 0, which never steps the pager.
     */
    private void scheduleViewPagerUpdate(final long delay) {
        if (uiHandler.hasMessages(UPDATE_VIEWPAGER_VIEW)) {
            uiHandler.removeMessages(UPDATE_VIEWPAGER_VIEW);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(UPDATE_VIEWPAGER_VIEW), delay);
    }

    /**
     * Entering shows the pager pull layout, then animates in from the given position. Leaving only
     * starts the exit, and the pull layout is hidden when the transition reaches state 0. Callers
     * pass -1 when leaving, where position is not used.
     */
    private void switchRecyclerAndPager(boolean pagerOn, int position) {
        LogUtil.d(TAG, "switchRecyclerAndPager enter = " + pagerOn + ", position = " + position);
        if (pagerOn) {
            showPagerRefresh();
            transitionAnimator.enter(position, true);
        } else {
            transitionAnimator.exit(true);
        }
    }

    /**
     * In carousel mode the newly centred card becomes selectedPost, covers around it are fetched
     * and the overlay is rebound; a missing item is logged and leaves selectedPost null. In pager
     * mode selection events are ignored.
     */
    private void onRecyclerItemSelected(int position) {
        if (displayMode == 0.0f) {
            selectedPost = recyclerAdapter.getItemByPosition(position);
            if (selectedPost == null) {
                printPostBeanList(recyclerAdapter.getPostBeanList(),
                        "__onItemSelected Recycler NULL post at position = " + position);
                return;
            }

            LogUtil.d(TAG, "__onItemSelected position = "
                    + position
                    + ", post = " + selectedPost.getPostId()
                    + " ," + selectedPost.getCover().getPhotoFileName()
                    + ", skip = " + (displayMode != 0.0f));
            downloadAdjacentPosts(selectedPost);
            refreshPostInfo(selectedPost);
        }
        else {
            LogUtil.d(TAG, "__onItemSelected skip position = " + position);
        }
    }

    /**
     * Runs on every transition frame, with state from 0 (carousel) to 1 (pager). The background
     * and back button fade with state, but the mode switch runs once at each end. At 0 it restores
     * carousel chrome and hides the pager layout; at 1 it shows pager chrome, counts a view,
     * rebinds the overlay and queues a pager sync.
     */
    private void applyImageAnimationState(float state) {
        backgroundView.setAlpha(state);
        pagerBackContainer.setAlpha(state);
        if (displayMode != 0.0f && state == 0.0f) {
            LogUtil.d(TAG, "1101 applyImageAnimationState alpha = DISPLAY_MODE_RECYCLER, alpha = " + state);
            backgroundView.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            pagerBackContainer.setVisibility(View.INVISIBLE);
            title.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.INVISIBLE);
            userInfoContainer.setVisibility(View.INVISIBLE);
            sharePhotoContainer.setVisibility(View.INVISIBLE);

            hidePagerRefresh();
            displayMode = state;
        }
        else if (displayMode != 1.0f && state == 1.0f) {
            LogUtil.d(TAG, "1115 applyImageAnimationState alpha = DISPLAY_MODE_PAGER , alpha = " + state);
            backgroundView.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.VISIBLE);
            userInfoContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            pagerBackContainer.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            sharePhotoContainer.setVisibility(View.VISIBLE);

            increaseViewCount(selectedPost);
            refreshPostInfo(selectedPost);
            displayMode = state;
            scheduleViewPagerUpdate(0);
        }
    }

    /**
     * For a successful reply to LIKE feedback a like notification goes out for that post; VIEW,
     * UNLIKE and failed replies do nothing.
     */
    private void handleFeedbackResponse(Object o) {
        SendPostFeedbackResponse response = (SendPostFeedbackResponse) o;
        if (CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber())) {
            if (response.getFeedback() == PhotoFeedbackBean.LIKE) {
                PostCommentCommonLogic.sendLikeNotification(response.getPostId());
            }
        }
    }

    /**
     * Merges one around-posts reply on the main thread, dropping a failed one. The first reply may
     * swap in a fresh selected post. Forward posts are appended and backward posts inserted at the
     * front, both skipping posts already listed. If anything changed, both views refresh, the
     * pager with action 1, and the overlay is rebound.
     */
    private void processAroundPostsResponse(int eventType, long arg0, long arg1, Object object) {
        LogUtil.d(TAG, "__processREQ_AROUND_POSTS_RESPONSE");
        final Object d = object;
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                ReqAroundPostsResponse rsp = (ReqAroundPostsResponse) d;

                boolean success = CommonUtils.isUnder10000(rsp.getrMessageBean().getFlag().getNumber());
                if (!success) {
                    return;
                }
                LogUtil.d(TAG, "__processREQ_AROUND_POSTS_RESPONSE "
                        + (rsp.getPosts() == null ? "NULL" : rsp.getPosts().size())
                        + " posts are about to add, forward:"
                        + rsp.isForward()
                        + ", origin cnt:" + postList.size());
                printPostBeanList(postList, " __processREQ_AROUND_POSTS_RESPONSE before");
                boolean hasMerged = replaceSelectedPost(rsp.getPosts());

                boolean hasAdded;
                if (rsp.isForward()) {
                    hasAdded = addToList(-1, postList, rsp.getPosts());
                }
                else {
                    // addToList inserts each item at index 0 in turn, which reverses order, so
                    // reversing first keeps the reply's order: [A, B, C] becomes [C, B, A], and
                    // inserting C, B, then A at 0 yields A, B, C ahead of the old posts.
                    List<PostBean> posts = new ArrayList<>();
                    posts.addAll(rsp.getPosts());
                    Collections.reverse(posts);
                    hasAdded = addToList(0, postList, posts);
                }
                // A short reply that adds nothing during a user pull marks the end; for example
                // four posts all already listed show the toast and clear loadingMore, so the toast
                // shows once per pull.
                if (rsp.getPosts().size() < 10 && !hasAdded && loadingMore) {
                    ToastUtil.showToast(getString(R.string.pic_no_more));
                    loadingMore = false;
                }

                if (hasMerged || hasAdded) {
                    printPostBeanList(postList, " __processREQ_AROUND_POSTS_RESPONSE after");
                    updateRecyclerViewAll();
                    updateViewPagerAll(1);
                    refreshPostInfo(selectedPost);
                }
            }
        });
    }

    /**
     * Calculate new position from the current slide direction
     */
    private int calculateNewPosition(int originPosition, int listSize) {
        // Steps one index toward the pulled side when that stays in range, else keeps
        // originPosition. With 12 items, 5 becomes 4 for LEFT and 6 for RIGHT, 11 stays 11 for
        // RIGHT, and DEFAULT returns the input unchanged, even -1.
        int newPosition = originPosition;

        if (slideDirection == PullDirection.LEFT) {
            if (originPosition - 1 >= 0) {
                newPosition = originPosition - 1;
            }
        } else if (slideDirection == PullDirection.RIGHT) {
            if (listSize > originPosition + 1) {
                newPosition = originPosition + 1;
            }
        }

        LogUtil.d(TAG, "calculatNewPosition oldPosition = " + newPosition);

        return newPosition;
    }

    /**
     * On the work thread it asks for ten more posts only when item sits at an end of postList: the
     * last item asks forward, the first asks backward, and a middle or unlisted post sends
     * nothing. With a single post both ends match and only the forward request goes out.
     */
    void checkAndRequestMoreItems(final PostBean item) {
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__checkAndRequestMoreItems");
                __printPostBean(item, "__checkAndRequestMoreItems");
                int index = postList.indexOf(item);
                if (index < 0) {
                    return;
                }
                PostBean postItem = postList.get(index);

                if (index == postList.size() - 1) {
                    PostManager.self().sendReqAroundPostsRequest(
                            postItem.getPostId(),
                            postItem.getPostGps(),
                            true,
                            10,
                            requestRadius,
                            onlyContactPost,
                            false // Not first
                    );
                }
                else if (index == 0) {
                    PostManager.self().sendReqAroundPostsRequest(
                            postItem.getPostId(),
                            postItem.getPostGps(),
                            false,
                            10,
                            requestRadius,
                            onlyContactPost,
                            false // Not first
                    );
                }
            }
        });
    }

    /**
     * Progress is drawn on the main thread: on the post's card in carousel mode, and in pager mode
     * only when the post is the selected one, so background neighbour downloads show nothing
     * there.
     */
    private void renderDownloadProgress(final PostBean post, final long progress, final long total) {
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (displayMode == 0.0f) {
                    recyclerAdapter.renderProgress(post, progress, total);
                }
                else if (displayMode == 1.0f && pagerAdapter != null) {
                    if (post == selectedPost) {
                        pagerAdapter.showProgress(post, progress, total);
                    }
                }
            }
        });
    }

    /**
     *
     * @param position -1 append to list tail, otherwise insert at the position
     * @param targetList the list to add into
     * @param srcList the posts to add
     * @return true if any post was added
     */
    protected static boolean addToList(int position, List<PostBean> targetList, List<PostBean> srcList) {
        // Duplicates are found with contains, that is equals, against the target as it grows, so a
        // post repeated within srcList is also added once. With a non-negative position every item
        // goes to that same index, leaving later items in front of earlier ones.
        int n = 0;
        for (PostBean post : srcList) {
            if (!targetList.contains(post)) {
                n++;
                if (position < 0) {
                    targetList.add(post);
                }
                else {
                    targetList.add(position, post);
                }
            }
        }

        LogUtil.d(TAG, "__addToList new ele count:" + n);
        return n > 0;
    }

    /**
     * Debug-only numbered table of posts with id, cover name, creation time, views and likes;
     * nothing is built when debug logging is off.
     */
    private static void printPostBeanList(List<PostBean> list, String reason) {
        if (!LogUtil.isDebugOn()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("__printPostBeanList reason = " + reason + " \n");
        for (int i = 0; i < list.size(); i++) {
            PostBean post = list.get(i);
            sb.append(String.format("%s. | <%s> | %s | %s | V:%d | L:%d \n",
                    i,
                    "" + post.getPostId(),
                    post.getCover().getPhotoFileName(),
                    ""+post.getCreateTime(),
                    post.getViewsCount(),
                    post.getLikesCount()));
        }
        sb.append("==============================");
        LogUtil.d(TAG, sb.toString());
    }

    /**
     * Leaves start and repeat empty, so the share-menu chains only implement onAnimationEnd.
     */
    private abstract class AnimationListerAdapter implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public abstract void onAnimationEnd(Animation animation);

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
