/*
 * Returns Glide's request manager for a context or activity, cast to AppRequestManager; the cast
 * throws ClassCastException unless Glide produces AppRequestManager instances.
 */
package com.midador.routeman.utils.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * {@code with()} 方法所返回的之类为 {@link AppRequestManager}</p>
 */
public final class GlideHelper {

    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }
}
