/*
 * Extends Glide's RequestBuilder so that every chained call keeps returning AppRequestBuilder
 * rather than the base type. It also adds apply… shortcuts that each set one option on the
 * builder's request options. AppRequestManager creates these builders in its as() override, and
 * GlideImageLoader chains them starting from GlideHelper.with(). Most overrides only call the base
 * method and cast the result, so each cast holds only while the base method returns this same
 * builder or a copy of it. The apply… shortcuts keep requestOptions typed as AppRequestOptions,
 * converting a plain RequestOptions the first time one of them is called.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Used by AppRequestManager.as() to start a fresh builder for the given result class, bound to
     * that manager and its Glide instance.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies another builder's state while switching the result class; getDownloadOnlyRequest uses
     * it to turn this builder into a File builder.
     */
    AppRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * Every apply… shortcut follows this pattern. If the mutable options are already
     * AppRequestOptions, the option is set on them and the result is stored back. Otherwise a new
     * AppRequestOptions is filled from the current requestOptions and then given the option, so
     * earlier settings survive. For example, options that already hold a placeholder keep it when
     * DiskCacheStrategy.NONE is added. The builder itself is changed and returned.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions) ? ((AppRequestOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy) : new AppRequestOptions().apply(this.requestOptions).diskCacheStrategy(diskCacheStrategy);
        return this;
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(requestBuilder);
    }

    /**
     * Turns off the transition animation when the image appears, using the same options pattern as
     * applyDiskCacheStrategy.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyDontAnimate() {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions) ? ((AppRequestOptions) getMutableOptions()).dontAnimate() : new AppRequestOptions().apply(this.requestOptions).dontAnimate();
        return this;
    }

    /**
     * Scales the image to fit inside the target while keeping its aspect ratio; GlideImageLoader
     * uses it for the fitted loads.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyFitCenter() {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions) ? ((AppRequestOptions) getMutableOptions()).fitCenter() : new AppRequestOptions().apply(this.requestOptions).fitCenter();
        return this;
    }

    /**
     * Scales the image until it fills the target, then crops the overflow; the cropped loads and
     * loadBitmap use this.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyCenterCrop() {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions) ? ((AppRequestOptions) getMutableOptions()).centerCrop() : new AppRequestOptions().apply(this.requestOptions).centerCrop();
        return this;
    }

    /**
     * Sets the drawable shown while the load is still in progress.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> applyPlaceholder(@Nullable Drawable placeholderDrawable) {
        requestOptions = (getMutableOptions() instanceof AppRequestOptions) ? ((AppRequestOptions) getMutableOptions()).placeholder(placeholderDrawable) : new AppRequestOptions().apply(this.requestOptions).placeholder(placeholderDrawable);
        return this;
    }

    /**
     * Builds the File-result builder that the base download methods rely on. It copies this
     * builder's state and applies the base class's download-only options, so those methods also
     * hand back an AppRequestBuilder.
     */
    @NonNull
    @Override
    protected AppRequestBuilder<File> getDownloadOnlyRequest() {
        return new AppRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Object.clone keeps the runtime class, so the copy from the base clone is an
     * AppRequestBuilder and the cast holds.
     */
    @NonNull
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        AppRequestBuilder<TranscodeType> builder = (AppRequestBuilder<TranscodeType>) super.clone();
        return builder;
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Requests a thumbnail from the same model, scaled by the multiplier; for example, 0.25 loads
     * it at a quarter of the target size.
     */
    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Merges the given options into the builder's current ones; loadBlurredBackground passes its
     * blur transformation through here.
     */
    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @SafeVarargs
    @NonNull
    public final AppRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * The load overloads set the model to fetch and return this builder; the caller's argument
     * type picks the overload.
     */
    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    @SuppressWarnings("deprecation")
    public AppRequestBuilder<TranscodeType> load(@Nullable URL url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    /**
     * Accepts any model type Glide has a loader for; GlideImageLoader's helpers pass a String or a
     * File through here.
     */
    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The id must name a drawable or raw resource, as the annotations state.
     */
    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable byte[] bytes) {
        return (AppRequestBuilder<TranscodeType>) super.load(bytes);
    }

}
