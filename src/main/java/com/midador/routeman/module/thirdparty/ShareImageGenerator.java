/*
 * Builds a shareable bitmap from a ShareResource. The image URL is loaded as a bitmap in the
 * background, and its shape decides whether a portrait or a landscape share layout is inflated.
 * The layout's views are filled with the image, avatar, user name and location, laid out at screen
 * width, then drawn onto a white canvas. The caller gets the result only through Callback, when
 * the image is ready; generate returns nothing. The context must be an Activity, because it is
 * cast to reach the window manager and the layout inflater.
 */
package com.midador.routeman.module.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.utils.image.ImageLoader;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 生成分享图片
 */
public class ShareImageGenerator {

    private final String TAG = "RouteMan_" + ShareImageGenerator.class.getSimpleName();

    private Context context;

    /**
     * Gets the finished bitmap. It is never called if the context was invalid at the start or the
     * image never becomes ready.
     */
    public interface Callback {
        void onShareGenerated(Bitmap shareImage);
    }

    public ShareImageGenerator(Context context) {
        this.context = context;
    }

    private void measureAndLayout(View view) {
        DisplayMetrics dm = new DisplayMetrics(); //获取屏幕信息
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        view.layout(0, 0, screenWidth, screenHeight);

        // The width is fixed at the screen width and the height may grow only up to the screen
        // height, so a very tall share layout is cut to one screen. The last layout call then
        // applies the measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void generate(final ShareResource shareResource, final Callback callback) {
        // Returns without calling back when the context can no longer be used.
        if (CommonUtils.isContextInvalid(context)) {
            return;
        }

        ImageLoader.with(context)
            .asBitmap()
            .load(shareResource.getImageUrl())
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    LogUtil.d(TAG, "share resource height " + resource.getHeight() + " width " + resource.getWidth());
                    // Square images count as vertical. A 1080x1080 image takes the vertical
                    // layout; 1920 wide by 1080 high takes the horizontal one.
                    boolean isVertical = resource.getHeight() >= resource.getWidth();
                    // Inflated with no parent, so the view is never attached to a window and must
                    // be measured and laid out by hand before it can be drawn.
                    View view = ((Activity)context).getLayoutInflater().inflate(isVertical ?
                            R.layout.layout_share_vertical : R.layout.layout_share_horizontal, null, false);
                    Bitmap share = compose(view, shareResource, resource);
                    if (share != null) {
                        if (callback != null) {
                            callback.onShareGenerated(share);
                        }
                    }
                }
        });


    }

    private Bitmap compose(View view, ShareResource shareResource, Bitmap resource) {
        ImageView iv = view.findViewById(R.id.iv_share);
        CircleImageView civ = view.findViewById(R.id.civ_avatar);
        TextView tvUsername = view.findViewById(R.id.tv_username);
        TextView tvLocation = view.findViewById(R.id.tv_location);

        iv.setImageBitmap(resource);

        civ.setImageBitmap(shareResource.getAvatar());

        tvUsername.setText(shareResource.getUsername());
        tvLocation.setText(shareResource.getLocation());

        // Must run after the views are filled, so the text and image sizes count toward the
        // measured height.
        measureAndLayout(view);

        return capture(view);
    }

    private Bitmap capture(View view) {
        int totalHeight = view.getHeight();
        int totalWidth = view.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Filled with white first, so any transparent parts of the layout come out white in the
        // ARGB bitmap instead of transparent.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, totalWidth, totalHeight);
        view.draw(canvas);

        return bitmap;
    }
}
