/*
 * Narrows every chainable method of Glide's RequestOptions to return AppRequestOptions. Option
 * chains that start from this type keep it, and AppRequestBuilder's shortcuts can call these
 * methods without casting back. Each override calls the base method and casts the result. The cast
 * holds because the base methods return either this object or, once autoClone is enabled, a clone,
 * and Object.clone keeps the runtime class.
 */
package com.midador.routeman.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Copies every option set on o into this object, overriding values already set here;
     * AppRequestManager and AppRequestBuilder call it on an empty instance to convert a plain
     * RequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions apply(@NonNull RequestOptions o) {
        return (AppRequestOptions) super.apply(o);
    }

    /**
     * Locks the options, after which each mutator returns a changed clone instead of altering this
     * object, so shared options can be handed out without being changed.
     */
    @Override
    @NonNull
    public final AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * centerCrop, centerInside, circleCrop and fitCenter set a required Bitmap transformation.
     * Their optional… forms below apply only to resource types that support the transformation and
     * skip the others.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    /**
     * Restricts decoding to the given resource class.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    /**
     * Keeps decoded bitmaps out of hardware memory, for code that must read or draw their pixels
     * in software.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * Chooses whether source data, decoded results, both or neither go to the disk cache;
     * AppRequestBuilder.applyDiskCacheStrategy ends up here.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Removes all transformations, including any set earlier in the chain.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (AppRequestOptions) super.encodeFormat(compressFormat);
    }

    /**
     * Sets the quality used when encoding bitmaps for the disk cache, from 0 to 100 as the
     * annotation states.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions format(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    /**
     * Picks the video frame at this time in microseconds; for example, 2000000 asks for the frame
     * two seconds in.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * After locking, any further change throws IllegalStateException, so a caller must clone()
     * first; autoClone also locks.
     */
    @Override
    @NonNull
    public final AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    /**
     * With true, the load fails instead of fetching when the resource is not already cached.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Stores a value keyed by the option, so setting the same option twice keeps the last value.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> AppRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * Becomes part of the cache key, so changing the signature forces a fresh load of the same
     * model.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * Scales the target size by a factor from 0 to 1; for example, 0.5 on a 200 by 100 view
     * decodes at 100 by 50.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions theme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    /**
     * Sets the timeout in milliseconds that Glide's HTTP loader uses for network fetches.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    @CheckResult
    @SafeVarargs
    @NonNull
    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Returns a copy that is unlocked and not auto-cloning, so it can be changed even when this
     * object is locked.
     */
    @Override
    @CheckResult
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * Sets the drawable shown when the load fails; the int overload below takes a drawable
     * resource id instead.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    /**
     * Sets the drawable shown when the model is null, in place of the error drawable.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Loads at this exact size in pixels instead of the view's measured size; override(size) below
     * uses one value for both sides, so override(100) means 100 by 100.
     */
    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions error(@DrawableRes int handle) {
        return (AppRequestOptions) super.error(handle);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions fallback(@DrawableRes int handle) {
        return (AppRequestOptions) super.fallback(handle);
    }

    /**
     * Applies the transformation only to resources of the given class and skips other types
     * instead of failing.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> AppRequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions override(int size) {
        return (AppRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public final AppRequestOptions placeholder(@DrawableRes int handle) {
        return (AppRequestOptions) super.placeholder(handle);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> AppRequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

}
