/*
 * show copies the uris into pictures, gives the pager a new PicturePagerAdapter on the chosen page
 * and zooms the pager out of the tapped view. close finds the thumbnail of whatever page is
 * current, zooms back into it and clears everything when the animation ends. Both directions go
 * through runAnimation, which keeps one animator and drives scale, translation and background
 * alpha from a single fraction. The adapter reads pictures directly, so pictures must not change
 * while the pager holds it.
 */
package com.midador.routeman.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片预览：从被点击的缩略图放大打开，可左右翻页，点击关闭时缩回到当前图片的缩略图。
 * It covers its parent while showing and is gone otherwise. A long press on a picture is told to
 * the OnPictureLongPressListener; the end of the closing animation is told to the
 * EndAnimateListener.
 */
public class ImagePreviewWatcher extends FrameLayout {

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri pictureUri, int pos);
    }

    public interface EndAnimateListener {
        void endAnimateListener();
    }

    private static final int ANIMATION_DURATION = 300;

    private final ViewPager pager;
    private final List<Uri> pictures = new ArrayList<>();
    /**
     * The view the preview grew from; it is the closing target only when no RecyclerView is set.
     */
    private ImageView originView;
    private int originPosition;
    private RecyclerView recyclerView;
    private int offset = 0;
    private int translucentStatus = 0;
    private Button bottomButton;
    /**
     * Turned off at the start of close, not its end, so a second close during the shrink returns
     * at once.
     */
    private boolean showing = false;
    private ValueAnimator animator;
    private OnPictureLongPressListener longPressListener;
    private EndAnimateListener endAnimateListener;

    public ImagePreviewWatcher(Context context) {
        this(context, null);
    }

    public ImagePreviewWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The black background is the layer whose alpha fades with the animation.
        setBackgroundColor(Color.BLACK);
        // Hidden until show; close hides it again once its animation ends.
        setVisibility(View.GONE);
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setEndAnimateListener(EndAnimateListener listener) {
        this.endAnimateListener = listener;
    }

    /**
     * A button shown over the preview while it is open and hidden again when it closes.
     */
    public ImagePreviewWatcher setBottomButton(Button button) {
        this.bottomButton = button;
        return this;
    }

    /**
     * Height of a translucent status bar above this view; thumbnails' screen positions are
     * shifted by it.
     */
    public ImagePreviewWatcher setTranslucentStatus(int statusBarHeight) {
        this.translucentStatus = statusBarHeight;
        return this;
    }

    /**
     * The list whose items are the thumbnails: picture i is the item at adapter position
     * i + offset.
     */
    public ImagePreviewWatcher setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public ImagePreviewWatcher setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Opens the preview on picture position of uris, growing it out of originView.
     */
    public void show(ImageView originView, int position, List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        this.originView = originView;
        // Clamped into range: position 7 with five uris opens page 4, and -2 opens page 0.
        this.originPosition = Math.max(0, Math.min(position, uris.size() - 1));
        pictures.clear();
        pictures.addAll(uris);
        // A new adapter each time, so the pager drops the pages of the previous pictures.
        pager.setAdapter(new PicturePagerAdapter());
        // Jumps without a scroll animation so the zoom starts on the right page.
        pager.setCurrentItem(originPosition, false);
        showing = true;
        setVisibility(View.VISIBLE);
        bringToFront();
        if (bottomButton != null) {
            bottomButton.setVisibility(View.VISIBLE);
            // Raised after the preview so the button is drawn over it.
            bottomButton.bringToFront();
        }
        // Opening always zooms from originView, even when a RecyclerView is set.
        runAnimation(true, originView, null);
    }

    /**
     * Closes the preview when it is showing; returns whether it was.
     */
    public boolean handleBackPressed() {
        if (!showing) {
            return false;
        }
        close();
        return true;
    }

    /**
     * Shrinks the preview back into the thumbnail of the current picture, or fades it out when
     * that thumbnail is not on screen.
     */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        if (bottomButton != null) {
            bottomButton.setVisibility(View.GONE);
        }
        // The target follows the page now shown, so after a swipe the preview shrinks into that
        // picture's thumbnail, not the one it opened from.
        runAnimation(false, findThumbnail(pager.getCurrentItem()), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                // Dropping the adapter destroys its pages while pictures still holds the uris they
                // were built from.
                pager.setAdapter(null);
                pictures.clear();
                originView = null;
                if (endAnimateListener != null) {
                    endAnimateListener.endAnimateListener();
                }
            }
        });
    }

    private View findThumbnail(int position) {
        if (recyclerView != null) {
            // Null when that row is not laid out, for example when it is scrolled off screen;
            // runAnimation then fades.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position + offset);
            return holder == null ? null : holder.itemView;
        }
        // Without a list, only the page the preview opened on has a known thumbnail.
        return position == originPosition ? originView : null;
    }

    /**
     * Animates the pager between the thumbnail's place and the full view; the background fades
     * with it. A missing or unplaced thumbnail gives a plain fade.
     */
    private void runAnimation(final boolean opening, View thumbnail, Animator.AnimatorListener listener) {
        if (animator != null) {
            // cancel would run the old animator's end listener; removing the listeners first keeps
            // a pending close from hiding a preview that has just been reopened.
            animator.removeAllListeners();
            animator.cancel();
        }
        int[] own = new int[2];
        getLocationOnScreen(own);
        float startScaleX = 1f, startScaleY = 1f, startX = 0f, startY = 0f;
        // A zero-width thumbnail or an unmeasured preview would scale to nothing or divide by
        // zero, so those cases fade instead.
        boolean zoom = thumbnail != null && thumbnail.getWidth() > 0 && getWidth() > 0 && getHeight() > 0;
        if (zoom) {
            int[] thumb = new int[2];
            thumbnail.getLocationOnScreen(thumb);
            // A 200 x 200 thumbnail over a 1080 x 1920 preview starts at scale 0.185 by 0.104.
            startScaleX = thumbnail.getWidth() / (float) getWidth();
            startScaleY = thumbnail.getHeight() / (float) getHeight();
            float thumbCenterX = thumb[0] - own[0] + thumbnail.getWidth() / 2f;
            float thumbCenterY = thumb[1] - own[1] - translucentStatus + thumbnail.getHeight() / 2f;
            // The pager scales about its centre, so moving that centre onto the thumbnail's centre
            // puts the shrunk pager over the thumbnail. For example, a thumbnail at (100, 500)
            // with the preview at (0, 0) has centre (200, 600), giving startX -340 and startY
            // -360.
            startX = thumbCenterX - getWidth() / 2f;
            startY = thumbCenterY - getHeight() / 2f;
        }
        final float scaleX = startScaleX, scaleY = startScaleY, x = startX, y = startY;
        final boolean zoomed = zoom;
        // Closing runs the same fraction backwards, so the update code below serves both
        // directions.
        animator = opening ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                if (getBackground() != null) {
                    // Fraction 0 is transparent black and 1 is opaque.
                    getBackground().setAlpha((int) (255 * f));
                }
                if (zoomed) {
                    // At fraction 0 the pager has the thumbnail's scale and offset; at 1 it is at
                    // full size in place.
                    pager.setScaleX(scaleX + (1f - scaleX) * f);
                    pager.setScaleY(scaleY + (1f - scaleY) * f);
                    pager.setTranslationX(x * (1f - f));
                    pager.setTranslationY(y * (1f - f));
                    // Reset to opaque in case an earlier run was a fade.
                    pager.setAlpha(1f);
                } else {
                    // Transforms are reset in case an earlier run was a zoom.
                    pager.setScaleX(1f);
                    pager.setScaleY(1f);
                    pager.setTranslationX(0f);
                    pager.setTranslationY(0f);
                    pager.setAlpha(f);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh ImageView per page; destroyItem removes it when the pager drops the page.
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final Uri uri = pictures.get(position);
            // Glide loads the picture into the view asynchronously.
            Glide.with(container.getContext()).load(uri).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onPictureLongPress(imageView, uri, position);
                    }
                    // Returning true consumes the long press, so the tap that would close the
                    // preview does not also fire.
                    return true;
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
