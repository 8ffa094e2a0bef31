/*
 * Extends Glide's RequestManager so that the builders it hands out are AppRequestBuilder and its
 * default options are AppRequestOptions. Every builder is created in the as() override. The casts
 * in the other overrides therefore hold only while the base methods build through as().
 * setRequestOptions converts whatever default options it receives, so builders start from
 * AppRequestOptions and the apply… shortcuts can change them in place.
 */
package com.midador.routeman.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {

    /**
     * Takes the lifecycle that starts, pauses and clears this manager's requests, and the tree
     * node that links it to managers of nested fragments.
     */
    @SuppressWarnings("deprecation")
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Wraps a plain RequestOptions by applying it onto an empty AppRequestOptions, so the defaults
     * every builder copies keep the app type. For example, defaults holding only centerCrop become
     * an AppRequestOptions holding centerCrop. Options that already have the app type pass through
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        super.setRequestOptions((requestOptions instanceof AppRequestOptions) ? requestOptions : new AppRequestOptions().apply(requestOptions));
    }


    /**
     * Merges the given options into the defaults for builders created afterwards;
     * setDefaultRequestOptions below replaces them instead.
     */
    @Override
    @NonNull
    public AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    public AppRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Bitmap, Drawable, GIF and File builders all come from as(), which is what makes these casts
     * valid.
     */
    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    /**
     * Every builder this manager returns is made here. Because the constructor receives this
     * manager and its context, loads started from the builder follow this manager's lifecycle.
     */
    @Override
    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> asFile() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    /**
     * Returns a File builder with the model already set, for fetching the source data rather than
     * a decoded image.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> download(@Nullable Object model) {
        return (AppRequestBuilder<File>) super.download(model);
    }

    /**
     * Returns a File builder with download-only options, so the source is fetched into the cache
     * without decoding.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<File> downloadOnly() {
        return (AppRequestBuilder<File>) super.downloadOnly();
    }

    /**
     * The load overloads return a Drawable builder with the model already set, the same as
     * asDrawable().load(...).
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    @SuppressWarnings("deprecation")
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable URL url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }
}
