/*
 * Implements ImageLoader2 on top of GlideHelper and AppRequestBuilder. Each method first drops the
 * load if its context is gone, then builds a Bitmap request with a placeholder, scaling and no
 * animation, and loads it into the view. URL and file loads share two private helpers that differ
 * only in fit-center versus center-crop scaling. The blurred load instead delivers bitmaps through
 * a callback that sets a plain View's background.
 */
package com.midador.routeman.utils.image;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideImageLoader implements ImageLoader2 {

    @Override
    public void loadFile(Context context, Drawable placeholder, ImageView imageView, File mediaPath) {
        loadObjectFitted(context, placeholder, imageView, mediaPath);
    }

    @Override
    public void loadUrlFitted(Context context, Drawable placeholder, ImageView imageView, String imageUrl) {
        loadObjectFitted(context, placeholder, imageView, imageUrl);
    }

    /**
     * Fits the whole image inside the view; the model can be any type Glide loads, which here is a
     * File or a String URL.
     */
    private void loadObjectFitted(Context context, Drawable placeholder, ImageView imageView, Object object) {
        if (isDestroyed(context)) {
            return;
        }
        GlideHelper.with(context).asBitmap()
                .applyPlaceholder(placeholder)
                .load(object)// 加载iamge路径
                .applyFitCenter()
                .applyDontAnimate()
                .into(imageView);
    }

    /**
     * Works like loadObjectFitted, but center-crops the image to fill the view.
     */
    private void loadObjectCropped(Context context, Drawable placeholder, ImageView imageView, Object object) {
        if (isDestroyed(context)) {
            return;
        }
        GlideHelper.with(context).asBitmap()
                .applyPlaceholder(placeholder)
                .load(object)// 加载iamge路径
                .applyCenterCrop()
                .applyDontAnimate()
                .into(imageView);
    }

    /**
     * Skips the disk cache entirely, so the passed-in bitmap is not written to disk.
     */
    @Override
    public void loadBitmap(Context context, Drawable placeholder, ImageView imageView, Bitmap bitmap) {
        if (isDestroyed(context)) {
            return;
        }
        GlideHelper.with(context).asBitmap()
                .applyPlaceholder(placeholder)
                .load(bitmap)// 加载iamge路径
                .applyDiskCacheStrategy(DiskCacheStrategy.NONE)
                .applyCenterCrop()
                .applyDontAnimate()
                .into(imageView);
    }

    @Override
    public void loadUrlCropped(Context context, Drawable placeholder, ImageView imageView, String imageUrl) {
        loadObjectCropped(context, placeholder, imageView, imageUrl);
    }

    /**
     * Loads the URL unblurred as a thumbnail request and the full image with a blur of radius 25.
     * SimpleTarget without dimensions asks for the original size, and each bitmap that arrives
     * replaces the view's background.
     */
    @Override
    public void loadBlurredBackground(final Context context, final View view, String url) {
        if (isDestroyed(context)) {
            return;
        }
        AppRequestBuilder<Bitmap> thumbnailRequest = GlideHelper.with(context)
                .asBitmap()
                .load(url);
        GlideHelper.with(context)
                .asBitmap()
                .applyFitCenter()
                .load(url)// 加载iamge路径
                .thumbnail(thumbnailRequest)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Building the BitmapDrawable with the context's resources sizes the
                        // bitmap for the screen density.
                        view.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }
                });
    }

    /**
     * Returns true for null, for a destroyed Activity on API 17 or later, and for a Fragment with
     * no activity. Any other object, including an Activity on older versions, counts as alive.
     * Glide refuses to start loads for a destroyed activity, so callers return early when this is
     * true.
     */
    private boolean isDestroyed(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ((Activity) object).isDestroyed();
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity() == null;
        } else {
            return false;
        }
    }

}
