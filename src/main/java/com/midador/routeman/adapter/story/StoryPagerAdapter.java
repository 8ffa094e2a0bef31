/*
 * Backs a horizontal ViewPager that shows one page per image file of each story, in load order.
 * addStories flattens every story's file names into one list, so a pager position gives a file
 * name, and that file name gives the story it belongs to. Post pages show a zoomable image with
 * tap and long-press handling; radio pages show a looping animation that pauses or resumes
 * playback. Like and comment updates change the shared StoryBean and then post a refresh to the
 * pager. setViewPager must come before any post page is built, because setupGestures reads the
 * pager's context.
 */
package com.midador.routeman.adapter.story;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.midador.lib.communication.beans.story.StoryBean;
import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.story.view.StoryLoader;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.model.story.StoryPageIndex;
import com.midador.routeman.module.radio.RadioManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoryPagerAdapter extends PagerAdapter {

    private static final String TAG = "RouteMan_" + StoryPagerAdapter.class.getSimpleName();

    private Context context;
    private Handler handler;

    private long currentStoryId;

    /**
     * Page order: the index in this list is the pager position, and pages are only ever appended.
     */
    private List<String> fileNames = new ArrayList<>();
    /**
     * Maps each file name to its owning story; if a file name repeats across stories, the later
     * story wins.
     */
    private Map<String, StoryBean> storyByFileName = new HashMap<>();
    /**
     * Filled only when a radio page is instantiated, and read by restartRadioAnimation;
     * destroyItem leaves entries in place.
     */
    private Map<String, ImageView> imageViewsByFileName = new HashMap<>();

    /**
     * Stories in arrival order, searched by getStoryById and getStoryPosition.
     */
    private List<StoryBean> stories = new ArrayList<>();
    private Set<String> storyIds = new HashSet<>();
    /**
     * Story id as a string, mapped to the pager position of that story's first page.
     */
    private Map<String, Integer> storyStartIndices = new HashMap<>();


    private StoryVerticalPagerAdapter verticalAdapter;

    private ViewPager viewPager;

    public StoryPagerAdapter(Context context, Handler handler, StoryVerticalPagerAdapter adapter) {
        this.context = context;
        this.handler = handler;
        this.verticalAdapter = adapter;
    }

    public int getStoryCount() {
        return stories.size();
    }


    public long getCurrentStoryId() {
        return currentStoryId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key object returned by instantiateItem, so removing it is
        // enough; isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getCount() {
        return storyByFileName.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.d(TAG, "instantiateItem");
        View rootView = null;
        // Position goes to a file name and then to a story, so a story with three images gives
        // three pages that all resolve to the same bean.
        StoryBean story = storyByFileName.get(fileNames.get(position));
        switch (story.getType()) {
            case post:
                LogUtil.d(TAG, "story type post");
                rootView = LayoutInflater.from(context).inflate(R.layout.item_photowall_detailed, null);
                GestureImageView gif = (GestureImageView) rootView.findViewById(R.id.imv_photo_detailed);

                // Panning, fling and exit gestures are turned off, so the image cannot be dragged
                // or flung; double-tap zoom is the only built-in gesture left.
                Settings settings = gif.getController().getSettings();
                settings.setFitMethod(Settings.Fit.INSIDE);
                settings.setFillViewport(true);
                settings.setPanEnabled(false);
                settings.setFlingEnabled(false);
                settings.setExitEnabled(false);
                settings.setDoubleTapEnabled(true);

                StoryLoader.self().load(context, gif, fileNames.get(position), handler);

                // Needs viewPager to be set, because the GestureDetector is built from its
                // context.
                setupGestures(gif, fileNames.get(position));
                break;
            case radio:
                LogUtil.d(TAG, "story type radio");
                rootView = LayoutInflater.from(context).inflate(R.layout.activity_story_radio, null);
                ImageView radioDynamic = (ImageView) rootView.findViewById(R.id.iv_dynamic_radio_playing);
                // Registered by file name so restartRadioAnimation can find this indicator again
                // from a pager position.
                imageViewsByFileName.put(fileNames.get(position), radioDynamic);
                // The cast requires the layout's image drawable to be an AnimationDrawable.
                final AnimationDrawable animation = (AnimationDrawable) radioDynamic.getDrawable();
                // 初始化播放动画
                animation.start();
                animation.setOneShot(false);
                // 设置点击监听
                radioDynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until RadioManager is ready; after that, the animation
                        // stops when resumeOrPauseCurrentRadio returns true and restarts when it
                        // returns false.
                        if (RadioManager.self().isReady()) {
                            if (RadioManager.self().resumeOrPauseCurrentRadio()) {
                                animation.stop();
                            } else
                                animation.start();
                        }
                    }
                });
                break;
            default:
                rootView = null;
                LogUtil.w(TAG, "unsupported story type");
                break;
        }

        container.addView(rootView);
        return rootView;
    }

    public void onTopListChanged(StoryTopListBean story) {
    }


    /**
     * The bean is changed even when no pager is set; only the refresh is skipped in that case.
     */
    public void updatePostCommentCount(int storyId, int commentsCount) {
        StoryBean story = getStoryById(storyId);
        LogUtil.d(TAG, "updatePostCommentCount sb = " + story);
        if (story ==  null)
            return;
        story.setCommentsCount(commentsCount);
        if (viewPager == null)
            return;
        // Posting runs notifyDataSetChanged on the pager's thread, so this method can be called
        // from another thread.
        viewPager.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for an unknown id, and also when no pager is set, even though the bean has
     * already been changed in that second case.
     */
    public StoryBean updatePostLikeCountDelta(int storyId, int delta) {
        StoryBean story = getStoryById(storyId);
        LogUtil.d(TAG, "updatePostLikeCountDelta sb = " + story);
        if (story ==  null)
            return null;
        story.setLikeCount(story.getLikeCount() + delta);
        // The like flag follows the sign of delta: +1 sets it true, while -1 or 0 set it false.
        story.setAlreadyLike(delta > 0);

        if (viewPager == null)
            return null;
        viewPager.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                notifyDataSetChanged();
            }
        });
        return story;
    }

    /**
     * i counts all pages added so far and k counts the images of the current story. For a first
     * batch of two stories with 2 and 3 images: start indices are 0 and 2, the type map is
     * {0:2, 2:3} and the position map is {1:2, 4:3}. A story without files adds no pages but still
     * records start i and maps i-1 to 0.
     */
    private void indexStories(List<StoryBean> stories, StoryPageIndex holder) {
        this.stories.addAll(stories);

        // Counting starts from the pages already present, so a second batch continues after them;
        // with 5 existing pages, the next story starts at 5.
        int i = fileNames.size();
        for (StoryBean story : stories) {
            storyIds.add(String.valueOf(story.getStoryId()));
            int k = 0;
            for (String fn : story.getFileNames()) {
                storyByFileName.put(fn, story);
                fileNames.add(fn);
                i++;
                k++;
            }
            storyStartIndices.put(String.valueOf(story.getStoryId()), (i - k));
            // first page of the story -> number of its images
            holder.getTypeMap().put(i - k, k);
            // last page of the story -> number of its images
            holder.getPositionMap().put(i - 1, k);
        }
    }

    public StoryBean getStoryAt(int position) {
        return storyByFileName.get(fileNames.get(position));
    }

    /**
     * Only radio pages are registered, so a post position finds no view and nothing happens.
     */
    public void restartRadioAnimation(int position) {
        ImageView imageView = imageViewsByFileName.get(fileNames.get(position));
        if (imageView != null) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
            animation.start();
            animation.setOneShot(false);
        }
    }

    /**
     * Indexes the new stories first, so getCount already includes the new pages when the pager is
     * notified.
     */
    public void addStories(List<StoryBean> newStories, StoryPageIndex holder) {
        indexStories(newStories, holder);
        notifyDataSetChanged();
    }

    public void setCurrentStoryId(long id) {
        this.currentStoryId = id;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Gives a 1-based position, where the first story is 1; a story not in the list gives 0,
     * because indexOf returns -1.
     */
    public int getStoryPosition(StoryBean story) {
        return this.stories.indexOf(story) + 1;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<String> getStoryIds() {
        return storyIds;
    }

    /**
     * Long press opens the save dialog for this page's file, and a confirmed single tap is handed
     * to the vertical adapter; every callback returns false.
     */
    private void setupGestures(final GestureImageView gif, final String fileName) {
        final GestureDetector gestureDetector =
                new GestureDetector(viewPager.getContext(), new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        LogUtil.d(TAG, ">>>>>>>>>> onFling");
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        showSaveDialog(fileName);
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }
                });

        // 单击双击事件
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LogUtil.d(TAG, ">>>>>>>>>> onSingleTapConfirmed");
                verticalAdapter.handleClick();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LogUtil.d(TAG, ">>>>>>>>>> onDoubleTap");
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                LogUtil.d(TAG, ">>>>>>>>>> onDoubleTapEvent");
                return false;
            }
        });

        // Because the detector returns false for these events, the listener does not consume the
        // touch, so GestureImageView still gets the events for its own double-tap zoom.
        gif.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event); //添加双击事件检测
            }
        });
    }

    public String getFileName(int position) {
        return fileNames.get(position);
    }


    /**
     * The save action fetches a local copy of the file using a resize parameter, decodes it, and
     * saves it to the album; the dialog is dismissed whether or not that succeeds.
     */
    private void showSaveDialog(final String fileName) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, R.style.MyDialogAnimation);
        dialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First,
                "保存图片"));
        dialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton button) {
                switch (button) {
                    case Button_First:
                        File file = null;
                        try {
                            file = TransferManager.getInstance()
                                    .getLocalFile(fileName, "image/resize,m_lfit,w_1080,h_1080");
                            // Requires the adapter's context to be a BaseActivity, or the cast
                            // fails.
                            ImageSaver.saveBitmapToAlbum((BaseActivity)context,
                                    ImageShrinker.decodeFile(file.getAbsolutePath()));
                        } catch (FileNotFoundException e) {
                            LogUtil.e(TAG, Log.getStackTraceString(e));
                        } catch (IOException e) {
                            // Includes the file, which is still null if getLocalFile itself threw.
                            LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + file);
                        }
                        dialog.dismiss();
                        break;
                    case Button_CANCEL:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Integer> getStoryStartIndices() {
        return storyStartIndices;
    }

    /**
     * Linear scan that returns the first matching story, or null when no story has that id.
     */
    public StoryBean getStoryById(int storyId) {
        for (StoryBean story : stories) {
            if (story.getStoryId() == storyId) {
                return story;
            }
        }
        return null;
    }
}
