/*
 * Shows up to nine square thumbnails of a post's photos in one row, built once in the constructor
 * as nine image views interleaved with eight spacer views. set() copies the photos, resizes every
 * thumb through their shared layout params, and shows one thumb per photo. Each shown thumb is
 * handed to PostLoader for the 1080 image, with a gray color in place until it arrives. A click on
 * a shown thumb reports the tapped view, the shown thumbs and the photo list to the Callback.
 */
package com.midador.routeman.activitys.postwall.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;

import java.util.ArrayList;
import java.util.List;

public class PostHorizontalScrollView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * One params object is shared by every thumb, so changing its size in set() resizes all of
     * them together.
     */
    private final LinearLayout.LayoutParams thumbParams;
    private final LinearLayout.LayoutParams dividerParams;

    private int screenWidth;
    /**
     * 4 dp in pixels, rounded half up; at density 2 this is 8 px.
     */
    private final int spacing;

    /**
     * 索引对应关系
     */
    private List<ImageView> loadedThumbs = new ArrayList<>();
    /**
     * thumbViews holds all nine thumbs. loadedThumbs holds only those shown by the last set(), in
     * photo order, so its index i matches photos index i.
     */
    private List<ImageView> thumbViews = new ArrayList<>();
    private List<View> dividers = new ArrayList<>();

    private Callback callback;

    private List<PostPhotoBean> photos;

    public PostHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.photos = new ArrayList<>();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }

        spacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                dm) + 0.5f);

        thumbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        thumbParams.width = (screenWidth - spacing) / 2;
        thumbParams.height = (screenWidth - spacing) / 2;
        dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dividerParams.width = spacing;

        // Child order is thumb, divider, thumb and so on, ending with a thumb. Divider i follows
        // thumb i, and the last thumb has none, giving 8 dividers. Before any set(), only the
        // first thumb is visible.
        for (int i = 0; i < 9; i++) {
            ImageView thumbView = new SquareImageView(this.context);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setLayoutParams(thumbParams);
            addView(thumbView);
            thumbViews.add(thumbView);
            if (i > 0) {
                thumbView.setVisibility(GONE);
            }
            if (i != 8) {
                View view = new View(this.context);
                view.setLayoutParams(dividerParams);
                addView(view);
                dividers.add(view);
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onThumbPictureClick((ImageView) v, loadedThumbs, photos);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void set(List<PostPhotoBean> photos, int left, Handler handler) {
        // Null or empty input leaves the previous thumbnails on screen.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        this.photos.clear();
        this.photos.addAll(photos);

        float itemWidth;
        // Two or fewer photos fill the width exactly. With more photos the width is divided by
        // 2.4, so part of a third thumb shows. Example: screen 1080, spacing 8 and left 0 give 536
        // px for two photos, and (1080-16)/2.4 = 443 px for five.
        if (this.photos.size() <= 2) {
            itemWidth = (screenWidth * 1.0f - spacing - left) / 2;
        } else {
            itemWidth = (screenWidth * 1.0f - spacing * 2 - left) / 2.4f;
        }
        thumbParams.width = (int) itemWidth;
        thumbParams.height = (int) itemWidth;
        loadedThumbs.clear();
        for (ImageView t : thumbViews) {
            t.setVisibility(GONE);
        }
        for (View d : dividers) {
            d.setVisibility(GONE);
        }
        // Stops at 9 because only nine thumbs exist. Any further photos stay in this.photos and
        // reach the callback but are not displayed.
        for (int index = 0; index < this.photos.size() && index != 9; index++) {
            ImageView v = thumbViews.get(index);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setLayoutParams(thumbParams);
            // Gray color placeholder until PostLoader delivers the image.
            v.setImageResource(R.color.gray0);
            v.setVisibility(VISIBLE);

            PostLoader.self().load(this.context, v, this.photos.get(index), handler);

            v.setOnClickListener(this);
            loadedThumbs.add(v);
            // A divider shows after every shown thumb except the last, so 3 photos show dividers 0
            // and 1.
            if (index != this.photos.size() - 1 && index < dividers.size()) {
                dividers.get(index).setVisibility(VISIBLE);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * 当图片被点击
         *
         * @param view     view
         * @param images   图片控件列表
         * @param urlSizes 图片信息列表
         */
        void onThumbPictureClick(ImageView view, List<ImageView> images, List<PostPhotoBean> urlSizes);
    }

}
