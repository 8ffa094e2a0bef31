/*
 * Shows a vertically paged list of stories passed in through the launching Intent and lets the
 * user share the current story's image. onCreate sets up several pieces: a main-thread Handler, a
 * feedback callback on PostManager, the pager and its adapter, a radio stop callback on
 * RadioManager, and a comment/post listener on EventDispatcher. All three registrations are keyed
 * by the activity's string form, so release() can remove them by the same key. Event callbacks
 * update counts or radio status through StoryVerticalPagerAdapter, which owns the page content.
 * Leaving through the back key or back button returns the list as the activity result and runs
 * release(), which a flag limits to a single effective run, with onDestroy as the last caller.
 */
package com.midador.routeman.activitys.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackResponse;
import com.midador.lib.communication.beans.story.StoryBean;
import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.comment.PostCommentCommonLogic;
import com.midador.routeman.activitys.postwall.PostManager;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.adapter.story.StoryVerticalPagerAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.module.event.EventDispatcher;
import com.midador.routeman.module.event.EventDispatcher.CountAction;
import com.midador.routeman.module.event.EventDispatcher.EventType;
import com.midador.routeman.module.event.EventDispatcher.PostAction;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.module.radio.RadioManager;
import com.midador.routeman.module.thirdparty.ShareHelper;
import com.midador.routeman.module.thirdparty.ShareImageGenerator;
import com.midador.routeman.module.thirdparty.ShareResource;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.animation.GestureHintView;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 故事列表
 */
public class StoryActivity extends BaseActivity {
    private static final String TAG = "RouteMan_" + StoryActivity.class.getSimpleName();
    public static final int REQUEST_STORY = 0x10;
    /**
     * Extra key for the page index to open at; initViewPager reads it with a default of 0.
     */
    public static final String CURRENT_POSITION = "CURRENT_POSITION";

    VerticalViewPager vpPost;
    ImageButton btnSharePhoto;
    ImageButton ibtnWechat;
    TextView tvWeichat;
    ImageButton ibtnCircle;
    TextView tvCircle;
    ImageButton ibtnWeibo;
    TextView tvWeibo;
    LinearLayout llShare;
    LinearLayout layoutPhotoWallShare;
    LinearLayout llNull;
    FrameLayout btnSharePhotoContainer;

    /**
     * Stories shown by the pager, taken from the Intent extra named after this class and handed to
     * the adapter; setResultWithStoryList copies this same list into the result Intent.
     */
    private List<StoryTopListBean> storyList;
    /**
     * Lets onResume skip the radio refresh on the resume that directly follows onCreate.
     */
    private boolean firstResume = true;
    /**
     * Set at the end of release() so its cleanup runs at most once, even though the back key, the
     * back button and onDestroy all call it.
     */
    private boolean released = false;

    /**
     * Created in onCreate on the main thread; callbacks post to it so adapter updates run on that
     * thread's looper.
     */
    private Handler handler;
    private StoryVerticalPagerAdapter pagerAdapter;

    public static void open(Context context, long uid) {
        LogUtil.d(TAG, "open userId: " + uid);

        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra("KEY_USER_ID", uid);
        context.startActivity(intent);
    }

    /**
     * The list goes under the extra keyed by the simple class name, the same key initViewPager
     * reads and setResultWithStoryList writes; position selects the starting page.
     */
    public static void open(Context context, ArrayList<StoryTopListBean> list, int position) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putParcelableArrayListExtra(StoryActivity.class.getSimpleName(), list);
        intent.putExtra(CURRENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPager() {
        storyList = getIntent().getParcelableArrayListExtra(StoryActivity.class.getSimpleName());

        // The adapter receives the handler and the pager itself, so the handler must already exist
        // when this runs; onCreate creates it first.
        pagerAdapter = new StoryVerticalPagerAdapter(this, storyList, handler, vpPost);
        pagerAdapter.setContainer(btnSharePhotoContainer);
        vpPost.setAdapter(pagerAdapter);
        // Set after the adapter is attached so the pager opens at the requested page; a missing
        // extra gives page 0.
        vpPost.setCurrentItem(getIntent().getIntExtra(CURRENT_POSITION, 0));

        vpPost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each page change lets the adapter update its position, then the radio state, then
            // the user info for the new page, in that order.
            public void onPageSelected(int pos) {
                pagerAdapter.handleStoryPosition(pos);
                pagerAdapter.handleVerticalRadioStatus(pos);
                pagerAdapter.handleVerticalUserInfo(pos);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            public void onPageScrollStateChanged(int arg0) {}
        });
    }

    /**
     * 显示分享
     */
    private void showShareMenu() {
        // Makes the overlay visible and dims it with black at alpha 0x6e (110 of 255, about 43%)
        // before the sliding starts.
        layoutPhotoWallShare.setVisibility(View.VISIBLE);
        llNull.setBackgroundColor(Color.parseColor("#6e000000"));
        // Four stages with one Animation each: the panel, then each button with its label; a stage
        // starts only when the previous one ends.
        final Animation[] animations = new Animation[4];

        for (int i = 0; i < animations.length; i++) {
            // Slides up from 350 pixels below into place; at 85 ms per stage the whole chain takes
            // about 340 ms, and fill-after keeps each view at its end position.
            animations[i] = new TranslateAnimation(0.0F, 0.0F, 350.0F, 0.0F);
            animations[i].setDuration(85);
            animations[i].setInterpolator(new BounceInterpolator());
            animations[i].setFillAfter(true);
        }
        // The listeners are attached right after this call; the animation runs on later UI frames,
        // so the end callback of animations[0] still fires.
        llShare.startAnimation(animations[0]);

        animations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Button and label share one Animation instance so they move together; each pair
                // becomes visible just before its own slide.
                ibtnWechat.setVisibility(View.VISIBLE);
                tvWeichat.setVisibility(View.VISIBLE);
                ibtnWechat.startAnimation(animations[1]);
                tvWeichat.startAnimation(animations[1]);
            }
        });
        animations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.VISIBLE);
                tvCircle.setVisibility(View.VISIBLE);
                ibtnCircle.startAnimation(animations[2]);
                tvCircle.startAnimation(animations[2]);
            }
        });
        animations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.VISIBLE);
                tvWeibo.setVisibility(View.VISIBLE);
                ibtnWeibo.startAnimation(animations[3]);
                tvWeibo.startAnimation(animations[3]);
            }
        });
    }

    /**
     * 隐藏分享
     */
    private void hideShareMenu() {
        // Removes the dim at once, then runs the chain in reverse: each button pair is hidden when
        // its slide ends, and the panel comes last.
        llNull.setBackgroundColor(Color.parseColor("#00000000"));
        final Animation[] hideAnimations = new Animation[4];

        for (int i = 0; i < hideAnimations.length; i++) {
            // Slides from place to 350 pixels down in 80 ms without fill-after; clearAnimation in
            // each step drops the finished animation from views that are now gone.
            hideAnimations[i] = new TranslateAnimation(0.0F, 0.0F, 0.0F, 350.0F);
            hideAnimations[i].setDuration(80);
        }
        ibtnWechat.startAnimation(hideAnimations[0]);
        hideAnimations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWechat.setVisibility(View.GONE);
                tvWeichat.setVisibility(View.GONE);
                ibtnWechat.clearAnimation();
                tvWeichat.clearAnimation();
                ibtnCircle.startAnimation(hideAnimations[1]);
                tvCircle.startAnimation(hideAnimations[1]);
            }
        });
        hideAnimations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.GONE);
                tvCircle.setVisibility(View.GONE);
                ibtnCircle.clearAnimation();
                tvCircle.clearAnimation();
                ibtnWeibo.startAnimation(hideAnimations[2]);
                tvWeibo.startAnimation(hideAnimations[2]);
            }
        });
        hideAnimations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.GONE);
                tvWeibo.setVisibility(View.GONE);
                ibtnWeibo.clearAnimation();
                tvWeibo.clearAnimation();
                // The panel slide is started and the whole overlay is set GONE in the same
                // callback.
                llShare.startAnimation(hideAnimations[3]);
                layoutPhotoWallShare.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 注册PostManager回调
     */
    private void initImmersionBar() {
        // Registers for PostManager event 292 with this activity's string as trace id;
        // destroyImmersionBar removes it by the same string, so the two must match.
        LogUtil.d(TAG, "__initPostManagerCallback");
        // 292: SEND_POST_FEEDBACK_RESPONSE
        PostManager.self().addGuestCallback("" + this,
                new int[] {292},
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + "@" + StoryActivity.this;
                    }

                    @Override
                    public void onCallback(int type, long arg0, long arg1, Object o) {
                        // Only type 292 is acted on; the payload is cast to
                        // SendPostFeedbackResponse in handleSendPostFeedbackResponse.
                        if (type == 292) {
                            LogUtil.d(TAG, "SEND_POST_FEEDBACK_RESPONSE");
                            handleSendPostFeedbackResponse(o);
                        }
                    }
                });
    }

    /**
     * 移除PostManager回调
     */
    private void destroyImmersionBar() {
        PostManager.self().removeGuestCallbackByTraceId("" + this);
    }

    /**
     * Supplies empty start and repeat methods, so each menu listener above only overrides
     * onAnimationEnd.
     */
    private abstract class AnimationListerAdapter implements Animation.AnimationListener {
        public void onAnimationStart(Animation animation) {}
        public void onAnimationRepeat(Animation animation) {}
    }

    /**
     * 注册数据同步
     */
    private void registerDataSyncCallbacks() {
        // Listens for COMMENT and POST events by enum ordinal under this activity's string, which
        // removeDataSyncCallbacks uses to remove the listener.
        EventDispatcher.getInstance().addListener(
                "" + this,
                new int[]{EventType.COMMENT.ordinal(), EventType.POST.ordinal()},
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + "@" + StoryActivity.this;
                    }

                    @Override
                    public void onCallback(int type, long arg0, long arg1, Object o) {
                        LogUtil.d(TAG, "MidadorActivityDataSync event = " + type +
                                ", arg0 = " + arg0 + ", o = " + o);

                        // Type and arg0 are compared with enum ordinals, so senders must pass
                        // ordinals of these same enums.
                        if (type == EventType.COMMENT.ordinal()) {
                            if (arg0 == CountAction.TOTAL_COUNT.ordinal()) {
                                // For TOTAL_COUNT the payload must be a JSONObject; optInt gives 0
                                // for a missing postId or count. The count is applied directly in
                                // this callback, while thumb-up changes are posted to the handler.
                                JSONObject json = (JSONObject) o;
                                int postId = json.optInt("postId");
                                int count = json.optInt("count");
                                LogUtil.d(TAG, "postId = " + postId + ", count = " + count);
                                pagerAdapter.updatePostCommentCount(postId, count);
                            }
                        } else if (type == EventType.POST.ordinal()) {
                            if (arg0 == PostAction.SPREAD_THUMB_UP.ordinal()) {
                                handleSpreadThumbUp(o);
                            }
                        }
                    }
                });
    }
    private void handleSpreadThumbUp(final Object o) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processSpreadThumup");
                JSONObject json = (JSONObject) o;
                int postId = json.optInt("postId");
                int isLike = json.optInt("isLike");
                // Any isLike other than 1, including a missing key read as 0, counts as an unlike:
                // isLike 1 gives delta +1, isLike 0 gives -1.
                int delta = isLike == 1 ? 1 : -1;
                LogUtil.d(TAG, "postId = " + postId + ", isLike = " + isLike + ", delta = " + delta);
                pagerAdapter.updatePostLikeCountDelta(postId, delta);
            }
        });
    }
    private void removeDataSyncCallbacks() {
        EventDispatcher.getInstance().removeListener("" + this);
    }

    /**
     * Radio events are dropped while nothing is playing; the others are posted to the handler so
     * the adapter is touched only on the main thread.
     */
    private EventCallback radioCallback = new EventCallback() {
        @Override
        public String getName() {
            return String.valueOf(this) + " | " + StoryActivity.this;
        }

        @Override
        public void onCallback(final int event, final long arg0, final long arg1, final Object data) {
            if (!RadioManager.self().isPlaying()) {
                LogUtil.d(TAG, "story is not playing, skip radio callback");
                return;
            }

            handler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    processRadioCallback(event, arg0, arg1, data);
                }
            });
        }

        // Only event 852020 leads to an action; any other event is logged and ignored.
        private void processRadioCallback(int event, long arg0, long arg1, Object data) {
            LogUtil.d(TAG, "processRadioManagerCallbackOnCallback");

            // 852020: PLAY_STATUS_STOP
            if (852020 == event) {
                processStopStatus(data);
            }
        }

        private void processStopStatus(Object data) {
            LogUtil.d(TAG, "processPLAY_STATUS_STOP");
            // On stop the adapter recomputes the radio status of whichever page is showing now.
            pagerAdapter.handleVerticalRadioStatus(vpPost.getCurrentItem());
        }
    };

    private void initRadioManagerCallbacks() {
        LogUtil.d(TAG, "initRadioManagerCallbacks");
        // Subscribes radioCallback to a single event under this activity's string; release()
        // removes it by the same id.
        RadioManager.self().addGuestCallback("" + this, new int[] {
                852020
        }, radioCallback);
    }


    /**
     * 保存StoryList到Intent中
     */
    private void setResultWithStoryList() {
        Intent intent = new Intent();
        // Copied into an ArrayList because the extra API takes an ArrayList while the field is
        // declared as a List; the key matches the one open() uses.
        intent.putParcelableArrayListExtra(StoryActivity.class.getSimpleName(),
                new ArrayList<>(storyList));
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 释放资源
     */
    private void release() {
        // Repeat calls return here, for example when onDestroy follows back handling that already
        // released.
        if (released) {
            return;
        }

        // Removes the PostManager, RadioManager and EventDispatcher registrations by trace id and
        // lets the adapter and PostLoader free their own state.
        destroyImmersionBar();
        RadioManager.self().removeGuestCallbackByTraceId("" + this);

        pagerAdapter.release();
        PostLoader.self().remove();
        removeDataSyncCallbacks();

        released = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_vertical_post;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the view fields and click handlers that initViewPager and the share menu rely on,
        // so it must come before them.
        ButterKnife.bind(this);

        disableBack();

        // Must come before initViewPager, which hands the handler to the adapter, and before the
        // callbacks, which post to it.
        handler = new Handler();

        setDblClickEnabled(true);
        initImmersionBar();
        initViewPager();
        initRadioManagerCallbacks();
        registerDataSyncCallbacks();
    }
    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and does nothing if back handling already released.
        release();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the list as the result and releases resources; super still handles
        // the key afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResultWithStoryList();
            release();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Shows the gesture hint over R.id.container only while the first-open flag is set, then
        // marks the flag so later resumes skip it.
        if (InstallManager.getInstance().isComponentFirstOpen(InstallManager.FirstOpenComponent.STORY_ACTIVITY_GUIDE)) {
            GestureHintView gestureHintView = new GestureHintView((FrameLayout) findViewById(R.id.container));
            gestureHintView.show();
            InstallManager.getInstance().markComponentFirstOpened(InstallManager.FirstOpenComponent.STORY_ACTIVITY_GUIDE);
        }

        if (firstResume) {
            firstResume = false;
        } else {
            pagerAdapter.handleVerticalRadioStatus(vpPost.getCurrentItem());
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter stops its radio whenever the screen stops, which is why later resumes
        // refresh the radio status.
        pagerAdapter.stopTargetRadio();
    }

    /**
     * Click target for every view bound in StoryActivity_ViewBinding; the three share buttons
     * differ only in the platform name passed on.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share_photo:
                showShareMenu();
                break;
            // Tapping the dimmed backdrop closes the menu the same way as the close button.
            case R.id.ll_null:
            case R.id.btn_closeShare:
                hideShareMenu();
                break;
            case R.id.ibtn_wechat:
                shareCurrentPhoto(Wechat.NAME);
                break;
            case R.id.ibtn_circle:
                shareCurrentPhoto(WechatMoments.NAME);
                break;
            case R.id.ibtn_weibo:
                shareCurrentPhoto(SinaWeibo.NAME);
                break;
            case R.id.btn_viewpager_back:
                // Same exit path as the back key, followed by an explicit finish().
                setResultWithStoryList();
                release();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 处理发送PostFeedback响应
     */
    private void handleSendPostFeedbackResponse(Object o) {
        // Sends a like notification only when the response flag number passes
        // CommonUtils.isUnder10000 and the feedback is LIKE; any other feedback does nothing.
        SendPostFeedbackResponse response = (SendPostFeedbackResponse) o;
        if (CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber())) {
            PhotoFeedbackBean feedback = response.getFeedback();
            if (feedback == PhotoFeedbackBean.LIKE) {
                PostCommentCommonLogic.sendLikeNotification(response.getPostId());
            }
        }
    }

    /**
     * 分享当前图片
     */
    private void shareCurrentPhoto(final String platformName) {
        // A negative current item shows the failure toast and stops before any lookup.
        if (vpPost.getCurrentItem() < 0) {
            ToastUtil.showToast(getString(R.string.pic_choose_fail));
            return;
        }

        String imageName = pagerAdapter.getTargetStoryFileName(vpPost.getCurrentItem());

        // Shares only if the 1080 resize of the story image is already on disk; otherwise the call
        // ends with nothing shown. The same processing string is used here and in getLocalFile.
        if (TransferManager.getInstance().isLocalFileDownloaded(imageName, "image/resize,m_lfit,w_1080,h_1080")) {
            ShareResource shareResource = null;

            try {
                File sharedImage = TransferManager.getInstance().getLocalFile(imageName, "image/resize,m_lfit,w_1080,h_1080");
                String imagePath = sharedImage.getPath();

                StoryTopListBean topListBean = pagerAdapter.getTopListBean(vpPost.getCurrentItem());
                String userHeadImageName = topListBean.getUser().getUserAvatar();
                StoryBean storyBean = pagerAdapter.getTargetStoryBean(vpPost.getCurrentItem());

                // The avatar falls back to the bundled person_head image when its 256 fill version
                // is not downloaded or cannot be read.
                Bitmap userHeadImage = null;

                if (TransferManager.getInstance().isLocalFileDownloaded(userHeadImageName, "image/resize,m_fill,w_256,h_256")) {
                    try {
                        File userHeadImageFile = TransferManager.getInstance().getLocalFile(userHeadImageName,
                                "image/resize,m_fill,w_256,h_256");
                        String userHeadImagePath = userHeadImageFile.getPath();
                        userHeadImage = ImageShrinker.decodeFile(userHeadImagePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        userHeadImage = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + userHeadImageName);
                        userHeadImage = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
                    }
                } else {
                    userHeadImage = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
                }

                shareResource = new ShareResource(
                        imagePath,
                        topListBean.getUser().getUserNickName(),
                        userHeadImage,
                        storyBean.getLocation());
            } catch (FileNotFoundException e) {
                // If the story image cannot be opened, the share is abandoned and the menu stays
                // open.
                e.printStackTrace();
                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" +  (String) null);
                return;
            }

            // Generation reports back through a callback; sharing to the chosen platform and
            // closing the menu happen only once the image is ready.
            new ShareImageGenerator(this).generate(shareResource, new ShareImageGenerator.Callback() {
                @Override
                public void onShareGenerated(Bitmap image) {
                    ShareHelper.share(StoryActivity.this, platformName, image);
                    hideShareMenu();
                }
            });
        }
    }
}
