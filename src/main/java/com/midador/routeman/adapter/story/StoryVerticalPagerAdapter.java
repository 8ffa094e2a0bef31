/*
 * Shows a vertical pager where each page holds one user's stories in a horizontal photo pager with
 * an overlay of author, location, counts and a progress indicator. instantiateItem makes or reuses
 * a view holder, attaches a fresh StoryPagerAdapter and asks StoryManager for the user's stories.
 * The response arrives through storyCallback on the handler, and initPostPager fills the adapter.
 * It then picks a start story from StoryStorage's read state and calls handleRadioStatus,
 * handleUserInfo and handleViewCount, which do nothing unless their adapter belongs to the focused
 * vertical page. Geocoded addresses come back through a LocationClient callback matched by request
 * id, and release() must be called to unregister the callbacks and stop audio.
 */
package com.midador.routeman.adapter.story;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.story.GetUserStoriesResponse;
import com.midador.lib.communication.beans.story.StoryBean;
import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.lib.communication.beans.story.StoryUserBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbStory;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.comment.PostCommentCommonLogic;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.postwall.PostManager;
import com.midador.routeman.activitys.postwall.PostMapActivity;
import com.midador.routeman.activitys.story.StoryActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.story.StoryManager;
import com.midador.routeman.story.StoryStorage;
import com.midador.routeman.story.StoryViewHolder;
import com.midador.routeman.module.radio.RadioManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.utils.image.AvatarLoader;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.c_2;
import net.lucode.hackware.magicindicator.e.c.b.d;

/**
 * Page views serve as the pager's key objects: instantiateItem returns the view it adds, and
 * destroyItem and getItemPosition identify a page by comparing that view with a holder's divider.
 */
public class StoryVerticalPagerAdapter extends PagerAdapter {

    private static final String TAG = "RouteMan_" + StoryVerticalPagerAdapter.class.getSimpleName();
    private Context context;
    private Handler handler;
    private VerticalViewPager verticalPager;

    /**
     * sourceList is the caller's list, kept by reference, while storyTops is a private copy that
     * fixes page positions. handleViewCount reorders only sourceList, and removeUser shrinks only
     * storyTops.
     */
    private List<StoryTopListBean> sourceList;
    private List<StoryTopListBean> storyTops = new ArrayList<>();

    /**
     * One StoryPagerAdapter per user id; instantiateItem replaces the entry every time that user's
     * page is built.
     */
    private Map<Long, StoryPagerAdapter> pagerAdapters = new HashMap<>();
    /**
     * Filled by instantiateItem with each user's page view, keyed by user id.
     */
    private Map<Long, View> pageViews = new HashMap<>();

    /**
     * Shared by all pages: handleClick toggles it, and handleUserInfo applies it to the overlay
     * frames of post stories.
     */
    private boolean infoVisible = true;
    /**
     * Returned by the navigator adapter's a() in initIndicator; switchIndicator and
     * restoreIndicator update it before refreshing the navigator.
     */
    private int indicatorPosition = 0;
    /**
     * Pool of view holders keyed by user id. At most preloadRange * 2 + 1 = 13 are inflated; after
     * that, manageHolder moves an existing holder to the user at the new position.
     */
    private Map<Long, StoryViewHolder> holders = new HashMap<>();
    /**
     * Also the vertical pager's offscreen limit, so 6 pages on each side plus the current one make
     * up the 13 pooled holders.
     */
    private int preloadRange = 6;
    /**
     * Maps a vertical position to the story id last bound there by bindStoryInfo; the location
     * callback compares against it so an address is written only to the story now on screen.
     */
    private Map<Integer, Long> storyIdByPosition = new HashMap<>();
    private FrameLayout container;
    /**
     * Maps a geocode request id to the story whose address was requested, so the asynchronous
     * reply can be attached to the right bean.
     */
    private Map<Integer, StoryBean> pendingLocationBeans = new HashMap<>();
    /**
     * Starts at 1 and is incremented after each geocode request, giving every pending bean its own
     * key.
     */
    private int locationRequestId = 1;
    /**
     * Makes registerCallbacks show the waiting dialog only for the first page built.
     */
    private boolean firstLoad = true;
    /**
     * Position of the last page instantiated. manageHolder reads it to tell scroll direction, so
     * instantiateItem updates it only after any recycling.
     */
    private int lastPosition = -1;
    /**
     * Set only in playRadio's paused branch and cleared in stopTargetRadio; playRadio compares its
     * file name with the requested one.
     */
    private StoryRadioInfoBean currentRadio;

    /**
     * Exposes the inherited oss file name setter and getter under package-private names, so
     * handleRadioStatus and playRadio can build a radio request from a story's file name.
     */
    static class StoryRadioInfoBean extends RadioInfoBean {

        void setFileName(String fileName) {
            setOssFileName(fileName);
        }

        String getFileName() {
            return getOssFileName();
        }

    }

    /**
     * Copies the list so later removals do not touch the caller's list, but keeps the original as
     * sourceList for reordering. initPager registers a location callback here, so every instance
     * needs a matching release() call.
     */
    public StoryVerticalPagerAdapter(Context context, List<StoryTopListBean> storyTops, Handler handler, VerticalViewPager pager) {
        this.context = context;
        this.handler = handler;
        this.verticalPager = pager;
        sourceList = storyTops;
        this.storyTops.addAll(storyTops);
        initPager(verticalPager);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check matters because removeUser can shrink storyTops while the pager still
        // destroys old positions. If the holder is gone or now owns another view, the view is
        // simply removed. Otherwise manageHolder may drop the holder, and the view stays attached
        // while its holder is still pooled, so it can be reused.
        StoryViewHolder holder = position < storyTops.size()
                ? holders.get(storyTops.get(position).getUser().getUserId()) : null;
        if (holder == null || holder.divider != object) {
            container.removeView((View) object);
            return;
        }
        manageHolder(position, 2);
        if (!holders.containsValue(holder)) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Linear search for the user whose holder owns this view. After removeUser, later users
        // shift down one index. Views with no owning holder get POSITION_NONE, so
        // notifyDataSetChanged drops them.
        for (int i = 0; i < storyTops.size(); i++) {
            StoryViewHolder holder = holders.get(storyTops.get(i).getUser().getUserId());
            if (holder != null && holder.divider == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return storyTops.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Below 13 holders a new page is inflated and bound; from then on manageHolder supplies a
        // recycled holder. For example, with 13 holders, position 13 and lastPosition 12, the
        // holder of position 0 is moved to the user at position 13.
        LogUtil.d(TAG, "instantiateItem");
        long userId = storyTops.get(position).getUser().getUserId();
        View view;
        ViewPager pager;
        if (holders.size() < preloadRange * 2 + 1) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_story_post, null);
            pager = (ViewPager) view.findViewById(R.id.vp_horizontal_post);

            StoryViewHolder holder = new StoryViewHolder();
            holder.divider = view;
            holder.photoPager = pager;
            holders.put(userId, holder);
            // bindViews and initIndicator both read the holder from the map by user id, so the put
            // above must come first.
            bindViews(view, userId);
            initIndicator(userId);
        } else {
            StoryViewHolder holder = manageHolder(position, 1);
            view = holder.divider;
            pager = holder.photoPager;
        }

        // A new adapter is made even for a recycled holder, so story data from the previous user
        // never carries over; its stories arrive later through registerCallbacks.
        StoryPagerAdapter adapter = new StoryPagerAdapter(context, handler, this);
        adapter.setCurrentStoryId(userId);
        adapter.onTopListChanged(storyTops.get(position));
        pagerAdapters.put(userId, adapter);
        pageViews.put(userId, view);
        // Registers storyCallback and requests this user's stories; the reply reaches
        // initPostPager, which looks the adapter up in pagerAdapters by user id.
        registerCallbacks(userId);
        adapter.setViewPager(pager);
        pager.setAdapter(adapter);
        // Keeps up to three photo pages on each side of the current one alive in the inner pager.
        pager.setOffscreenPageLimit(3);

        lastPosition = position;
        bindIndicatorNavigator(userId);
        // A recycled holder's view can still be attached, since destroyItem keeps views whose
        // holder stays pooled. ViewGroup.addView throws if the child already has a parent, so the
        // view is detached first.
        container.removeView(view);
        container.addView(view);
        return view;
    }

    /**
     * Action 1 reuses the holder 13 positions behind in the scroll direction and returns it;
     * action 2 runs on destroy and may drop the destroyed position's holder. Action 1 needs a
     * holder registered for the user at position minus or plus 13.
     */
    private StoryViewHolder manageHolder(int position, int action) {
        StoryViewHolder result = null;
        switch (action) {
            case 1:
                if (position > lastPosition) {
                    StoryViewHolder exist = holders.get(
                            storyTops.get(position - preloadRange * 2 - 1).getUser().getUserId());
                    exist.reset();
                    holders.put(storyTops.get(position).getUser().getUserId(), exist);
                    holders.remove(storyTops.get(position - preloadRange * 2 - 1).getUser().getUserId());
                } else {
                    StoryViewHolder exist = holders.get(
                            storyTops.get(position + preloadRange * 2 + 1).getUser().getUserId());
                    exist.reset();
                    holders.put(storyTops.get(position).getUser().getUserId(), exist);
                }
                result = holders.get(storyTops.get(position).getUser().getUserId());
                break;
            case 2:
                // The holder is dropped when the destroyed page lies beyond the last instantiated
                // position or in the final 13 pages. With 20 users, destroying position 8 while
                // lastPosition is 14 drops it, since 8 >= 20 - 13 = 7.
                if (position > lastPosition || position >= storyTops.size() - preloadRange * 2 - 1) {
                    holders.remove(storyTops.get(position).getUser().getUserId());
                }
                break;
        }
        return result;
    }

    /**
     * Acts on the focused vertical page. The inner adapter is updated at once, then the visible
     * count and notifyDataSetChanged run from the pager's message queue on the UI thread.
     */
    public void updatePostCommentCount(int postId, int newCount) {
        long targetUserId = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
        View currentView = pageViews.get(targetUserId);
        final StoryViewHolder holder = holders.get(storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
        // The anonymous runnable can capture only final locals, hence the copy.
        final int count = newCount;
        LogUtil.d(TAG, "updatePostCommentCount postId = " + postId + ", count = " + count + ", view = " + currentView);
        // The focused user may have no holder if it was dropped from the pool, in which case
        // nothing is updated.
        if (holder == null) {
            return;
        }
        ViewPager pager = holder.photoPager;
        StoryPagerAdapter adapter = (StoryPagerAdapter) pager.getAdapter();
        adapter.updatePostCommentCount(postId, newCount);

        pager.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (holder.descView != null) {
                    holder.descView.setText("" + count);
                } else {
                    LogUtil.e(TAG, "tvComment is Null");
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Like the comment update, but the adapter applies the delta and returns the changed story,
     * whose like count is then shown. The icon follows the sign: delta 1 shows story_like_mark,
     * and 0 or -1 shows story_like.
     */
    public void updatePostLikeCountDelta(int postId, int delta) {
        long targetUserId = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
        View currentView = pageViews.get(targetUserId);
        final StoryViewHolder holder = holders.get(storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
        final int d = delta;
        LogUtil.d(TAG, "updatePostLikeCountDelta postId = " + postId + ", delta = " + delta + ", view = " + currentView);
        if (holder == null) {
            return;
        }
        ViewPager pager = holder.photoPager;
        StoryPagerAdapter adapter = (StoryPagerAdapter) pager.getAdapter();
        final StoryBean bean = adapter.updatePostLikeCountDelta(postId, delta);

        pager.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (holder.likeIconView != null) {
                    holder.likeIconView.setImageResource(d > 0 ? R.mipmap.story_like_mark : R.mipmap.story_like);
                }
                if (holder.levelView != null) {
                    holder.levelView.setText("" + bean.getLikeCount());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Passed with each page's indicator and photo pager to c_2.a in bindIndicatorNavigator. Only c
     * and f have bodies; both resolve the user from the focused vertical page, not from the
     * listener's binding.
     */
    private c_2.b_2 indicatorListener = new c_2.b_2() {
        @Override
        public void a(int position) {
        }

        @Override
        public void b(int position) {
        }

        @Override
        public void c(int currentIndex) {
            final long targetUserId = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
            // The index is advanced before the lookup, so a call with 2 checks the type map for
            // key 3 and, if present, switches to story 3.
            currentIndex++;
            if (hasNextStory(currentIndex, targetUserId)) {
                switchIndicator(currentIndex, targetUserId, false, 0);
                handleRadioStatus(currentIndex, pagerAdapters.get(targetUserId));
                handleUserInfo(currentIndex, pagerAdapters.get(targetUserId));
                handleViewCount(currentIndex, pagerAdapters.get(targetUserId));
            } else {
                // With no type-map entry the story does not change; only the stored indicator
                // position moves up one, for example from 1 to 2.
                StoryStorage.saveIndicatorPosition(targetUserId,
                        StoryStorage.getIndicatorPosition(targetUserId) + 1);
            }
        }

        @Override
        public void d(int currentIndex) {

        }

        @Override
        public void e(int currentIndex) {

        }

        @Override
        public void f(int currentIndex) {
            // Unlike c, the index is used unchanged and checked against the holder's position map.
            final long targetUserId = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
            if (hasPreviousStory(currentIndex, targetUserId)) {
                restoreIndicator(currentIndex, targetUserId);
                handleRadioStatus(currentIndex, pagerAdapters.get(targetUserId));
                handleUserInfo(currentIndex, pagerAdapters.get(targetUserId));
                handleViewCount(currentIndex, pagerAdapters.get(targetUserId));
            } else {
                // Mirror of the forward case: with no position-map entry, the stored indicator
                // position goes down by one.
                StoryStorage.saveIndicatorPosition(targetUserId,
                        StoryStorage.getIndicatorPosition(targetUserId) - 1);
            }
        }

        @Override
        public void g(int currentIndex) {
        }
    };

    /**
     * Applies radio handling to the inner pager's current story for a vertical position. It
     * returns early while the adapter is missing or its stories have not arrived.
     */
    public void handleVerticalRadioStatus(int currentPosition) {
        LogUtil.d(TAG, "handleVerticalRadioStatus");
        StoryTopListBean topListBean = storyTops.get(currentPosition);
        StoryPagerAdapter adapter = pagerAdapters.get(topListBean.getUser().getUserId());
        if (adapter == null || adapter.getCount() == 0) {
            LogUtil.w(TAG, "story pager not initialize " + topListBean.getUser().getUserId());
            return;
        }

        handleRadioStatus(adapter.getViewPager().getCurrentItem(), adapter);
    }

    /**
     * Refreshes the overlay and the current/total counter for the story now shown in that
     * position's inner pager, with the same early return while stories are not loaded.
     */
    public void handleVerticalUserInfo(int currentPosition) {
        LogUtil.d(TAG, "handleVerticalUserInfo");
        StoryTopListBean topListBean = storyTops.get(currentPosition);
        StoryPagerAdapter adapter = pagerAdapters.get(topListBean.getUser().getUserId());
        if (adapter == null || adapter.getCount() == 0) {
            LogUtil.w(TAG, "story pager not initialize " + topListBean.getUser().getUserId());
            return;
        }

        ViewPager pager = adapter.getViewPager();
        handleUserInfo(pager.getCurrentItem(), adapter);
        handleViewCount(pager.getCurrentItem(), adapter);
    }

    /**
     * Adds the story id to the user's stored read set, but only when the user is the focused one
     * and is still listed as unread. The set is copied before the add, so the stored one is
     * changed only by the save.
     */
    private void recordStoryRead(int currentIndex, long targetUserId) {
        long currentVerticalUid = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
        if (targetUserId != currentVerticalUid) {
            return;
        }
        if (!StoryStorage.getUnreadUserIds().contains(String.valueOf(targetUserId))) {
            return;
        }
        Set<String> storySet = new HashSet<>(StoryStorage.getReadedStorySet(targetUserId));
        // Ids are kept as strings, the same form as getStoryIds and getUnreadUserIds, so
        // computeStartPosition can compare the sets directly.
        storySet.add(String.valueOf(pagerAdapters.get(targetUserId).getStoryAt(currentIndex).getStoryId()));
        StoryStorage.saveReadedStorySet(targetUserId, storySet);
    }

    /**
     * 导航指示器初始化
     */
    private void initIndicator(final long targetUserId) {
        // Each page gets its own navigator; line height and colour come from resources, and adjust
        // mode and top placement are set before the navigator is attached.
        net.lucode.hackware.magicindicator.e.c.a_2 navigatorView = new net.lucode.hackware.magicindicator.e.c.a_2(context);

        navigatorView.setAdjustMode(true);
        net.lucode.hackware.magicindicator.e.c.b.a_2 adapter = new net.lucode.hackware.magicindicator.e.c.b.a_2() {
            @Override
            public int a() {
                return indicatorPosition;
            }

            @Override
            public net.lucode.hackware.magicindicator.e.c.b.c_2 a(Context context) {
                net.lucode.hackware.magicindicator.e.c.c.a_2 result = new net.lucode.hackware.magicindicator.e.c.c.a_2(context);
                result.setLineHeight(context.getResources().getDimension(R.dimen.small_navigator_height));
                result.setColors(context.getResources().getColor(R.color.appGreen));
                return result;
            }

            @Override
            public d a(Context context, final int index) {
                net.lucode.hackware.magicindicator.e.c.e.a_2 result = new net.lucode.hackware.magicindicator.e.c.e.a_2(context);
                result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user is resolved at click time from the focused vertical page, not
                        // captured from targetUserId, because holders move between users when
                        // recycled.
                        long currentUserId = storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId();
                        ViewPager page = holders.get(currentUserId).photoPager;
                        holders.get(currentUserId).pageIndicator.a(page, index);
                    }
                });
                return result;
            }
        };
        navigatorView.setAdapter(adapter);
        navigatorView.setIndicatorOnTop(true);
        navigatorView.a(0);
        navigatorView.setBackground(0xFFFFFFFF);
        // Stored on both the MagicIndicator and the holder, so switchIndicator and
        // restoreIndicator can refresh this navigator later; the holder for targetUserId must
        // already be pooled.
        holders.get(targetUserId).pageIndicator.setNavigator(navigatorView);
        holders.get(targetUserId).indicatorNavigator = navigatorView;
    }

    private boolean hasPreviousStory(int currentIndex, long targetUserId) {
        // True exactly when the holder's position map has an entry for this index; a missing
        // holder throws here.
        Map<Integer, Integer> positionMap = holders.get(targetUserId).getPositionMap();
        if (positionMap.get(currentIndex) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the story's number and the total in the counter, then updates read state. Below the
     * last story the story's type is saved. When the number equals the total, for example 3 of 3,
     * the user is marked read and moved to the end of sourceList.
     */
    private void handleViewCount(int currentIndex, StoryPagerAdapter adapter) {
        LogUtil.d(TAG, "handleViewCount");
        LogUtil.d(TAG, "currentPosition: " + verticalPager.getCurrentItem()
                + " current userId: " + storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId()
                + " pager userId: " + adapter.getCurrentStoryId());
        // Pages built offscreen also receive story replies; this check keeps them from overwriting
        // the focused page's state.
        if (storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId() != adapter.getCurrentStoryId()) {
            LogUtil.w(TAG, "not focused, ignore");
            return;
        }

        long targetUserId = adapter.getCurrentStoryId();
        StoryBean bean = adapter.getStoryAt(currentIndex);
        StoryViewHolder holder = holders.get(targetUserId);
        int currentCount = adapter.getStoryPosition(bean);
        int totalCount = adapter.getStoryCount();
        holder.nameView.setText("" + currentCount);
        holder.timeView.setText("" + totalCount);
        holder.badgeView.setVisibility(View.VISIBLE);

        int currentVerticalPosition = verticalPager.getCurrentItem();
        StoryTopListBean topListBean = storyTops.get(currentVerticalPosition);
        // A null type marks a user already finished here, so the read bookkeeping below runs once
        // per user.
        if (topListBean.getType() == null) {
            return;
        }
        if (currentCount != totalCount) {
            topListBean.setType(bean.getType());
            StoryStorage.saveStoryType(targetUserId, bean.getType().getNumber());
        } else {
            topListBean.setType(null);
            StoryStorage.saveStoryType(targetUserId, 0);
            StoryStorage.removeUnreadUser(targetUserId);
            StoryStorage.markUserReaded(targetUserId);
            // Remove then add moves the finished user to the end of the caller's list; storyTops
            // is untouched, so pager positions stay the same.
            sourceList.remove(topListBean);
            sourceList.add(topListBean);
        }
    }

    private void registerLocationCallback() {
        // Registered under the trace id "" + this, the same string release() uses to remove it.
        // The event code is passed through as given.
        LocationClient.self().addGuestCallback("" + this, new int[]{786493},
                new EventCallback() {
                    @Override
                    public String getName() {
                        return StoryVerticalPagerAdapter.class.getSimpleName() + "@" + this;
                    }

                    @Override
                    public void onCallback(final int __event, final long id, final long extra, final Object data) {
                        handler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                LogUtil.d(TAG, "onCallback updating loc desc =  " + data);
                                if (data == null) {
                                    return;
                                }
                                // The callback's id is the request id handed to geoToAddress in
                                // bindStoryInfo, narrowed back to the int key of
                                // pendingLocationBeans.
                                int requestId = (int) id;
                                StoryBean bean = pendingLocationBeans.get(requestId);

                                if (bean == null) {
                                    return;
                                }

                                // The address is saved on the bean even when it is not shown, so a
                                // later bindStoryInfo finds a non-empty location and does not
                                // request it again.
                                bean.setLocation((String) data);

                                // 返回的地址信息与当前显示的Story对应则更新
                                if (bean.getStoryId() == storyIdByPosition.get(verticalPager.getCurrentItem())) {
                                    // The address goes to the holder of the focused vertical user,
                                    // the page whose story id was just matched.
                                    StoryViewHolder holder = holders.get(
                                            storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
                                    holder.ageView.setText((String) data);
                                }
                            }
                        });
                    }
                });
    }

    private void initPager(VerticalViewPager pager) {
        // Same value as preloadRange, so the pager keeps up to 13 pages, matching the holder pool
        // size.
        pager.setOffscreenPageLimit(preloadRange);
        registerLocationCallback();
    }

    private void bindViews(View view, long targetUserId) {
        // Caches the page's subviews in its holder, which must already be in the map. The code
        // uses each field by the role of its id, not its name: nameView shows the current number,
        // timeView the total, ageView the address, levelView the like count and descView the
        // comment count.
        StoryViewHolder holder = holders.get(targetUserId);
        holder.nameView = (TextView) view.findViewById(R.id.tv_current);
        holder.timeView = (TextView) view.findViewById(R.id.tv_total);
        holder.badgeView = (TextView) view.findViewById(R.id.tv_divider);
        holder.ringFrameA = (FrameLayout) view.findViewById(R.id.fl_story_status);
        holder.ringFrameB = (FrameLayout) view.findViewById(R.id.fl_story_userinfo);
        holder.avatarView = (CircleImageView) view.findViewById(R.id.civ_story_avatar);
        holder.signatureView = (TextView) view.findViewById(R.id.tv_story_distances);
        holder.ageView = (TextView) view.findViewById(R.id.tv_story_address);
        holder.cityView = (TextView) view.findViewById(R.id.tv_story_description);
        holder.heightView = (TextView) view.findViewById(R.id.tv_story_time);
        holder.distanceView = (TextView) view.findViewById(R.id.tv_story_uesername);
        holder.likeIconView = (ImageView) view.findViewById(R.id.iv_like);
        holder.countView = (TextView) view.findViewById(R.id.tv_view);
        holder.levelView = (TextView) view.findViewById(R.id.tv_like);
        holder.descView = (TextView) view.findViewById(R.id.tv_comment);
        holder.likeView = (ImageView) view.findViewById(R.id.iv_comment);
        holder.likeLayout = (RelativeLayout) view.findViewById(R.id.rl_like);
        holder.pageIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        holder.tagLayout = (LinearLayout) view.findViewById(R.id.ll_location);
    }

    public StoryTopListBean getTopListBean(int position) {
        return storyTops.get(position);
    }

    /**
     * Returns the story under the inner pager's current item for a vertical position, or null
     * while that user's stories are not loaded.
     */
    public StoryBean getTargetStoryBean(int position) {
        LogUtil.d(TAG, "getTargetStoryBean");
        StoryTopListBean topListBean = storyTops.get(position);
        StoryPagerAdapter adapter = pagerAdapters.get(topListBean.getUser().getUserId());
        if (adapter == null || adapter.getCount() == 0) {
            LogUtil.w(TAG, "story pager not initialize " + topListBean.getUser().getUserId());
            return null;
        }

        return adapter.getStoryAt(adapter.getViewPager().getCurrentItem());
    }

    private void bindStoryInfo(StoryViewHolder holder, StoryBean targetBean) {
        // Everything here is resolved through the focused vertical position, so callers check
        // focus first; the story id recorded here is what the location callback compares against.
        storyIdByPosition.put(verticalPager.getCurrentItem(), targetBean.getStoryId());
        CircleImageView avatar = holder.avatarView;
        AvatarLoader.getInstance().loadAvatar(context, avatar,
                storyTops.get(verticalPager.getCurrentItem()), handler);
        // Latitudes outside ±90 make formatDistance return the unknown-distance string.
        holder.signatureView.setText(formatDistance(targetBean.getCoordinate()));

        holder.ageView.setText(targetBean.getLocation());
        // An empty address triggers a reverse-geocode request. The bean is stored under the same
        // request id, and the id is then advanced so the next request gets a new key.
        if (targetBean.getLocation().isEmpty()) {
            LocationClient.self().geoToAddress(locationRequestId,
                    targetBean.getCoordinate().getLatitude(), targetBean.getCoordinate().getLongitude());
            pendingLocationBeans.put(locationRequestId, targetBean);
            locationRequestId++;
        }

        TextView descView = holder.cityView;
        String currentDesc = targetBean.getDescriptionStr();
        // A null or empty description hides its view instead of showing a blank line.
        if (currentDesc == null || currentDesc.isEmpty()) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(currentDesc);
        }
        holder.heightView.setText(CommonUtils.formatRelativeTime(targetBean.getStoryTime()));
        holder.distanceView.setText(storyTops.get(verticalPager.getCurrentItem()).getUser().getUserNickName());
    }

    /**
     * 导航指示器绑定
     */
    private void bindIndicatorNavigator(final long targetUserId) {
        ViewPager pager = holders.get(targetUserId).photoPager;
        // A recycled holder keeps its photo pager, so listeners from the earlier binding are
        // cleared before the indicator is bound again.
        pager.clearOnPageChangeListeners();
        c_2.a(holders.get(targetUserId).pageIndicator, pager, indicatorListener);
    }

    /**
     * Sets the like icon from the story's own like state, fills the view, like and comment counts,
     * and wires the like and comment controls for this story.
     */
    private void bindPostInfo(StoryViewHolder holder, StoryBean targetBean) {
        ImageView likeView = holder.likeIconView;
        if (targetBean.isAlreadyLike()) {
            likeView.setImageResource(R.mipmap.story_like_mark);
        } else {
            likeView.setImageResource(R.mipmap.story_like);
        }

        holder.countView.setText("" + targetBean.getViewsCount());
        holder.levelView.setText("" + targetBean.getLikeCount());
        bindLikeButtons(holder, targetBean);

        TextView commentView = holder.descView;
        commentView.setText("" + targetBean.getCommentsCount());
        PostCommentCommonLogic.initCommentListener(holder.likeView, commentView, targetBean);
    }

    private void switchIndicator(int position, long targetUserId, boolean immediately, int nextPosition) {
        // Radio stories hide the indicator. Other types take the indicator position from the
        // holder's type map, which needs an entry for the index. In both cases nextPosition and
        // the story id are saved as the resume point, and the story is recorded as read.
        CotteePbStory.StoryType targetType = pagerAdapters.get(targetUserId).getStoryAt(position).getType();
        if (CotteePbStory.StoryType.radio == targetType) {
            holders.get(targetUserId).pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            indicatorPosition = holders.get(targetUserId).getTypeMap().get(position);
            holders.get(targetUserId).indicatorNavigator.c();
            holders.get(targetUserId).pageIndicator.a(indicatorPosition, nextPosition, immediately);
            holders.get(targetUserId).pageIndicator.setVisibility(View.VISIBLE);
        }
        StoryStorage.saveIndicatorPosition(targetUserId, nextPosition);
        StoryStorage.saveSeeingStory(targetUserId, pagerAdapters.get(targetUserId).getStoryAt(position).getStoryId());
        recordStoryRead(position, targetUserId);
    }

    private void restoreIndicator(int position, long targetUserId) {
        // Backward counterpart of switchIndicator, using the position map. The saved indicator
        // position is the field minus one; in the radio branch the field keeps its earlier value,
        // and that value minus one is saved.
        CotteePbStory.StoryType targetType = pagerAdapters.get(targetUserId).getStoryAt(position).getType();
        if (CotteePbStory.StoryType.radio == targetType) {
            holders.get(targetUserId).pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            indicatorPosition = holders.get(targetUserId).getPositionMap().get(position);
            holders.get(targetUserId).indicatorNavigator.c();
            holders.get(targetUserId).pageIndicator.a(indicatorPosition, indicatorPosition - 1, false);
            holders.get(targetUserId).pageIndicator.setVisibility(View.VISIBLE);
        }
        StoryStorage.saveIndicatorPosition(targetUserId, indicatorPosition - 1);
        StoryStorage.saveSeeingStory(targetUserId, pagerAdapters.get(targetUserId).getStoryAt(position).getStoryId());
    }

    /**
     * Toggles both overlay frames of the focused page with enter or exit animations. infoVisible
     * is shared, so post stories bound later follow the new state.
     */
    public void handleClick() {
        LogUtil.d(TAG, "handle click");
        View view = pageViews.get(storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
        StoryViewHolder holder = holders.get(
                storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
        if (holder == null) {
            return;
        }
        if (infoVisible) {
            holder.ringFrameA.setVisibility(View.GONE);
            holder.ringFrameB.setVisibility(View.GONE);
            holder.ringFrameA.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_exit));
            holder.ringFrameB.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_exit));
            infoVisible = false;
        } else {
            holder.ringFrameA.setVisibility(View.VISIBLE);
            holder.ringFrameB.setVisibility(View.VISIBLE);
            holder.ringFrameA.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
            holder.ringFrameB.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_enter));
            infoVisible = true;
        }
    }

    /**
     * Runs on the handler thread once the stories arrive. The adapter must still be registered for
     * the user; then the start story is selected without smooth scrolling and the overlay, audio
     * and counter are refreshed for it.
     */
    private void initPostPager(List<StoryBean> beans, long targetUserId) {
        LogUtil.d(TAG, "initPostPager");
        StoryPagerAdapter adapter = pagerAdapters.get(targetUserId);
        if (adapter == null) {
            return;
        }

        adapter.addStories(beans, holders.get(targetUserId));

        int shouldSelect = computeStartPosition(targetUserId, adapter);
        adapter.getViewPager().setCurrentItem(shouldSelect, false);
        handleRadioStatus(shouldSelect, adapter);
        handleUserInfo(shouldSelect, adapter);
        handleViewCount(shouldSelect, adapter);
    }

    /**
     * A user still marked unread resumes at the earliest unread story. Any other user resumes at
     * the stored story's start index plus the stored indicator position, or at 0 if that story is
     * gone.
     */
    private int computeStartPosition(long targetUserId, StoryPagerAdapter adapter) {
        int shouldSelect = 0;
        Set<String> storySet = adapter.getStoryIds();

        if (StoryStorage.getUnreadUserIds().contains(String.valueOf(targetUserId))) {
            Set<String> readed = StoryStorage.getReadedStorySet(targetUserId);
            if (readed == null) {
                // With no saved read set, an empty one is stored and playback starts at the first
                // story.
                StoryStorage.saveReadedStorySet(targetUserId, new HashSet<String>());
                switchIndicator(0, targetUserId, true, 0);
                return 0;
            } else {
                readed = new HashSet<>(readed);
                // Read ids whose stories no longer exist are pruned first. For ids {10,11,12} and
                // read {10,99}, read becomes {10} and unread {11,12}.
                readed.retainAll(storySet);
                StoryStorage.saveReadedStorySet(targetUserId, readed);

                Set<String> unRead = new HashSet<>(storySet);
                unRead.removeAll(readed);
                Map<String, Integer> positions = adapter.getStoryStartIndices();
                boolean chosen = false;
                // HashSet order is arbitrary, so the smallest start index is kept explicitly:
                // starts 11→2 and 12→4 select 2.
                for (String storyId : unRead) {
                    Integer position = positions.get(storyId);
                    // If every story is read, the method returns 0.
                    if (!chosen) {
                        shouldSelect = position;
                        chosen = true;
                    } else {
                        shouldSelect = shouldSelect > position ? position : shouldSelect;
                    }
                }
                switchIndicator(shouldSelect, targetUserId, true, 0);
            }
        } else {
            // 否则看看当前看到的Story是否仍然存在
            Long seeingStoryId = StoryStorage.getSeeingStoryTime(targetUserId);
            if (storySet.contains(String.valueOf(seeingStoryId))) {
                Integer seeingStoryIndex = adapter.getStoryStartIndices().get(String.valueOf(seeingStoryId));
                int indicatorPosition = StoryStorage.getIndicatorPosition(targetUserId);
                switchIndicator(seeingStoryIndex, targetUserId, true, indicatorPosition);
                // switchIndicator has just saved the same indicatorPosition, so this read matches.
                // Start index 3 with stored position 1 selects item 4.
                shouldSelect = seeingStoryIndex + StoryStorage.getIndicatorPosition(targetUserId);
            } else {
                // 直接从第一条开始播放
                switchIndicator(0, targetUserId, true, 0);
            }
        }
        return shouldSelect;
    }

    private boolean hasNextStory(int currentIndex, long targetUserId) {
        // True exactly when the holder's type map has an entry for this index; c calls it with the
        // index already advanced.
        Map<Integer, Integer> typeMap = holders.get(targetUserId).getTypeMap();
        if (typeMap.get(currentIndex) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The icon and its surrounding layout share one listener that flips the story's like state,
     * updates the count and sends LIKE or UNLIKE with the story id narrowed to int. A count of 5
     * becomes 4 on unlike and 6 on like.
     */
    private void bindLikeButtons(final StoryViewHolder holder, final StoryBean targetStory) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long count = targetStory.getLikeCount();
                if (targetStory.isAlreadyLike()) {
                    count--;
                    holder.likeIconView.setImageResource(R.mipmap.story_like);
                    targetStory.setAlreadyLike(false);
                    PostManager.self().sendPostFeedbackRequest((int) targetStory.getStoryId(), PhotoFeedbackBean.UNLIKE);
                } else {
                    holder.likeIconView.setImageResource(R.mipmap.story_like_mark);
                    // Scales from 0.8 to 1.3 over 200 ms, pivoting at the parent's top-left since
                    // both relative pivots are 0.
                    final ScaleAnimation scaleAnim = new ScaleAnimation(0.8f, 1.3f,
                            0.8f, 1.3f, Animation.RELATIVE_TO_PARENT, 0f,
                            Animation.RELATIVE_TO_PARENT, 0f);
                    scaleAnim.setDuration(200);
                    holder.likeLayout.startAnimation(scaleAnim);

                    count++;
                    targetStory.setAlreadyLike(true);
                    targetStory.setLikeCount(count);
                    holder.levelView.setText("" + count);
                    PostManager.self().sendPostFeedbackRequest((int) targetStory.getStoryId(), PhotoFeedbackBean.LIKE);
                }
                // These lines apply to both branches, which is how an unlike's lower count gets
                // stored and shown.
                targetStory.setLikeCount(count);
                holder.levelView.setText("" + count);
            }
        };
        holder.likeIconView.setOnClickListener(listener);
        holder.likeLayout.setOnClickListener(listener);
    }

    /**
     * Returns a distance label from the last location fix, or failing that from MapUtils' stored
     * coordinate. Under 1000 m it shows whole metres, so 523.9 becomes "523". From 1 km it shows
     * two decimals below 100 km, so 2500 m gives "2.50", one decimal below 1000 km, so 150 km
     * gives "150.0", and none above that.
     */
    private String formatDistance(CoordinateBean coordinate) {
        if ((coordinate.getLatitude() > 90) || (coordinate.getLatitude() < -90)) {
            return context.getString(R.string.radio_distance_unknown);
        } else {
            LatLng targetLocation = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
            LatLng myLocation = null;
            TencentLocation tl = LocationClient.self().getLastLocation();
            if (tl != null) {
                myLocation = new LatLng(tl.getLatitude(), tl.getLongitude());
            }
            if (myLocation == null) {
                CoordinateBean lastLocation = MapUtils.getLastCoordinate();
                if (lastLocation != null) {
                    myLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            }

            //本地没存储，直接给默认
            if (myLocation == null) {
                return context.getString(R.string.radio_distance_unknown);
            }
            double distanceInMeters = MapUtils.distanceBetween(
                    targetLocation,
                    myLocation);

            if (distanceInMeters < 1000) {
                return (int) distanceInMeters + context.getString(R.string.radio_distance_unit_m);
            } else {
                double distanceInKilos = distanceInMeters / 1000.0;
                DecimalFormat df;
                if (distanceInKilos < 100) {
                    df = new DecimalFormat("#.00");
                } else if (distanceInKilos < 1000) {
                    df = new DecimalFormat("#.0");
                } else {
                    df = new DecimalFormat("#");
                }
                return df.format(distanceInKilos) + context.getString(R.string.radio_distance_unit_km);
            }
        }
    }

    private void registerCallbacks(long userId) {
        // Runs for every instantiated page with the same trace id and callback object, then
        // connects and requests the user's stories with the id narrowed to int. The first call
        // shows a waiting dialog, so context must be a BaseActivity.
        StoryManager.self().addGuestCallback("" + this, new int[]{313},
                storyCallback);
        StoryManager.self().connectToHost();
        LogUtil.d(TAG, "userId: " + userId);
        StoryManager.self().requestUserStories((int) userId);

        if (firstLoad) {
            BaseActivity activity = (BaseActivity) context;
            activity.showWaitingDialog();
            firstLoad = false;
        }
    }

    /**
     * Replies are reposted to the handler so adapter and view changes run on its thread; only
     * event 313 is acted on.
     */
    private EventCallback storyCallback = new EventCallback() {

        @Override
        public String getName() {
            return this + " | " + this;
        }

        @Override
        public void onCallback(final int what, final long targetId, final long reqId, final Object result) {
            handler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    processStoryManagerCallback(what, targetId, reqId, result);
                }
            });
        }

        private void processStoryManagerCallback(int __event, long id, long extra, Object data) {
            LogUtil.d(TAG, "processStoryManagerCallback");
            switch (__event) {
                case 313:
                    processGetUserStoriesResponse(data);
                    break;
                default:
                    break;
            }
        }

        // Every reply dismisses the waiting dialog. A user with no stories is wiped from
        // StoryStorage and from storyTops. The pager is then refreshed, or the StoryActivity
        // finishes when no users remain.
        private void processGetUserStoriesResponse(Object data) {
            LogUtil.d(TAG, "processGET_USER_STORIES_RESPONSE");
            BaseActivity activity = (BaseActivity) context;
            activity.dismissWaitingDialog();

            GetUserStoriesResponse response = (GetUserStoriesResponse) data;
            List<StoryBean> beans = response.getStories();
            if (beans == null || beans.isEmpty()) {
                long targetUid = response.getUser().getUserId();
                StoryStorage.removeUnreadUser(targetUid);
                StoryStorage.removeReadedUser(targetUid);
                StoryStorage.clearStoryData(targetUid);
                removeUser(targetUid);
                if (getCount() != 0) {
                    notifyDataSetChanged();
                } else {
                    ((StoryActivity) context).finish();
                }
                return;
            }

            // The user id comes from the response, not from the request, to find the matching
            // adapter.
            long targetUserId = response.getUser().getUserId();
            initPostPager(beans, targetUserId);
        }
    };

    /**
     * Removes the first entry for the user id. The break right after the removal means the
     * for-each never steps again over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private void removeUser(long uid) {
        if (storyTops.isEmpty()) {
            return;
        }
        for (StoryTopListBean bean : storyTops) {
            if (bean.getUser().getUserId() == uid) {
                storyTops.remove(bean);
                break;
            }
        }
    }

    public void release() {
        // All registrations and downloads in this class use "" + this as the trace id, so these
        // calls remove them; any playing radio is then stopped.
        TransferManager.getInstance().releaseActionsByTraceId("" + this);
        LocationClient.self().removeGuestCallbackByTraceId("" + this);
        StoryManager.self().removeGuestCallbackByTraceId("" + this);
        stopTargetRadio();
    }

    /**
     * Moves a vertical page's inner pager back to the stored story's start index plus the stored
     * indicator position, so start 2 with indicator 1 selects item 3. The story is recorded as
     * read first.
     */
    public void handleStoryPosition(int currentPosition) {
        LogUtil.d(TAG, "handleStoryPosition");
        StoryTopListBean topListBean = storyTops.get(currentPosition);
        long targetUserId = topListBean.getUser().getUserId();
        StoryPagerAdapter adapter = pagerAdapters.get(targetUserId);
        if (adapter == null || adapter.getCount() == 0) {
            LogUtil.w(TAG, "story pager not initialize " + targetUserId);
            return;
        }

        Long seeingStoryId = StoryStorage.getSeeingStoryTime(targetUserId);
        Integer seeingStoryIndex = pagerAdapters.get(targetUserId).getStoryStartIndices().get(String.valueOf(seeingStoryId));
        recordStoryRead(seeingStoryIndex, targetUserId);
        int indicatorPosition = StoryStorage.getIndicatorPosition(targetUserId);
        Integer shouldSelect = seeingStoryIndex + indicatorPosition;
        adapter.getViewPager().setCurrentItem(shouldSelect, false);
    }

    /**
     * Must be set before handleUserInfo runs, which shows this container for post stories and
     * hides it for radio ones.
     */
    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    /**
     * A radio story starts its audio and restarts its animation, and a post story stops any
     * playing radio; other types match no case and change nothing.
     */
    private void handleRadioStatus(int currentIndex, StoryPagerAdapter adapter) {
        LogUtil.d(TAG, "handleRadioStatus");
        LogUtil.d(TAG, "currentPosition: " + verticalPager.getCurrentItem()
                + " current userId: " + storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId()
                + " pager userId: " + adapter.getCurrentStoryId());
        if (storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId() != adapter.getCurrentStoryId()) {
            LogUtil.w(TAG, "not focused, ignore");
            return;
        }
        String targetFileName = adapter.getFileName(currentIndex);
        final StoryBean targetBean = adapter.getStoryAt(currentIndex);
        switch (targetBean.getType()) {
            case radio:
                LogUtil.d(TAG, "handleRadioStatus play radio");
                StoryRadioInfoBean radio = new StoryRadioInfoBean();
                radio.setFileName(targetFileName);
                playRadio(radio);
                adapter.restartRadioAnimation(currentIndex);
                break;
            case post:
                LogUtil.d(TAG, "handleRadioStatus stop radio");
                stopTargetRadio();
                break;
        }
    }

    /**
     * For post stories the overlay frames follow infoVisible; radio stories always hide frame A
     * and show frame B. The click listeners are set again on each call so they use the current
     * story.
     */
    private void handleUserInfo(int currentIndex, final StoryPagerAdapter adapter) {
        LogUtil.d(TAG, "handleUserInfo");
        LogUtil.d(TAG, "currentPosition: " + verticalPager.getCurrentItem()
                + " current userId: " + storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId()
                + " pager userId: " + adapter.getCurrentStoryId());
        if (storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId() != adapter.getCurrentStoryId()) {
            LogUtil.w(TAG, "not focused, ignore");
            return;
        }
        final StoryBean targetBean = adapter.getStoryAt(currentIndex);

        StoryViewHolder holder = holders.get(adapter.getCurrentStoryId());

        switch (targetBean.getType()) {
            case post:
                LogUtil.d(TAG, "handleUserInfo post");
                if (!infoVisible) {
                    holder.ringFrameA.setVisibility(View.GONE);
                    holder.ringFrameB.setVisibility(View.GONE);
                } else {
                    holder.ringFrameA.setVisibility(View.VISIBLE);
                    holder.ringFrameB.setVisibility(View.VISIBLE);
                }
                bindStoryInfo(holder, targetBean);
                bindPostInfo(holder, targetBean);
                container.setVisibility(View.VISIBLE);
                break;
            case radio:
                LogUtil.d(TAG, "handleUserInfo radio");
                holder.ringFrameA.setVisibility(View.GONE);
                holder.ringFrameB.setVisibility(View.VISIBLE);
                bindStoryInfo(holder, targetBean);
                container.setVisibility(View.GONE);
                break;
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time, so the contact page opened is the focused vertical
                // user's.
                ImContactDetailActivity.open(context, (int) storyTops.get(verticalPager.getCurrentItem()).getUser().getUserId());
            }
        });

        holder.ageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((targetBean.getType()).equals(CotteePbStory.StoryType.post)) {
                    openPostMap(adapter, targetBean);
                } else if ((targetBean.getType()).equals(CotteePbStory.StoryType.radio)) {
                    openRadioMap(targetBean, storyTops.get(verticalPager.getCurrentItem()).getUser());
                }
            }
        });
    }

    /**
     * Builds a one-post, one-photo list with both ids set to 1, using the inner pager's current
     * file name and the story's coordinate, and opens the map on that post.
     */
    private void openPostMap(StoryPagerAdapter adapter, StoryBean targetBean) {
        String fileName = adapter.getFileName(adapter.getViewPager().getCurrentItem());

        PostPhotoBean currentPhoto = new PostPhotoBean();
        currentPhoto.setPhotoFileName(fileName);
        currentPhoto.setPhotoId(1);

        PostBean currentBean = new PostBean();
        currentBean.setPostId(1);
        currentBean.setPostGps(targetBean.getCoordinate());
        List<PostPhotoBean> photo = new ArrayList<>();
        photo.add(currentPhoto);
        currentBean.setPostPhotos(photo);

        ArrayList<PostBean> beans = new ArrayList<>();
        beans.add(currentBean);
        PostMapActivity.open(context, beans, currentBean);
    }

    private void openRadioMap(StoryBean targetBean, StoryUserBean user) {
        // Only the user's avatar, id and the story's coordinate are filled in for the map.
        RadioInfoBean radioBean = new RadioInfoBean();
        radioBean.setUserAvatar(user.getUserAvatar());
        radioBean.setUserId((int) user.getUserId());
        radioBean.setRadioCoordinate(targetBean.getCoordinate());
        PostMapActivity.open(context, radioBean);
    }

    /**
     * Acts only while a radio is playing; it clears the mute flag set by playRadio, stops playback
     * and forgets currentRadio.
     */
    public void stopTargetRadio() {
        if (RadioManager.self().isPlaying()) {
            LogUtil.d(TAG, "stopTargetRadio");
            RadioManager.self().setMuted(false);
            RadioManager.self().stopCurrentRadio();
            currentRadio = null;
        }
    }

    /**
     * Same lookup as getTargetStoryBean but returns the current story's file name, or null while
     * stories are not loaded.
     */
    public String getTargetStoryFileName(int position) {
        LogUtil.d(TAG, "getTargetStoryBean");
        StoryTopListBean topListBean = storyTops.get(position);
        StoryPagerAdapter adapter = pagerAdapters.get(topListBean.getUser().getUserId());
        if (adapter == null || adapter.getCount() == 0) {
            LogUtil.w(TAG, "story pager not initialize " + topListBean.getUser().getUserId());
            return null;
        }

        return adapter.getFileName(adapter.getViewPager().getCurrentItem());
    }

    private void playRadio(final StoryRadioInfoBean info) {
        // The mute flag is set before any branch, including the early return below.
        RadioManager.self().setMuted(true);
        // When playback is paused and the paused radio is another file or none is recorded, the
        // old one is stopped and the request is recorded without starting playback.
        if (RadioManager.self().isPaused()
                && (null == currentRadio || !currentRadio.getFileName().equals(info.getFileName()))) {
            RadioManager.self().stopCurrentRadio();
            currentRadio = info;
            return;
        }
        // A downloaded file plays at once; otherwise it is downloaded under this adapter's trace
        // id and played from the handler once the download succeeds. A failed download is only
        // logged.
        if (TransferManager.getInstance().isFileDownloaded(info.getOssFileName())) {
            LogUtil.d(TAG, "already downloaded, play");
            RadioManager.self().playTargetRadio(info);
        } else {
            LogUtil.d(TAG, "download it, play");
            TransferManager.getInstance().downloadAsync("" + this, info, info.getOssFileName(), new TransferManager.TransferListener() {
                @Override
                public void OnDownloadSuccess(Object requester, String fileName, final String localPath) {
                    handler.post(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            LogUtil.d(TAG, " download success - " + localPath + " AudioFocusGained = " + PlaybackController.self().isFocusGranted());
                            RadioManager.self().playTargetRadio(info);
                        }
                    });
                }

                @Override
                public void OnDownloadFailure(Object requester, String failReason) {
                    LogUtil.d(TAG, " " + "OnDownloadFailure - " + failReason);
                }
            });
        }
    }

}
